/*
 * Runs a heartbeat loop on the main looper while the service lives. Each beat stops the service if
 * UserState.token is empty; otherwise it posts the token and schedules the next beat one minute
 * later. onStartCommand restarts the loop and onDestroy cancels it.
 */
package com.tellerel.sdk2.utils.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.tellerel.sdk2.ApiPaths;
import com.tellerel.sdk2.UserState;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.HttpUtils;
import com.tellerel.sdk2.utils.log.LogU;

import java.util.Collections;

/**
 * 心跳: 登录期间每分钟一次; token 失效时退出登录, 请求失败不退出
 */
public class KyzhService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            // Returns without rescheduling, so the loop ends here.
            if (TextUtils.isEmpty(UserState.token)) {
                stopSelf();
                return;
            }
            HttpUtils.post(ApiPaths.heartbeatPath, Collections.singletonMap("token", UserState.token), new RequestListener<String>() {
                @Override
                public void error(String msg) {
                    LogU.getInstance("heartbeat").e(msg);
                }

                @Override
                public void onSuccess(String valid) {
                    // valid is the JSON text of data, so only a bare true keeps the login; false,
                    // null or a quoted string all log out.
                    if (!Boolean.parseBoolean(valid)) {
                        KyzhLib.Kyzhlogout();
                    }
                }
            });
            // Scheduled as soon as the request is sent, not after its reply, so beats stay one
            // minute apart even when a reply is slow.
            handler.postDelayed(this, 60 * 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps repeated starts from running two loops at once.
        handler.removeCallbacks(heartbeat);
        handler.post(heartbeat);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(heartbeat);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
