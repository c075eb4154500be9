/*
 * Picks one carrier-specific AuthManager when the client is built and forwards login and
 * phone-number requests to it. The Builder checks context, appId and appKey, then calls the
 * constructor. The constructor first runs initSdk to create ssoAuth, then reads the operator code
 * and builds a CmccManager for "1", a UmcManagerImpl for "2" or a TelecomManager for "3". ssoAuth
 * is shared: CmccManager reuses it, and getNetworkType and getOperator create it lazily if it is
 * still null. For any other operator code, manager stays null and preLogin and getPhoneNumber
 * return without calling back.
 */
package com.meituan.umc.library;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.cmic.sso.sdk.auth.a;
import com.cmic.sso.sdk.e.i;
import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PhoneCallback;
import com.meituan.umc.library.manager.AuthManager;
import com.meituan.umc.library.manager.CmccManager;
import com.meituan.umc.library.manager.TelecomManager;
import com.meituan.umc.library.manager.UmcManagerImpl;
import com.ztuni.c;

import org.json.JSONObject;

/**
 * UMC客户端，根据运营商选择对应的认证管理类
 */
public final class UmcClient {
    public Context context;
    public String appId;
    public String appKey;
    public boolean debug;
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when the operator code was not "1", "2" or "3"; preLogin and getPhoneNumber check it
     * before every use.
     */
    public AuthManager manager; //运营商认证的管理类
    public a ssoAuth; //移动认证sdk实例

    /**
     * Leaves every field at its default, so manager is null and both request methods return
     * without calling back.
     */
    public UmcClient() {
    }

