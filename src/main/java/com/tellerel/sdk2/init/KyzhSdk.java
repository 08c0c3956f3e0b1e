package com.tellerel.sdk2.init;

import android.app.Activity;
import android.app.Application;

import com.tellerel.sdk2.UserState;
import com.tellerel.sdk2.utils.SPUtils;

import java.util.ArrayList;

public class KyzhSdk {
    private static final String TAG = "KyzhSdk";
    public static ArrayList<Activity> activitys = new ArrayList();
    public static ArrayList<Activity> finishActivitys = new ArrayList();
    public static Application Kyzhcontext;

    public KyzhSdk() {
    }

    /**
     * Must run before any KyzhLib call. It sets UserState.b, which hasPermission requires, and the
     * Application that hasPermission's toasts use.
     */
    public static void init(Application context) {
        SPUtils.init(context);
        UserState.b = true;
        Kyzhcontext = context;
        context.registerActivityLifecycleCallbacks(new KyzhSdk$1());
    }
}
