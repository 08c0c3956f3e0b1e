package com.tellerel.sdk2;

import android.app.Activity;
import android.view.View;

import com.tellerel.sdk2.floatview.FloatView;

public class FloatController {
    // 当前显示的悬浮球
    public static FloatView a;
    private static View.OnClickListener listener;

    public static void a(View.OnClickListener clickListener) {
        listener = clickListener;
    }

    public static void d(Activity activity) {
        a = FloatView.a(activity);
        a.setOnClickListener(listener);
        a.setVisibility(View.VISIBLE);
    }

    /**
     * 0 关闭悬浮球, 1 所在活动暂停时隐藏
     */
    public static void a(int type) {
        if (a == null) {
            return;
        }
        if (type == 0) {
            a.d();
            a = null;
        } else if (type == 1) {
            a.setVisibility(View.GONE);
        }
    }
}
