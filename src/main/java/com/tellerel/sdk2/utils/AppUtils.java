/*
 * Reads a whole asset as text, and resolves the app's channel from manifest meta-data, falling
 * back to UserState.channel.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tellerel.sdk2.UserState;
import com.tellerel.sdk2.utils.log.LogU;

import java.io.IOException;
import java.util.Scanner;

public class AppUtils {
    public static StringBuilder readAssetsFile(Context context, String name) throws IOException {
        // The \\A delimiter makes the whole stream one token; an empty asset has no token, and
        // next() throws.
        Scanner scanner = new Scanner(context.getAssets().open(name), "UTF-8").useDelimiter("\\A");
        StringBuilder text = new StringBuilder(scanner.next());
        scanner.close();
        return text;
    }

    /**
     * 接入方 manifest 中 meta-data KYZH_CHANNEL 的渠道号, 没有时用初始化传入的渠道号
     */
    public static String getAppChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("KYZH_CHANNEL");
            if (channel != null) {
                // Meta-data may be parsed as a number, so toString turns 123 into "123".
                return channel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogU.getInstance("").e(e.getMessage());
        }
        // Reached when the package, the meta-data bundle or the key is missing.
        return UserState.channel;
    }
}
