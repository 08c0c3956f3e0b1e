package com.tellerel.sdk2.init;

import android.app.Activity;
import android.text.TextUtils;

import com.tellerel.sdk2.UserState;
import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.dialog.DialogManager;
import com.tellerel.sdk2.utils.dialog.LoadDialog;
import com.tellerel.sdk2.utils.dialog.NoticeDialog;
import com.tellerel.sdk2.utils.dialog.PrivacyHintDialog;
import com.tellerel.sdk2.utils.dialog.UserTipsDialog;
import com.tellerel.sdk2.utils.log.LogU;

/**
 * An init success callback like the one inlined in KyzhLib.init. It reports through a
 * GuestLoginListener.
 */
public class KyzhLib$2$1 implements RequestListener<Config.Data> {
    public final Activity context;
    public final Boolean showInitDialog;
    public final Boolean showPack;
    public final GuestLoginListener listener;

    public KyzhLib$2$1(Activity context, Boolean showInitDialog, Boolean showPack, GuestLoginListener listener) {
        this.context = context;
        this.showInitDialog = showInitDialog;
        this.showPack = showPack;
        this.listener = listener;
    }

    @Override
    public void error(String msg) {
        if (this.showInitDialog) {
            LoadDialog.dismissLoadingDialog();
        }

        LogU.getInstance("net").e(msg);
        this.listener.error(msg);
    }

    @Override
    public void onSuccess(Config.Data data) {
        try {
            LogU.setLogLevel(data.getTiaoshi());
        } catch (Exception e) {
            LogU.setLogLevel(0);
            LogU.getInstance("").v(e.getMessage());
        }

        if (this.showInitDialog) {
            LoadDialog.dismissLoadingDialog();
        }

        if (!TextUtils.isEmpty(data.getAndroid_build())) {
            UserState.g = data.getAndroid_build();
        }

        UserState.l = data;
        // Re-read from SP each time a config arrives, overwriting any value KyzhLib$3 set earlier.
        KyzhLib.pactFirstShow = SPUtils.getSPFirstShow();
        if (this.showPack && KyzhLib.pactFirstShow) {
            LogU.getInstance("init").e(this.showPack + "_" + SPUtils.getSPFirstShow() + "_" + KyzhLib.pactFirstShow);
            LogU.getInstance("init").d(data.getPactBean().toString());
            // Only the UserTipsDialog callback sets UserState.c and reports success; the privacy
            // and notice dialog callbacks do nothing.
            PrivacyHintDialog.showPactDialog(this.context, data.getPactBean(), new EmptyListener() {
                @Override
                public void notice() {
                }
            });
            NoticeDialog.showPactDialog(this.context, data.getTishi(), new EmptyListener() {
                @Override
                public void notice() {
                }
            });
            UserTipsDialog.showPactDialog(this.context, data.getZhiyin(), new EmptyListener() {
                @Override
                public void notice() {
                    UserState.c = true;
                    listener.success();
                }
            });
        } else {
            UserState.c = true;
            this.listener.success();
        }

        // Runs in both branches, including the else branch where success has already been
        // reported.
        DialogManager.getInstance().show();
    }
}
