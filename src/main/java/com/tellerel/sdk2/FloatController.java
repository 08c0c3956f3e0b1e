/*
 * Keeps the single floating ball the SDK shows: show attaches it to an activity with the stored
 * click listener, and hide either hides it or detaches it.
 */
package com.tellerel.sdk2;

import android.app.Activity;
import android.view.View;

import com.tellerel.sdk2.floatview.FloatView;

public class FloatController {
    public static FloatView ball;
    private static View.OnClickListener listener;

    /**
     * Only applied on the next show, so set it before calling show.
     */
    public static void setClickListener(View.OnClickListener clickListener) {
        listener = clickListener;
    }

    public static void show(Activity activity) {
        ball = FloatView.attach(activity);
        ball.setOnClickListener(listener);
        ball.setVisibility(View.VISIBLE);
    }

    /**
     * 0 关闭悬浮球, 1 所在活动暂停时隐藏
     */
    public static void hide(int type) {
        if (ball == null) {
            return;
        }
        // Any type other than 0 or 1 leaves the ball as it is.
        if (type == 0) {
            ball.remove();
            ball = null;
        } else if (type == 1) {
            ball.setVisibility(View.GONE);
        }
    }
}
