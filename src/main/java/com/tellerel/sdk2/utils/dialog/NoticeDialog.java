/*
 * Only enqueues; the dialog appears when DialogManager.show() reaches it, and its button calls the
 * listener.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.Activity;

import com.tellerel.sdk2.listener.EmptyListener;

/**
 * 提示弹窗, 进入 DialogManager 队列
 */
public class NoticeDialog {
    public static void showPactDialog(Activity activity, String text, EmptyListener listener) {
        DialogManager.getInstance().add(DialogManager.create(activity, "提示", text, "确定", listener));
    }
}
