/*
 * Static entry point a host game calls for initialization, login, payment, role upload, notices,
 * floating-ball control and logout. init checks the network, loads the remote config into
 * UserState and shows the tips and announcement dialogs on the day's first start. Only then does
 * it set UserState.initDone and call the InitListener. startLogin, startPay and pushRoleInfo
 * refuse to run until hasPermission sees both UserState.sdkInit, set by KyzhSdk.init, and
 * initDone. Callbacks passed in are kept in static fields for later use, such as getPayListener
 * and Kyzhlogout's logoutListener.success(), and session data lives in UserState and SPUtils.
 */
package com.tellerel.sdk2.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tellerel.sdk2.FloatController;
import com.tellerel.sdk2.UserState;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.BooleanListener;
import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.PayListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;
import com.tellerel.sdk2.pager.pay.KyzhPayActivity;
import com.tellerel.sdk2.ConfigLoader;
import com.tellerel.sdk2.SdkApi;
import com.tellerel.sdk2.utils.AppUtils;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.ThredSdk;
import com.tellerel.sdk2.utils.ToastUtils;
import com.tellerel.sdk2.utils.dialog.DialogManager;
import com.tellerel.sdk2.utils.dialog.GongGaoDialog;
import com.tellerel.sdk2.utils.dialog.LoadDialog;
import com.tellerel.sdk2.utils.dialog.NoticeDialog;
import com.tellerel.sdk2.utils.dialog.PactDialog;
import com.tellerel.sdk2.utils.dialog.PrivacyHintDialog;
import com.tellerel.sdk2.utils.dialog.UserTipsDialog;
import com.tellerel.sdk2.utils.log.LogU;
import com.tellerel.sdk2.utils.service.KyzhService;

import java.util.HashMap;
import java.util.Map;

public class KyzhLib {
    /**
     * Holds the Activity passed to init, null before that; startLogin, Kyzhlogout and
     * pushRoleInfo's toast all use it, and this static field keeps that Activity referenced.
     */
    public static Context context;
    /**
     * Replaced on every startPay that passes the permission and login checks; null until then.
     */
    private static PayListener payListener;
    /**
     * Set by startLogin each time it passes hasPermission, replacing any earlier listener.
     */
    public static AccountListener accountListener;
    public static AccountListener switchSmallListener;
    /**
     * Set only by setChangeAmountListener and called by Kyzhlogout.
     */
    public static LogoutListener logoutListener;
    /**
     * Set by LogoffAmount; nothing in this class calls it.
     */
    public static GuestLoginListener logofflistener;
    // 协议弹窗首次显示标记，由 PrivacyInitCallback 和 PrivacyAgreeListener 读写
    static Boolean pactFirstShow;

    /**
     * Finishes only tracked activities that extend KyzhBaseActivity, so the game's own activities
     * stay open; KyzhSdk's lifecycle callbacks fill and prune finishActivitys.
     */
    public static void KyzhFinishAllActivity() {
        for (Activity activity : KyzhSdk.finishActivitys) {
            if (activity instanceof KyzhBaseActivity) {
                activity.finish();
            }
        }
    }
    /**
     * 调用登录的过程
     *
     * @param accountListener  回调监听
     *
     * */
    public static void startLogin(AccountListener accountListener) {
        // A failed check only shows a toast; accountListener is neither stored nor called.
        if (!hasPermission()) {
            return;
        }
        KyzhLib.accountListener = accountListener;
        LogU.getInstance("").d("开启登录");
        // Uses the Activity saved by init rather than a caller-supplied context.
        KyzhLoginActivity.start(context);
    }
    /**
     * 保存注销大号的监听
     * @param logofflistener 注销监听
     * */
    public static void LogoffAmount(GuestLoginListener logofflistener) {
        KyzhLib.logofflistener = logofflistener;
    }
    public static void logOut(LogoutListener listener) {
        // Clearing finishes synchronously before success(), and listener must be non-null.
        cleanData();
        listener.success();
    }
    /**
     * 数据清除
     * */
    public static void cleanData() {
        LogU.getInstance("Kyzh").i("清除数据");
        // Resets the same session fields as Kyzhlogout, but also sets the auto-login and
        // float-show preferences to true and hides the floating ball; it neither stops KyzhService
        // nor calls logoutListener.
        UserState.token = "";
        UserState.smallId = null;
        UserState.uid = "";
        SPUtils.setSPAutoLogin(true);
        SPUtils.setFloatShow(true);
        SPUtils.clean();
        FloatController.hide(0);
        UserState.loggedIn = false;
    }

