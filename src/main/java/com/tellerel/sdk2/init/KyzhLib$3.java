package com.tellerel.sdk2.init;

import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.log.LogU;

public final class KyzhLib$3 implements EmptyListener {
    public final EmptyListener listener;

    public KyzhLib$3(EmptyListener listener) {
        this.listener = listener;
    }

    @Override
    public void notice() {
        // Both the stored flag and pactFirstShow are set before the wrapped listener runs, so it
        // sees the agreed state.
        SPUtils.setSPFirstShow();
        KyzhLib.pactFirstShow = true;
        LogU.getInstance("init").e("使用隐私弹窗开始接入  同意 ");
        this.listener.notice();
    }
}
