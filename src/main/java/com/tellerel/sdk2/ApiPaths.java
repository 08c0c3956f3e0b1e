/*
 * Holds the query-string suffixes that select each server action for the SDK's requests, grouped
 * by login, registration, sub-account, payment, password recovery and heartbeat, together with a
 * nested X509TrustManager. That trust manager loads the platform's default X509 trust manager once
 * per instance. It passes each client check, server check and issuer query straight through to it,
 * so certificates are judged by the system trust store alone.
 */
package com.tellerel.sdk2;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * API
 */
public class ApiPaths {

    public static String baseParam = "";

    //登录
    public static String appLoginPath = "?ct=sdk2023&ac=AppLogin";
    /**
     * Each path value starts with '?' and sets only the ct and ac query parameters.
     */
    public static String mobileLoginPath = "?ct=sdk2023&ac=Mobile_login";
    public static String loginPath = "?ct=sdk2023&ac=login";

    //注册
    public static String regPath = "?ct=sdk2023&ac=reg";
    public static String usernamePath = "?ct=sdk2023&ac=username";
    public static String idcardPath = "?ct=sdk2023&ac=Idcard";

    //小号
    public static String smallListPath = "?ct=sdk2023&ac=Small_list";
    public static String sendSmsPath =  "?ct=sdk2023&ac=sendsms";
    public static String userTokenPath = "?ct=sdk2023&ac=user_token";
    public static String userPath = "?ct=sdk2023&ac=user";
    public static String smallAddPath = "?ct=sdk2023&ac=Small_add";
    public static String idcardInfoPath = "?ct=sdk2023&ac=idcard_info";
    public static String editIdcardPath = "?ct=sdk2023&ac=edit_idcard";
    public static String bindMobilePath = "?ct=sdk2023&ac=BindMobile";
    public static String signMobilePath = "?ct=sdk2023&ac=SignMobile";
    //支付相关
    public static String payPath = "?ct=sdk2023&ac=pay";
    public static String newsPath = "?ct=sdk2023&ac=news";
    public static String newsInfoPath = "?ct=sdk2023&ac=news_info";
    public static String rolePath = "?ct=sdk2023&ac=role";
    /**
     * walletPath is the one path here with ct=sdk instead of ct=sdk2023.
     */
    public static String walletPath = "?ct=sdk&ac=wallet";
    public static String paycoinPath = "?ct=sdk2023&ac=paycoin";
    public static String paycoinGoPath = "?ct=sdk2023&ac=paycoin_go";
    //找回密码
    public static String retrievePath = "?ct=sdk2023&ac=Retrieve";
    public static String checkWhuidPath = "?ct=sdk2023&ac=checkwhuid";
    //心跳
    public static String heartbeatPath =  "?ct=sdk2023&ac=heartbeat";

    /**
     * 使用系统默认信任库校验证书
     */
    public static class SystemTrustManager implements X509TrustManager {

        /**
         * Resolved in the field initializer, so constructing a SystemTrustManager already fails
         * with IllegalStateException when no default X509 trust manager can be obtained; later
         * checks never repeat the lookup.
         */
        private final X509TrustManager platformTrustManager = loadPlatformTrustManager();

        private static X509TrustManager loadPlatformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Passing a null KeyStore makes the factory fall back to the platform's default
                // trust store of system CA certificates.
                factory.init((KeyStore) null);
                // The factory may return several managers; the first one that implements
                // X509TrustManager is used.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Rethrown unchecked because the field initializer runs in the implicit
                // constructor, which cannot declare the checked GeneralSecurityException.
                throw new IllegalStateException(e);
            }
            // Reached only when the factory initialized but offered no X509TrustManager.
            throw new IllegalStateException("No X509TrustManager available");
        }

        /**
         * 检测客户端证书
         */
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates,
                                       String s) throws CertificateException {
            platformTrustManager.checkClientTrusted(x509Certificates, s);
        }
        /**
         * 检测服务器端证书
         */
        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates,
                                       String s) throws CertificateException {
            // A chain the platform rejects surfaces here as the delegate's CertificateException,
            // which aborts the TLS handshake.
            platformTrustManager.checkServerTrusted(x509Certificates, s);
        }
        /**
         * 信任证书
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns the platform's issuer list unchanged.
            return platformTrustManager.getAcceptedIssuers();
        }
    }

}
