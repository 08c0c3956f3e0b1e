/*
 * Initializes the attribution SDK with UserState.appId and channel, so both must be set first, and
 * logs them.
 */
package com.tellerel.sdk2.utils;

import android.app.Activity;

import com.tellerel.sdk2.UserState;
import com.tellerel.sdk2.utils.log.LogU;

import juliang.AttributionSdk;

/**
 * 第三方 SDK
 */
public class ThredSdk {
    public static void JuLianginit(Activity activity) {
        LogU.getInstance("JuLiang").i("init appid:" + UserState.appId + " channel:" + UserState.channel);
        AttributionSdk.init(UserState.appId, UserState.channel);
    }
}
