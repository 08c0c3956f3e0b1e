/*
 * Shows the announcement dialog immediately, outside the queue, and tracks whether today is the
 * first start by storing the date string.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.tellerel.sdk2.listener.EmptyListener;

/**
 * 公告弹窗
 */
public class GongGaoDialog {
    public static void show(Activity activity, String text, EmptyListener listener) {
        DialogManager.create(activity, "公告", text, "知道了", listener).show();
    }

    /**
     * 今天是否第一次启动; 记下今天. first 为 true 时也算第一次
     */
    public static boolean isTodayFirstStartApp(Context context, boolean first) {
        SharedPreferences sp = context.getSharedPreferences("kyzh_start", Context.MODE_PRIVATE);
        String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        boolean isFirst = first || !today.equals(sp.getString("day", ""));
        // Written on every call, so a second call on the same day returns false unless first is
        // true; the day string uses local time.
        sp.edit().putString("day", today).apply();
        return isFirst;
    }
}
