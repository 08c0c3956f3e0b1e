/*
 * Application-level setup that must run before KyzhLib: init initializes SPUtils, marks
 * UserState.sdkInit, keeps the Application for toasts and registers lifecycle callbacks. The
 * callbacks add each created activity to finishActivitys and drop it on destroy;
 * KyzhLib.KyzhFinishAllActivity iterates that list. On resume they attach and show the floating
 * ball for a logged-in session, and on pause they hide it. Both skip activities listed in
 * activitys.
 */
package com.tellerel.sdk2.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tellerel.sdk2.FloatController;
import com.tellerel.sdk2.UserState;
import com.tellerel.sdk2.floatview.FloatView;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.log.LogU;

import java.util.ArrayList;

public class KyzhSdk {
    private static final String TAG = "KyzhSdk";
    /**
     * Activities in this list are skipped by the resume and pause float handling; entries are
     * removed when the activity is destroyed.
     */
    public static ArrayList<Activity> activitys = new ArrayList<>();
    public static ArrayList<Activity> finishActivitys = new ArrayList<>();
    public static Application Kyzhcontext;

    /**
     * Must run before any KyzhLib call. It sets UserState.sdkInit, which hasPermission requires, and the
     * Application that hasPermission's toasts use.
     */
    public static void init(Application context) {
        SPUtils.init(context);
        UserState.sdkInit = true;
        Kyzhcontext = context;
        // Each call registers a new ActivityCallbacks, so calling init twice makes every lifecycle
        // event run twice.
        context.registerActivityLifecycleCallbacks(new ActivityCallbacks());
    }

    public static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogU.getInstance("").e("弹窗测试:onActivityCreated" + activity.getLocalClassName());
            // The contains check keeps each activity listed once.
            if (!KyzhSdk.finishActivitys.contains(activity)) {
                KyzhSdk.finishActivitys.add(activity);
            }

        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogU.getInstance("").e("弹窗测试:onActivityStarted" + activity.getLocalClassName());
            KyzhSdk.activitys.contains(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The float view is set up only for activities not in activitys, and only while
            // UserState.token is non-empty and UserState.loggedIn is true.
            if (!KyzhSdk.activitys.contains(activity)) {
                if (!TextUtils.isEmpty(UserState.token)) {
                    if (UserState.loggedIn) {
                        LogU.getInstance("").e("弹窗测试:onActivityResumed2");
                        // The float view is attached and made visible on the resumed activity, and
                        // any existing ball is removed before FloatController.show is called for
                        // this activity.
                        FloatView.attach(activity).setVisibility(View.VISIBLE);
                        if (FloatController.ball != null) {
                            FloatController.ball.remove();
                        }

                        FloatController.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        FloatController.show(activity);
                        LogU.getInstance("").e("弹窗测试:onActivityResumed3");
                    }
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogU.getInstance("").e("弹窗测试:onActivityPaused" + activity.getLocalClassName());
            if (!KyzhSdk.activitys.contains(activity)) {
                // Hides with argument 1 whenever a non-excluded activity pauses, whatever the
                // login state.
                FloatController.hide(1);
            }

        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogU.getInstance("").e("弹窗测试:onActivityStopped" + activity.getLocalClassName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing from both lists on destroy stops destroyed activities from being finished
            // or referenced later.
            KyzhSdk.activitys.remove(activity);
            KyzhSdk.finishActivitys.remove(activity);
        }
    }
}
