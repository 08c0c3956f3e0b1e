/*
 * Shows the tips dialog at once, outside the DialogManager queue; its button calls the listener.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.Activity;

import com.tellerel.sdk2.listener.EmptyListener;

/**
 * 指引弹窗
 */
public class UserTipsDialog {
    public static void showPactDialog(Activity activity, String text, EmptyListener listener) {
        DialogManager.create(activity, "温馨提示", text, "我知道了", listener).show();
    }
}
