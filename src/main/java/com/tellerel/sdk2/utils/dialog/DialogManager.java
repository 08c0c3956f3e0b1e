/*
 * Serializes dialogs: helpers in this package queue them with add, and show() displays the head
 * and chains to the next one through its dismiss listener. create builds the non-cancelable
 * one-button dialogs used both by the queue and by direct callers.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.tellerel.sdk2.listener.EmptyListener;

import java.util.LinkedList;

/**
 * 弹窗队列: show() 依次显示, 前一个关闭后显示下一个
 */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();
    private final LinkedList<Dialog> queue = new LinkedList<>();

    public static DialogManager getInstance() {
        return instance;
    }

    /**
     * Package-private, so only this package's dialog helpers can enqueue.
     */
    void add(Dialog dialog) {
        queue.add(dialog);
    }

    public void show() {
        // An empty queue ends the chain; queued dialogs wait until something calls show().
        Dialog dialog = queue.poll();
        if (dialog == null) {
            return;
        }
        // Replaces any dismiss listener the dialog already had.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                show();
            }
        });
        dialog.show();
    }

    /**
     * 显示文字的弹窗, 点按钮关闭并回调 notice()
     */
    static AlertDialog create(Activity activity, String title, String text, String button, final EmptyListener listener) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(text).setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.notice();
                    }
                }).create();
    }
}
