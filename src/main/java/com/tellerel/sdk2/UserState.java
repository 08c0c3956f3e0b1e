package com.tellerel.sdk2;

import com.tellerel.sdk2.beans.Config;

/**
 * b 已接入, c 初始化完成, d 已登录(允许悬浮球); g 安卓版本, h token, i appID, j appkey, k 渠道,
 * l 配置, m 选中的小号id, o 平台uid
 */
public class UserState {
    public static boolean b, c, d;
    public static String g, h, i, j, k, m, o;
    public static Config.Data l;
}
