/*
 * Talks to the platform before login: checkNetwork reports whether the device has a connected
 * network, and loadConfig posts the app id, channel, a seconds timestamp and an MD5 signature to
 * ApiPaths.appLoginPath, then hands the parsed Config.Data to the caller. Both read shared state
 * set elsewhere, KyzhSdk.Kyzhcontext and UserState.appId, channel and appKey, so those must be
 * filled first.
 */
package com.tellerel.sdk2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.listener.BooleanListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.HttpUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ConfigLoader {

    /**
     * Reports false both when getActiveNetworkInfo returns null and when a network exists but is
     * not connected.
     */
    public static void checkNetwork(BooleanListener listener) {
        ConnectivityManager manager = (ConnectivityManager) KyzhSdk.Kyzhcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        listener.result(info != null && info.isConnected());
    }

    /**
     * 获取配置, sign = md5(appid + time + appkey)
     */
    public static void loadConfig(final RequestListener<Config.Data> listener) {
        // Seconds, not milliseconds: 1234567890123 ms becomes "1234567890", and that same string
        // goes into both the time field and the signature.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> params = new HashMap<>();
        params.put("appid", UserState.appId);
        params.put("channel", UserState.channel);
        params.put("time", time);
        params.put("sign", md5(UserState.appId + time + UserState.appKey));
        HttpUtils.post(ApiPaths.appLoginPath, params, new RequestListener<String>() {
            @Override
            public void error(String msg) {
                listener.error(msg);
            }

            @Override
            public void onSuccess(String data) {
                listener.onSuccess(new Gson().fromJson(data, Config.Data.class));
            }
        });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Padding to 32 hex digits keeps the leading zeros that BigInteger drops, so a digest
            // whose first byte is 0x00 still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