    /**
     * Reads the kyzhPact.html asset and passes its text to PactDialog; any exception while reading
     * or showing is swallowed, and listener then gets no callback.
     */
    public static void showGamePactDialog(Context context, InitListener listener) {
        try {
            PactDialog.showPact(context, AppUtils.readAssetsFile(context, "kyzhPact.html").toString(), listener);
        } catch (Exception e) {

        }

    }
    /**
     * UserState.sdkInit is checked first, so the setup-failure toast wins over the still-initializing
     * one. KyzhSdk.init sets sdkInit; initDone is set true at the end of KyzhLib.init's success path.
     */
    public static Boolean hasPermission() {
        if (!UserState.sdkInit) {
            ToastUtils.showL(KyzhSdk.Kyzhcontext, " 游戏接入异常 ，初始化失败");
            return false;
        }
        if (!UserState.initDone) {
            ToastUtils.showL(KyzhSdk.Kyzhcontext, "正在初始化请等待");
            return false;
        }
        return true;
    }
    /**
     * sdk初始化接口
     * appID 厂商appid
     * appkey 厂商appkey
     * to 渠道号
     */
    public static void init(final Activity context, String appID, String appkey, String to, final Boolean showInitDialog, final Boolean showPack, final InitListener listener) {
        // A repeated call after a successful init returns without calling listener; a second call
        // while the first is still pending is not blocked, because initDone is still false then.
        if (UserState.initDone) {
            return;
        }
        KyzhLib.context = context;
        // The app key is masked in the log; only the app ID is written.
        LogU.getInstance("init").i("__appid:" + appID + "__loginKey***");
        LogU.getInstance("init").d("showInitDialog:"+showInitDialog+"showPack"+showPack);
        // Stored in UserState before the network check starts.
        UserState.appId = appID;
        UserState.appKey = appkey;
        UserState.channel = to;
        // showInitDialog and showPack are boxed Booleans, so a null value throws
        // NullPointerException when unboxed.
        if (showInitDialog) {
            LoadDialog.loadingStart(context, "正在初始化...");
        }
        AppUtils.getAppChannel(context);
        // The config is requested only after the network check reports true; either failure
        // dismisses the loading dialog when it was shown and calls listener.error() with no
        // message.
        ConfigLoader.checkNetwork(new BooleanListener() {
            @Override
            public void result(Boolean b) {
                if (b) {
                    ConfigLoader.loadConfig(new RequestListener<Config.Data>() {
                        @Override
                        public void error(String msg) {
                            if (showInitDialog) {
                                LoadDialog.dismissLoadingDialog();
                            }
                            LogU.getInstance("net").e(msg);
                            listener.error();
                        }

                        @Override
                        public void onSuccess(Config.Data data) {
                            try {
                                // If reading or applying the configured log level throws, level 0
                                // is used and the exception message is logged at verbose level.
                                LogU.setLogLevel(data.getTiaoshi());
                            } catch (Exception e) {
                                LogU.setLogLevel(0);
                                LogU.getInstance("").v(e.getMessage());
                            }
                            if (showInitDialog) {
                                LoadDialog.dismissLoadingDialog();
                            }
                            // An empty build value leaves the previous UserState.androidBuild in place.
                            if (!TextUtils.isEmpty(data.getAndroid_build())) {
                                UserState.androidBuild = data.getAndroid_build();
                            }
                            // Stored before any dialog opens, so the announcement callbacks read
                            // the same data back through UserState.config.
                            UserState.config = data;
                            // showPackFirst ends up true only when showPack is true and the stored
                            // first-show flag is still true: showPack=true with the flag false
                            // gives false, and showPack=false gives false either way.
                            Boolean showPackFirst = showPack;
                            if (!SPUtils.getSPFirstShow()) {
                                showPackFirst = SPUtils.getSPFirstShow();
                            }
                            // All three paths run initJuLiang and set UserState.initDone before
                            // listener.success(), so hasPermission already passes inside that
                            // callback. When isTodayFirstStartApp is true, success waits for the
                            // announcement dialog, and before it the tips dialog if shown.
                            if (GongGaoDialog.isTodayFirstStartApp(context, false)) {
                                // The tips dialog with data.getZhiyin() appears only when both
                                // values are true; otherwise initialization goes straight to the
                                // announcement.
                                if (showPackFirst && SPUtils.getSPFirstShow()) {
                                    UserTipsDialog.showPactDialog(context, data.getZhiyin(), new EmptyListener() {
                                        @Override
                                        public void notice() {
                                            // In this branch initJuLiang waits until the tips
                                            // dialog fires its notice callback.
                                            KyzhLib.initJuLiang(context);
                                            GongGaoDialog.show(context, UserState.config.getGonggao(), new EmptyListener() {
                                                @Override
                                                public void notice() {
                                                    UserState.initDone = true;
                                                    listener.success();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    KyzhLib.initJuLiang(context);
                                    GongGaoDialog.show(context, UserState.config.getGonggao(), new EmptyListener() {
                                        @Override
                                        public void notice() {
                                            UserState.initDone = true;
                                            listener.success();
                                        }
                                    });
                                }
                            } else {
                                // Not the day's first start: no dialogs are shown and success is
                                // reported at once.
                                KyzhLib.initJuLiang(context);
                                UserState.initDone = true;
                                listener.success();
                            }
                        }
                    });
                } else {
                    // Without network the config is never requested.
                    if (showInitDialog) {
                        LoadDialog.dismissLoadingDialog();
                    }
                    listener.error();
                }
            }
        });
    }

    private static void initJuLiang(Activity context) {
        // Thin wrapper over ThredSdk.JuLianginit with the Activity passed to init.
        ThredSdk.JuLianginit(context);
    }

    /**
     * sdk内部使用 接入方不要用
     */
    public static void Kyzhlogout() {
        // Clears the session fields and stored preferences, but unlike cleanData leaves the
        // floating ball and the auto-login and float-show preferences alone.
        UserState.token = "";
        UserState.smallId = null;
        UserState.uid = "";
        UserState.loggedIn = false;
        SPUtils.clean();
        LogU.getInstance("Kyzh").i("sdk 内部使用 接入方不要用");
        // A failure to stop KyzhService is logged and swallowed so logoutListener.success() still
        // runs.
        try {
            context.stopService(new Intent(context, KyzhService.class));
        } catch (Exception e) {
            LogU.getInstance("").e("关闭服务出现崩溃了" + e.getMessage());
        }
        // Calls logoutListener without a null check, so setChangeAmountListener must have been
        // called before this runs.
        logoutListener.success();
    }

    /**支付金额接口
     * orderid- 厂商订单号
     * server - 区服
     * money - 支付金额
     * extinfo- 支付订单额外参数
     * charid - 角色id
     * listener - 支付结果回调
     */

    public static void startPay(Activity activity, String orderid, String server, String money, String charid, String extinfo, PayListener listener) {
        LogU.getInstance("KYZH支付").i("startPay");
        if (!hasPermission()) {
            LogU.getInstance("KYZH支付").i("getUserInfo1");
            return;
        }
        // A missing UserState.smallId goes to listener.error. A failed hasPermission only logs and
        // toasts, without calling listener.
        if (UserState.smallId == null) {
            listener.error("您暂未登录,请先登录");
            return;

        }
        LogU.getInstance("KYZH支付").i("orderid: " + orderid);
        LogU.getInstance("KYZH支付").i("server : " + server);
        LogU.getInstance("KYZH支付").i("money  : " + money);
        LogU.getInstance("KYZH支付").i("extinfo: " + extinfo);
        LogU.getInstance("KYZH支付").i("charid : " + charid);

        LogU.getInstance("KYZH支付").i("开始支付");
        // Kept statically so the pay result can be delivered later through getPayListener; a later
        // startPay replaces it.
        payListener = listener;

        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderid);
        params.put("server", server);
        params.put("money", money);
        params.put("extinfo", extinfo);
        params.put("charid", charid);

        // KyzhPayActivity receives extinfo before charid, the reverse of this method's parameter
        // order.
        KyzhPayActivity.start(activity, orderid, server, money, extinfo, charid);
    }

    /**
     * Returns null before the first startPay that passes both checks, and afterwards the latest
     * listener.
     */
    public static PayListener getPayListener() {
        return payListener;
    }

    /**
     * 调用上传角色信息的接口
     *
     * @param roleName   角色名称
     * @param charId     角色ID
     * @param level      角色等级
     * @param power      角色战力
     * @param serverId   区服 serverid
     * @param serverName 区服 servername
     */
    public static void pushRoleInfo(String roleName, String charId, String level, String power, String serverId, String serverName, GuestLoginListener listener) {
        if (!hasPermission()) {
            return;
        }
        LogU.getInstance("Kyzh角色").i("pushRoleInfo开始上传角色日志");
        LogU.getInstance("Kyzh角色").i("roleName  : " + roleName);
        LogU.getInstance("Kyzh角色").i("charId    : " + charId);
        LogU.getInstance("Kyzh角色").i("level     : " + level);
        LogU.getInstance("Kyzh角色").i("power     : " + power);
        LogU.getInstance("Kyzh角色").i("serverId  : " + serverId);
        LogU.getInstance("Kyzh角色").i("serverName: " + serverName);
        // Without UserState.smallId the upload is skipped with a toast and listener gets no callback;
        // the same holds when hasPermission fails.
        if (UserState.smallId == null) {
            ToastUtils.showL(context, "没有选择小号");
            return;
        }
        // The server's success data is dropped; only success() or error(msg) reaches listener.
        SdkApi.uploadRole(roleName, charId, level, power, serverId, serverName, new RequestListener<String>() {
            @Override
            public void error(String msg) {
                listener.error(msg);
            }

            @Override
            public void onSuccess(String data) {
                listener.success();
            }
        });
    }

    /**
     * 获取公告
     * @param noticeListener 接入方传入
     */
    public static void noticeID(Activity activity, NoticeListener noticeListener){
        // Performs no hasPermission or login check; SdkApi.loadNews reports straight to
        // noticeListener.
        SdkApi.loadNews(noticeListener);
    }

    /**
     * 显示悬浮球
     * @param  activity 传活动上下文
     */
    public static void openFloatingView(Activity activity) {
        LogU.getInstance("KyzhFloat").d("弹窗测试 手动开启开启悬浮球");
        // Shows the ball regardless of login state or hasPermission.
        FloatController.show(activity);
    }

    /**
     * 隐藏悬浮球
     * @param  activity 传活动上下文
     */
    public static void closeFloatingView(Activity activity) {
        LogU.getInstance("KyzhFloat").d("弹窗测试 隐藏浮窗");
        // Uses the same hide argument, 0, as cleanData, while KyzhSdk's pause callback passes 1.
        FloatController.hide(0);
    }

    /**
     * 设置退出登录后的回调
     * @param logoutListener 退出登录监听
     * */
    public static void setChangeAmountListener(LogoutListener logoutListener) {
        // Only stores the listener that Kyzhlogout later calls; a later call replaces it.
        KyzhLib.logoutListener = logoutListener;
    }

    /**
     * 角色切换
     * @param listener 接入方获取切换成功回调
     */
    public static void setChangeSmallListener(AccountListener listener) {
        // Stored only; a later call replaces the previous listener.
        switchSmallListener = listener;
    }

    /**
     * An init success callback like the one inlined in KyzhLib.init. It reports through a
     * GuestLoginListener.
     */
    public static class PrivacyInitCallback implements RequestListener<Config.Data> {
        public final Activity context;
        public final Boolean showInitDialog;
        public final Boolean showPack;
        public final GuestLoginListener listener;

        public PrivacyInitCallback(Activity context, Boolean showInitDialog, Boolean showPack, GuestLoginListener listener) {
            this.context = context;
            this.showInitDialog = showInitDialog;
            this.showPack = showPack;
            this.listener = listener;
        }

        @Override
        public void error(String msg) {
            // The Boolean fields are unboxed here and in onSuccess, so null options throw
            // NullPointerException.
            if (this.showInitDialog) {
                LoadDialog.dismissLoadingDialog();
            }

            LogU.getInstance("net").e(msg);
            // Unlike init's inline callback, the error message is forwarded to the listener.
            this.listener.error(msg);
        }

        @Override
        public void onSuccess(Config.Data data) {
            try {
                // Same fallback to log level 0 as in init when the configured level cannot be
                // applied.
                LogU.setLogLevel(data.getTiaoshi());
            } catch (Exception e) {
                LogU.setLogLevel(0);
                LogU.getInstance("").v(e.getMessage());
            }

            if (this.showInitDialog) {
                LoadDialog.dismissLoadingDialog();
            }

            if (!TextUtils.isEmpty(data.getAndroid_build())) {
                UserState.androidBuild = data.getAndroid_build();
            }

            UserState.config = data;
            // Re-read from SP each time a config arrives, overwriting any value PrivacyAgreeListener set earlier.
            KyzhLib.pactFirstShow = SPUtils.getSPFirstShow();
            // The three dialogs are requested only when the caller asked for them and the stored
            // first-show flag is true.
            if (this.showPack && KyzhLib.pactFirstShow) {
                LogU.getInstance("init").e(this.showPack + "_" + SPUtils.getSPFirstShow() + "_" + KyzhLib.pactFirstShow);
                LogU.getInstance("init").d(data.getPactBean().toString());
                // Only the UserTipsDialog callback sets UserState.initDone and reports success; the privacy
                // and notice dialog callbacks do nothing.
                PrivacyHintDialog.showPactDialog(this.context, data.getPactBean(), new EmptyListener() {
                    @Override
                    public void notice() {
                    }
                });
                NoticeDialog.showPactDialog(this.context, data.getTishi(), new EmptyListener() {
                    @Override
                    public void notice() {
                    }
                });
                UserTipsDialog.showPactDialog(this.context, data.getZhiyin(), new EmptyListener() {
                    @Override
                    public void notice() {
                        UserState.initDone = true;
                        listener.success();
                    }
                });
            } else {
                // Without dialogs, initDone is set and success is reported immediately.
                UserState.initDone = true;
                this.listener.success();
            }

            // Runs on both branches, after any dialogs have been requested.
            DialogManager.getInstance().show();
        }
    }

    /**
     * Wraps an EmptyListener so that accepting the privacy dialog first records the choice through
     * SPUtils.setSPFirstShow and sets pactFirstShow to true, and only then forwards to the wrapped
     * listener.
     */
    public static final class PrivacyAgreeListener implements EmptyListener {
        public final EmptyListener listener;

        public PrivacyAgreeListener(EmptyListener listener) {
            this.listener = listener;
        }

        @Override
        public void notice() {
            SPUtils.setSPFirstShow();
            KyzhLib.pactFirstShow = true;
            LogU.getInstance("init").e("使用隐私弹窗开始接入  同意 ");
            this.listener.notice();
        }
    }

    /**
     * Adapts a string request result to GuestLoginListener: the response body is dropped and
     * errors pass their message through, as pushRoleInfo's inline listener does.
     */
    public static final class GuestLoginAdapter implements RequestListener<String> {
        public final GuestLoginListener listener;

        public GuestLoginAdapter(GuestLoginListener listener) {
            this.listener = listener;
        }

        @Override
        public void error(String msg) {
            this.listener.error(msg);
        }

        @Override
        public void onSuccess(String data) {
            this.listener.success();
        }
    }
}
