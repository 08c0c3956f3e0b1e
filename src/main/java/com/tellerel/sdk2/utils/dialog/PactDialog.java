/*
 * Shows the user agreement at once, with the message rendered from HTML. It is not cancelable, so
 * it stays until one of the two buttons is pressed; each press closes it and calls one listener
 * method.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import com.tellerel.sdk2.listener.InitListener;

/**
 * 用户协议弹窗: 同意 -> success(), 不同意 -> error()
 */
public class PactDialog {
    public static void showPact(Context context, String html, final InitListener listener) {
        new AlertDialog.Builder(context).setTitle("用户协议").setMessage(Html.fromHtml(html)).setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.success();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining also closes the dialog; the caller decides what refusing
                        // means.
                        listener.error();
                    }
                }).show();
    }
}
