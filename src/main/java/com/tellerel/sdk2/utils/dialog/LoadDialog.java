/*
 * Tracks one progress dialog at a time: a second loadingStart replaces the reference, and
 * dismissing does nothing when none is tracked.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadDialog {
    private static ProgressDialog dialog;

    public static void loadingStart(Context context, String msg) {
        dialog = ProgressDialog.show(context, null, msg);
    }

    public static void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
