/*
 * Wraps two platform requests. uploadRole sends a role's details with the current token and
 * small-account id, and loadNews fetches the news list and parses it into News objects for the
 * NoticeListener. Both go through HttpUtils, so callbacks arrive on the main thread.
 */
package com.tellerel.sdk2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellerel.sdk2.beans.News;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkApi {

    public static void uploadRole(String roleName, String charId, String level, String power, String serverId, String serverName, RequestListener<String> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("roleName", roleName);
        params.put("charId", charId);
        params.put("level", level);
        params.put("power", power);
        params.put("serverId", serverId);
        params.put("serverName", serverName);
        // A null token or small id is dropped from the form by HttpUtils rather than sent empty.
        params.put("token", UserState.token);
        params.put("small", UserState.smallId);
        HttpUtils.post(ApiPaths.rolePath, params, listener);
    }

    public static void loadNews(final NoticeListener listener) {
        HttpUtils.post(ApiPaths.newsPath, new HashMap<String, String>(), new RequestListener<String>() {
            @Override
            public void error(String msg) {
                listener.error(msg);
            }

            @Override
            public void onSuccess(String data) {
                // The data field must be a JSON array of objects with id, title and content keys;
                // a JSON null yields a null list.
                List<News> news = new Gson().fromJson(data, new TypeToken<List<News>>() {
                }.getType());
                listener.success(news);
            }
        });
    }
}
