/*
 * Thin wrapper over one private SharedPreferences file. init must run before any other method, or
 * sp is null, and writes use apply(), so they land asynchronously.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("kyzh_sdk", Context.MODE_PRIVATE);
    }

    public static void setSPAutoLogin(boolean autoLogin) {
        sp.edit().putBoolean("autoLogin", autoLogin).apply();
    }

    public static void setFloatShow(boolean show) {
        sp.edit().putBoolean("floatShow", show).apply();
    }

    // 隐私协议是否还未同意
    public static Boolean getSPFirstShow() {
        // Defaults to true when the key was never written.
        return sp.getBoolean("firstShow", true);
    }

    public static void setSPFirstShow() {
        sp.edit().putBoolean("firstShow", false).apply();
    }

    /**
     * Also removes firstShow, so getSPFirstShow returns true again.
     */
    public static void clean() {
        sp.edit().clear().apply();
    }
}