    /**
     * UmcClient构造方法
     *
     * @param context
     */
    public UmcClient(Context context, String appId, String appKey, int timeout, boolean debug) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.debug = debug;
        // initSdk runs before the operator switch so that the CMCC branch can hand an already
        // prepared ssoAuth to CmccManager.
        initSdk();
        // 根据运营商生成对应实体类："1"移动，"2"联通，"3"电信
        String operator = getOperator(context);
        // There is no default branch: for "-1" (null context or failed lookup) or any other code,
        // manager stays null.
        switch (operator) {
            case "1":
                initCmccService();
                break;
            case "2":
                initUnicomService();
                break;
            case "3":
                initTelecomService();
                break;
        }
    }

    /**
     * Exceptions are swallowed so that setup continues; ssoAuth can then be null, or assigned but
     * only partly initialised if a later step threw.
     */
    private void initSdk() {
        //初始化sdk
        try {
            ssoAuth = a.e(context);
            a.i(debug);
            ssoAuth.j();
        } catch (Exception ex) {
            if (debug) System.out.println("UmcClient->" + ex.getMessage());
        }
    }

    /**
     * If init throws, ctAuth may be null, or set while ctSetting is still null; the manager is
     * created either way, and it skips requests only when ctAuth is null.
     */
    private void initTelecomService() {
        CtAuth ctAuth = null;
        CtSetting ctSetting = null;
        try {
            ctAuth = CtAuth.getInstance();
            ctAuth.init(context, appId, appKey, null);
            ctSetting = new CtSetting();
        } catch (Exception e) {
            if (debug) System.out.println("UmcClient->" + e.getMessage());
        }
        manager = new TelecomManager(ctAuth, ctSetting);
    }

    /**
     * The manager is still created when the init call throws, so operator "2" gets a
     * UmcManagerImpl regardless of that failure.
     */
    private void initUnicomService() {
        try {
            c.b(context, appId, appKey);
        } catch (Exception e) {
            if (debug) System.out.println("UmcClient->" + e.getMessage());
        }
        manager = new UmcManagerImpl(context, debug);
    }

    /**
     * No setup of its own: this reuses the ssoAuth from initSdk, which is null if that failed, and
     * CmccManager then skips every request.
     */
    private void initCmccService() {
        manager = new CmccManager(context, ssoAuth, debug);
    }

    /**
     * 获取网络类型信息
     *
     * @return 获取失败或context为空时返回null
     */
    public JSONObject getNetworkType(Context context) {
        // Uses the context argument, not the stored field; catching Throwable means any failure,
        // errors included, yields null.
        if (context == null) return null;
        JSONObject object = null;
        //尝试获取网络状态
        try {
            //确保有一个可用的ssoAuth对象
            if (ssoAuth == null) ssoAuth = a.e(context);
            object = ssoAuth.f(context);

        } catch (Throwable e) {
            if (debug) System.out.println("UmcClient" + "getNetWorkType error->" + e.getMessage());

        }
        return object;
    }

    /*
     * 获取运营商类型
     * @return 获取失败或context为空时返回"-1"
     */
    public String getOperator(Context context) {
        // Produces the code that the constructor switch matches; "-1" remains when context is null
        // or the lookup throws.
        String operator = "-1";
        if (context == null) return operator;
        //延迟获取
        try {
            if (ssoAuth == null) ssoAuth = a.e(context);
            //运营商返回数据
            operator = i.a().b(null);
        } catch (Throwable e) {
            if (debug) System.out.println("UmcClient->" + e.getMessage());
            System.out.println("getOperator error");
        }
        System.out.println("getOperator : " + operator);
        return operator;
    }

    /**
     * @param loginCallback
     */
    public void preLogin(LoginCallback loginCallback) {
        // A null manager means the callback is never invoked; a Throwable from the manager becomes
        // onFail(-1000, ...) on the same callback.
        if (manager != null) {
            try {
                manager.preLogin(this.appKey,this.appId, loginCallback);
            } catch (Throwable throwable) {
                loginCallback.onFail(-1000, "缺失的返回数据, throwable = " + throwable.getMessage());
            }
        }
    }

    /**
     * @param phoneCallback
     */
    public void getPhoneNumber(PhoneCallback phoneCallback) {
        // Same contract as preLogin: no callback for a null manager, and onFail(-1000, ...) if the
        // manager call throws.
        if (manager != null) {
            try {
                manager.getPhoneNumber(this.appKey, this.appId, phoneCallback);
            } catch (Throwable throwable) {
                phoneCallback.onFail(-1000, "缺失的返回数据, throwable = " + throwable.getMessage());
            }
        }
    }

    /**
     * 构造类
     */
    public static final class Builder {
        public Context context;
        public String appId;
        public String appKey;
        public int timeout;
        public boolean debug;

        /**
         * timeout starts at 10000 and setShortTimeout lowers it to 5000; debug starts false.
         */
        public Builder() {
            context = null;
            appId = null;
            appKey = null;
            timeout = 10000;
            debug = false;
        }

        /**
         * 填充context
         *
         * @param context
         * @return
         */
        @SuppressWarnings("unused")
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }


        /**
         * 填充相应的参数
         *
         * @param appId
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * 设置对应appKey
         *
         * @param appKey
         * @return
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * 设置短超时时间
         *
         * @return
         */
        public Builder setShortTimeout() {
            this.timeout = 5000;
            return this;
        }

        /**
         * 设置Debug关闭
         *
         * @return
         */
        public Builder disableDebug() {
            debug = false;
            return this;
        }


        /**
         * 对应的生成UmcClient
         *
         * @return
         */
        public UmcClient build() {
            // The checks run in order (context, then appId, then appKey), and the first failure
            // throws. For example, a null context is reported even when appId is empty as well.
            if (context == null)
                throw new IllegalArgumentException("context is null,please call context(Context context);");
            if (appId == null || TextUtils.isEmpty(appId))
                throw new IllegalArgumentException("appId is null or empty,please call appId(String appId);");
            if (appKey == null || TextUtils.isEmpty(appKey))
                throw new IllegalArgumentException("appKey is null or empty,please call appKey(String appKey);");
            return new UmcClient(context, appId, appKey, timeout, debug);
        }

    }
}
