/*
 * Sends every SDK request. post starts a new thread, encodes the map as a UTF-8 form body, reads
 * the whole reply as one JSON object and splits it into data or msg by the code field. It then
 * posts the outcome to the main looper, so listeners can touch views, and either onSuccess or
 * error runs.
 */
package com.tellerel.sdk2.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellerel.sdk2.ApiPaths;
import com.tellerel.sdk2.listener.RequestListener;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * POST 表单到 ApiPaths.baseParam + path; 返回 {"code":1,"msg":"..","data":..}, 回调在主线程
 */
public class HttpUtils {

    public static void post(final String path, final Map<String, String> params, final RequestListener<String> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ApiPaths.baseParam + path).openConnection();
                    // Only https URLs get the TLS context built with ApiPaths.SystemTrustManager;
                    // plain http connections are used as opened.
                    if (connection instanceof HttpsURLConnection) {
                        SSLContext ssl = SSLContext.getInstance("TLS");
                        ssl.init(null, new TrustManager[]{new ApiPaths.SystemTrustManager()}, null);
                        ((HttpsURLConnection) connection).setSSLSocketFactory(ssl.getSocketFactory());
                    }
                    connection.setDoOutput(true);
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Null values are skipped, so {a=1, b=null, c="x y"} becomes a=1&c=x+y,
                        // with pair order following HashMap iteration.
                        if (entry.getValue() != null) {
                            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                        }
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    JsonObject json = JsonParser.parseString(body.next()).getAsJsonObject();
                    body.close();
                    if (json.get("code").getAsInt() == 1) {
                        // data is the JSON text of the field: true stays true, a string keeps its
                        // quotes, and an absent field becomes "null", which still counts as
                        // success.
                        data = String.valueOf(json.get("data"));
                    } else {
                        error = json.get("msg").getAsString();
                    }
                } catch (Exception e) {
                    // Any failure lands here, including a missing code or msg field or an empty
                    // body; getMessage() may be null, so error() can receive null.
                    error = e.getMessage();
                }
                final String result = data;
                final String msg = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Success is chosen by a non-null result, which String.valueOf guarantees
                        // on the code 1 path.
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.error(msg);
                        }
                    }
                });
            }
        }).start();
    }
}
