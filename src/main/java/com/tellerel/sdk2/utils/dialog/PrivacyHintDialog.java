/*
 * Enqueues a dialog built from the pact's title and content, with the listener wrapped in
 * KyzhLib.PrivacyAgreeListener; pact must not be null.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.Activity;

import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.EmptyListener;

/**
 * 隐私协议弹窗, 进入 DialogManager 队列; 同意时记录
 */
public class PrivacyHintDialog {
    public static void showPactDialog(Activity activity, Config.PactBean pact, EmptyListener listener) {
        DialogManager.getInstance().add(DialogManager.create(activity, pact.getTitle(), pact.getContent(), "同意", new KyzhLib.PrivacyAgreeListener(listener)));
    }
}
