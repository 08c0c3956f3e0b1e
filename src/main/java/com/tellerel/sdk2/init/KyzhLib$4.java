package com.tellerel.sdk2.init;

import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.RequestListener;

/**
 * Adapts a RequestListener to a GuestLoginListener. The success payload string is discarded.
 */
public final class KyzhLib$4 implements RequestListener<String> {
    public final GuestLoginListener listener;

    public KyzhLib$4(GuestLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void error(String s) {
        this.listener.error(s);
    }

    @Override
    public void onSuccess(String s) {
        this.listener.success();
    }
}
