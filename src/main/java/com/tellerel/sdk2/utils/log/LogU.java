/*
 * Tagged logger whose static level is shared by every instance; getInstance builds a new object on
 * each call.
 */
package com.tellerel.sdk2.utils.log;

import android.util.Log;

/**
 * 日志: 级别 0 关闭, 其它值输出; 未设置前输出
 */
public class LogU {
    private static int level = 1;
    private final String tag;

    private LogU(String tag) {
        this.tag = tag;
    }

    public static LogU getInstance(String tag) {
        return new LogU(tag);
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    private void log(int priority, String msg) {
        // There is no priority filtering: setLogLevel(3) still prints VERBOSE, any non-zero value
        // (negative too) logs, and only 0 silences everything, errors included.
        if (level != 0) {
            Log.println(priority, tag, msg);
        }
    }

    public void v(String msg) {
        log(Log.VERBOSE, msg);
    }

    public void d(String msg) {
        log(Log.DEBUG, msg);
    }

    public void i(String msg) {
        log(Log.INFO, msg);
    }

    public void e(String msg) {
        log(Log.ERROR, msg);
    }
}
