/*
 * Process-wide static login and config state, read and written across the SDK.
 */
package com.tellerel.sdk2;

import com.tellerel.sdk2.beans.Config;

public class UserState {
    public static boolean sdkInit, initDone, loggedIn;
    public static String androidBuild, token, appId, appKey, channel, smallId, uid;
    public static Config.Data config;
}
