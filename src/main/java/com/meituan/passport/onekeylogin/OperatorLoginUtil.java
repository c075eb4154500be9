/*
 * Reads the carrier code once through UmcClient.getOperator and turns on one-key login only when
 * the remote switch data enables that carrier. It then owns a single UmcClient, used by preLogin
 * to fetch a masked phone number and by login to finish the login. Control runs from
 * switchCallback.onSuccess into initOperatorSwitch, then initOperator and initOperatorClient, with
 * progress reported through stateListener, which must be an
 * OperatorLoginCenter.OperatorStateCallback. preLogin needs its listener to be an
 * OperatorLoginCenter.PreLoginCallback and writes its result into that callback's loginCenter,
 * where login later reads the cached token for code "3". Both login and preLogin return without
 * any callback until umcClient exists.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.FeatureToggle;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileGetMobileReport;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomGetMobileModule;
import com.meituan.passport.exception.skyeyemonitor.module.NewChinaUnicomGetMobileModule;
import com.meituan.passport.interfaces.OperatorLoginListener;
import com.meituan.passport.plugins.NetworkEnvPlugin;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.pojo.LoginConfigResult;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.CidUtils;
import com.meituan.passport.utils.ErrorReporter;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.StorageCenterHolder;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.umc.library.UmcClient;
import com.meituan.umc.library.callback.PhoneCallback;
import com.meituan.umc.library.entity.PhoneInfo;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.DateFormatter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide holder reached through getInstance: the carrier code lives in operatorType and the
 * configured client in umcClient, and all fields are public and changed from library callbacks.
 */
public final class OperatorLoginUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so the carrier lookup runs once per process: a second instance built with the public
     * constructor skips initOperatorType and keeps operatorType null.
     */
    public static boolean typeInitialized = false;
    public static OperatorLoginUtil instance;
    //申请授权接口是否选中
    public boolean isAuthorized;

    public Context appContext;
    public UmcClient umcClient;

    /**
     * Carrier code from UmcClient.getOperator; initOperator routes "1" to the mobile hook, "3" to
     * the telecom hook and "2" to the unicom hook, and any other value, null included, enables
     * nothing.
     */
    @Nullable
    public String operatorType;

    /**
     * Set only through setStateListener; every use casts it to
     * OperatorLoginCenter.OperatorStateCallback, so any other implementation throws
     * ClassCastException at the first notification.
     */
    public OperatorStateListener stateListener;

    /**
     * Handed out by getSwitchCallback; a failed config fetch is ignored, so no state callback
     * fires and the client is never set up on that path.
     */
    public NetworkEnvPlugin switchCallback = new NetworkEnvPlugin() {
        @Override
        public void onFailed() {

        }

        @Override
        public void onSuccess(LoginConfigResult loginConfigResult) {
            initOperatorSwitch(loginConfigResult);
        }
    };

    /**
     * Creates the shared instance on the first call only, so later contexts are ignored; a null
     * first context leaves appContext null, and every later initOperator then ends in
     * onClientInitFailed.
     */
    public static OperatorLoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new OperatorLoginUtil(context);
        }

        return instance;
    }

    /**
     * Holding the application context rather than the caller's keeps the static instance from
     * holding a short-lived context such as an Activity.
     */
    public OperatorLoginUtil(Context context) {
        if (context != null) {
            if (context.getApplicationContext() != null) {
                appContext = context.getApplicationContext();
                initOperatorType(appContext);
            }
        }
    }


    private void initOperatorSwitch(LoginConfigResult loginConfigResult) {
        // With no config or no switch block it returns without notifying stateListener, so the
        // caller hears neither opened nor closed.
        if (loginConfigResult == null|| loginConfigResult.operatorSwitchData == null) {
            return;
        }
        LoginConfigResult.OperatorSwitchData operatorSwitchData = loginConfigResult.operatorSwitchData;
        // All three switches off gives onSwitchClosed whatever the carrier is, even when
        // operatorType is null.
        if (!operatorSwitchData.mobileOperatoeOpen && !operatorSwitchData.telecomOperatorOpen && !operatorSwitchData.unicomOperatorOpen) {
            if (stateListener != null) {
                ((OperatorLoginCenter.OperatorStateCallback) stateListener).onSwitchClosed();
            }
            LogUtils.log("OperatorLoginUtil.initOperatorSwitch", "switches are closed","");
            return;
        }

        // Only the detected carrier's switch counts; for example operatorType "3" with only the
        // mobile switch on ends in onSwitchClosed. A code outside "1", "2" and "3" falls through
        // with no callback at all.
        if (TextUtils.equals(operatorType, "1")) {
            if (operatorSwitchData.mobileOperatoeOpen) {
                // initOperator runs before onSwitchOpened, so for codes "1" and "3" the listener
                // gets onClientInitStart and the init result before it hears onSwitchOpened.
                initOperator("1");
                if (stateListener != null) {
                    ((OperatorLoginCenter.OperatorStateCallback) stateListener).onSwitchOpened();
                }
            } else {
                if (stateListener != null) {
                    ((OperatorLoginCenter.OperatorStateCallback) stateListener).onSwitchClosed();
                }
                LogUtils.log("OperatorLoginUtil.initOperatorSwitch", "current operator is Mobile but switch is closed","");
            }
        } else if (TextUtils.equals(operatorType, "3")) {
            if (operatorSwitchData.telecomOperatorOpen) {
                initOperator("3");
                if (stateListener != null) {
                    ((OperatorLoginCenter.OperatorStateCallback) stateListener).onSwitchOpened();
                }
            } else {
                if (stateListener != null) {
                    ((OperatorLoginCenter.OperatorStateCallback) stateListener).onSwitchClosed();
                }
                LogUtils.log("OperatorLoginUtil.initOperatorSwitch", "current operator is DianXin but switch is closed","");

            }
        } else if (TextUtils.equals(operatorType, "2")) {
            if (operatorSwitchData.unicomOperatorOpen) {
                initOperator("2");
                if (stateListener != null) {
                    ((OperatorLoginCenter.OperatorStateCallback) stateListener).onSwitchOpened();
                }
            } else {
                if (stateListener != null) {
                    ((OperatorLoginCenter.OperatorStateCallback) stateListener).onSwitchClosed();
                }
                LogUtils.log("OperatorLoginUtil.initOperatorSwitch", "current operator is Unicom but switch is closed","");
            }
        }
    }

    private void initOperatorType(Context context) {
        // Skips the lookup once any instance has done it, because the flag is static.
        if (typeInitialized) {
            return;
        }

        // A separate client with no app id or key only reads the carrier code; umcClient stays
        // null until initOperatorClient builds it.
        UmcClient tempUmcClient = new UmcClient();

        operatorType = tempUmcClient.getOperator(context);
        LogUtils.log("OperatorLoginUtil.initOperatorType", "currentOperator is ", operatorType);

        typeInitialized = true;
    }

    /**
     * Looks up the carrier's OperatorHook, registers it as the active hook, and builds the client
     * from its appId and appKey. A switch on a null String throws NullPointerException, so callers
     * must pass a code; codes outside "1", "2" and "3" leave the hook null and end in
     * onClientInitFailed.
     */
    public void initOperator(String operatorType) {
        String appId = null;
        String appKey = null;
        OperatorHook operatorHook = null;
        boolean useNewClient = false;
        switch (operatorType) {
            case "1":
                operatorHook = PluginRegistry.getInstance().getMobileOperatorHook();
                if (operatorHook != null) {
                    appId = operatorHook.getAppId();
                    appKey = operatorHook.getAppKey();
                }
                break;
            case "3":
                operatorHook = PluginRegistry.getInstance().getTelecomOperatorHook();
                if (operatorHook != null) {
                    appId = operatorHook.getAppId();
                    appKey = operatorHook.getAppKey();
                }
                break;
            case "2":
                // Code "2" builds its client on a background thread, so this method cannot report
                // the outcome synchronously.
                useNewClient = true;
                operatorHook = PluginRegistry.getInstance().getUnicomOperatorHook();
                if (operatorHook != null) {
                    appId = operatorHook.getAppId();
                    appKey = operatorHook.getAppKey();
                }
                break;
        }


        LogUtils.log("OperatorLoginUtil.initOperatorClient", "parameter's value: ", "appId:" + appId);
        if (FeatureToggle.isEnabled()) {
            System.out.println("LoginActivity-->OperatorLoginUtil,appId:" + appId);
        }

        if (operatorHook != null) {
            // The hook is registered even when its appId or appKey is empty and the client is not
            // built.
            PluginRegistry.getInstance().setOperatorHook(operatorHook);
            LogUtils.log("OperatorLoginUtil.initOperatorClient", "parameter's value: ", "operatorHook:" + operatorHook.getClass());

        }

        // A missing app id, app key or application context reports onClientInitFailed without any
        // onClientInitStart before it.
        if (!TextUtils.isEmpty(appId) &&
                !TextUtils.isEmpty(appKey) &&
                appContext != null) {
            initOperatorClient(appId, appKey, useNewClient);

            // On the synchronous path umcClient has just been built or already existed, so
            // onOperatorClientInit reports on it right away.
            if (!useNewClient) {
                onOperatorClientInit();
            }
        } else {
            if (stateListener != null) {
                ((OperatorLoginCenter.OperatorStateCallback) stateListener).onClientInitFailed();
            }

        }
    }

    /**
     * Announces onClientInitStart before either build path, so the listener always hears it before
     * that path's outcome.
     */
    private void initOperatorClient(String appId, String appKey, boolean useNewClient) {
        if (stateListener != null) {
            ((OperatorLoginCenter.OperatorStateCallback) stateListener).onClientInitStart();
        }
        if (useNewClient) {
            // An existing client is reused whatever appId and appKey are passed, so a later call
            // cannot reconfigure it.
            if (umcClient == null) {
                // For code "2", creation runs on a named Jarvis thread through
                // OperatorClientCreator, which receives this instance; this method does not call
                // onOperatorClientInit on that path.
                Jarvis.newThread("createOperatorClient.operatorClientNew", new OperatorClientCreator(this, appId, appKey)).start();
            } else {
                onOperatorClientInit();
            }
        } else {
            if (umcClient == null) {
                // Built on the calling thread with debug output off and the library's short
                // timeout.
                UmcClient.Builder builder = new UmcClient.Builder();
                builder.setContext(appContext);
                builder.setAppId(appId);
                builder.setAppKey(appKey);
                builder.disableDebug();
                builder.setShortTimeout();

                umcClient = builder.build();
                LogUtils.log("OperatorLoginUtil.createOperatorClient", "create operatorClient 同步", "");
            }
        }
    }

    /**
     * Turns the current umcClient into exactly one listener callback, onClientInitialized when set
     * and onClientInitFailed when null; with no listener nothing is reported, and the log lines
     * are written only when a listener exists.
     */
    public void onOperatorClientInit() {
        if (FeatureToggle.isEnabled()) {
            System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient init success");
        }
        if (umcClient != null) {
            if (stateListener != null) {
                ((OperatorLoginCenter.OperatorStateCallback) stateListener).onClientInitialized();
                LogUtils.log("OperatorLoginUtil.initOperatorClient", "operatorClient has initialized", "");
            }
        } else {
            if (stateListener != null) {
                ((OperatorLoginCenter.OperatorStateCallback) stateListener).onClientInitFailed();
                LogUtils.log("OperatorLoginUtil.initOperatorClient", "operatorClient init fail", "");
            }
        }
    }

    /**
     * operatorClient 是否初始化完成
     */
    public boolean isClientInitialized() {
        // Stays true for the singleton's lifetime once a client is stored, since nothing in this
        // class clears umcClient.
        return umcClient != null;
    }


    @Nullable
    public String getOperatorType() {
        return operatorType;
    }

    /**
     * A null code gives "-999"; this table maps "0" to china_tele, so any other code, "3"
     * included, gives an empty string.
     */
    public String getOperatorName(String operatorType) {
        if (operatorType == null) {
            return "-999";
        }
        switch (operatorType) {
            case "1":
                return "china_mobile";
            case "2":
                return "china_unicom";
            case "0":
                return "china_tele";
            default:
        }
        return "";
    }

    /**
     * 一键登录主流程
     */
    public void login(final OperatorLoginListener listener) {
        // Without a client it returns without calling the listener, so the caller gets neither
        // onSuccess nor onFail.
        if (umcClient == null) {
            if (FeatureToggle.isEnabled()) {
                System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient not init");
            }
            return;
        }

        // Only code "3" can have a cached token, because preLogin's onSuccess fills accessToken,
        // extraInfo and expiredTime only for that code.
        if (TextUtils.equals(operatorType, "3")) {

            OperatorLoginCenter operatorLoginCenter = OperatorLoginCenter.INSTANCE;
            UMCPhoneResultBean umcPhoneResultBean = operatorLoginCenter.getUmcPhoneResultBean();

            // The cache is used only when it belongs to the phone now recorded in
            // OperatorLoginCenter, has both tokens, and its expiredTime is still ahead; an
            // expiredTime of 0 or one clamped to the fetch time fails that last check.
            if (umcPhoneResultBean != null && TextUtils.equals(umcPhoneResultBean.securityPhone, operatorLoginCenter.getSecurityPhone()) &&
                    !TextUtils.isEmpty(umcPhoneResultBean.accessToken) && !TextUtils.isEmpty(umcPhoneResultBean.extraInfo) &&
                    (umcPhoneResultBean.expiredTime > System.currentTimeMillis())) {
                OperatorLoginListener.UMCLoginResultBean umclogin = new OperatorLoginListener.UMCLoginResultBean();
                umclogin.accessToken = umcPhoneResultBean.accessToken;
                umclogin.uniqueId = umcPhoneResultBean.extraInfo;

                listener.onSuccess(umclogin);
                if (FeatureToggle.isEnabled()) {
                    System.out.println("LoginActivity-->OperatorLoginUtil," + "cache UMCLoginResultBean = " + umclogin.toString());

                }
                // Cleared after one use, so the same token is handed out only once and the next
                // login goes to the client.
                operatorLoginCenter.setUmcPhoneResultBean(null);
                return;
            }
        }

        if (FeatureToggle.isEnabled()) {
            System.out.println("LoginActivity-->OperatorLoginUtil,not use cache UMCLoginResultBean");
        }

        BabelLogger.reportLoginStage("发起");
        // Otherwise the client performs the login and OperatorPhoneCallback passes its result to
        // the listener.
        umcClient.preLogin(new OperatorPhoneCallback(listener));
    }

    /**
     * 预取号
     */
    public void preLogin(final PreLoginListener listener) {
        if (umcClient == null) {
            if (FeatureToggle.isEnabled()) {
                System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient not init");
            }
            return;
        }
        // The masked number goes into the PreLoginCallback's loginCenter, which is why the
        // listener must be that type; a null listener makes both results only log.
        umcClient.getPhoneNumber(new PhoneCallback() {
            @Override
            public void onFail(int code, String message) {
                LogUtils.log("OperatorLoginUtil.preLogin", "onFail", "code is " + code + ", errorMsg is " + message);
                if (listener != null) {
                    OperatorLoginCenter.PreLoginCallback callback = (OperatorLoginCenter.PreLoginCallback) listener;
                    // preloginState uses 16 for a pending fetch, 32 for a failure and 64 for a
                    // success; a failure moves only 16 to 32, so it never overwrites a success.
                    callback.loginCenter.preloginState.compareAndSet(16, 32);
                    callback.loginCenter.isGetSecurityPhone = false;
                    if (FeatureToggle.isEnabled()) {
                        System.out.println("LoginActivity-->OperatorLoginCenter:initChinaMobileLogin:onFail:"
                                + callback.loginCenter.reason(code, message));
                    }
                    LoginActivity.SecurityPhoneListener phoneListener = callback.phoneListener;
                    if (phoneListener != null) {
                        phoneListener.onFail(code, message);
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    // loginStatus is 1 for a logged-in user and 0 otherwise, and is also passed to
                    // BabelLogger as a boolean.
                    int login = UserCenter.getInstance(callback.context).isLogin() ? 1 : 0;
                    map.put("result", 0);
                    map.put("time", System.currentTimeMillis() - callback.startTime);
                    map.put("operator_type", callback.operatorType);
                    map.put("loginStatus", login);
                    map.put("sceneType", callback.loginCenter.getSecurityPhoneSceneType());
                    map.put("start_time", callback.loginCenter.beginGetPhoneNumTime());
                    BabelLogger.reportPreloginResult(false, callback.operatorType,
                            callback.loginCenter.getSecurityPhoneSceneType(), login != 0);
                    // The page may no longer be held by pageReference, and the analytics event is
                    // then skipped.
                    Object page = callback.pageReference.get();
                    if (page != null) {
                        AnalyticsHelper.logModelView(page, "b_ty4b3sye", "c_lfb1eao8", map);
                    }
                    String type = callback.operatorType;
                    // errorInfo is replaced rather than merged, so it holds only the latest
                    // prelogin failure.
                    ErrorReporter.errorInfo = new HashMap<>();
                    ErrorReporter.errorInfo.put("code", code);
                    ErrorReporter.errorInfo.put("message", message);
                    ErrorReporter.errorInfo.put("type", type);
                    BabelLogger.reportPreloginDuration(callback.operatorType, System.currentTimeMillis() - callback.startTime, false);
                    UserCenter.getInstance(callback.context);
                    HashMap monitorInfo = new HashMap<>();
                    monitorInfo.put("code", code); monitorInfo.put("message", message);
                    monitorInfo.put("getPhoneScene", callback.loginCenter.getSecurityPhoneSceneType());
                    monitorInfo.put("beginGetPhoneNumTime", callback.loginCenter.beginGetPhoneNumTime());
                    // The monitor module is picked by code: "1" mobile, "0" telecom, "2" unicom;
                    // any other code, "3" included, sends no failure report.
                    if (TextUtils.equals("1", callback.operatorType)) {
                        MonitorReporter.reportFailure(ChinaMobileGetMobileReport.getBizName(),
                                ChinaMobileGetMobileReport.getModuleName(),
                                "chinamobile_login_get_mobile_failed", "\u9884\u53d6\u53f7\u5931\u8d25", monitorInfo);
                    } else if (TextUtils.equals("0", callback.operatorType)) {
                        MonitorReporter.reportFailure(ChinaTelecomGetMobileModule.getBizName(),
                                ChinaTelecomGetMobileModule.getSceneName(),
                                "chinatelecom_login_get_mobile_failed",
                                "\u7535\u4fe1\u4e00\u952e\u767b\u5f55\u9884\u53d6\u53f7\u5931\u8d25", monitorInfo);
                    } else if (TextUtils.equals("2", callback.operatorType)) {
                        MonitorReporter.reportFailure(NewChinaUnicomGetMobileModule.getBizName(),
                                NewChinaUnicomGetMobileModule.getSceneName(),
                                "chinaunicom_login_get_mobile_failed",
                                "\u8054\u901a\u4e00\u952e\u767b\u5f55\u9884\u53d6\u53f7\u5931\u8d25", monitorInfo);
                    }
                    LogUtils.log("OperatorLoginCenter.initMobileOperatorLogin", "prelogin fail",
                            callback.loginCenter.reason(code, message));
                }

            }

            @Override
            public void onSuccess(PhoneInfo phoneInfo) {
                LogUtils.log("OperatorLoginUtil.preLogin", "onSuccess", "securityphone is " + phoneInfo.securityPhone);
                if (listener != null) {
                    UMCPhoneResultBean umcPhoneResultBean = new UMCPhoneResultBean();
                    umcPhoneResultBean.securityPhone = phoneInfo.securityPhone;
                    // Only code "3" stores token and expiry; for other codes accessToken and
                    // extraInfo stay null and expiredTime stays 0.
                    if (TextUtils.equals(operatorType, "3")) {
                        umcPhoneResultBean.accessToken = phoneInfo.accessCode;
                        // 1 对 expiredTime 进行赋值，增加 60s 的减时
                        // 2 阈值判断，小于或等于 0，表示临近失效状态，当作失效状态处理
                        long seconds = phoneInfo.expiredTime - 60L;
                        // Worked example: expiredTime 3600 gives 3540 seconds, so the bean expires
                        // at now plus 3,540,000 ms; 45 gives -15, clamped to 0, so expiry equals
                        // now and login treats it as expired.
                        if (seconds <= 0) {
                            seconds = 0;
                        }
                        long millis = seconds * 1000L;
                        umcPhoneResultBean.expiredTime = System.currentTimeMillis() + millis;
                        umcPhoneResultBean.extraInfo = phoneInfo.gwAuth;
                    }
                    OperatorLoginCenter.PreLoginCallback callback = (OperatorLoginCenter.PreLoginCallback) listener;
                    AtomicReference state = callback.loginCenter.preloginState;
                    // AtomicReference.compareAndSet compares references; it matches because
                    // autoboxed Integers from -128 to 127 are cached, so 16, 32 and 64 are the
                    // same objects as other autoboxed values stored in the state.
                    Integer pending = 16;
                    Integer succeeded = 64;
                    // Success wins from pending or failed: 16 becomes 64, and if a failure was
                    // recorded first, 32 becomes 64.
                    if (!state.compareAndSet(pending, succeeded)) {
                        callback.loginCenter.preloginState.compareAndSet(32, succeeded);
                    }
                    callback.loginCenter.isGetSecurityPhone = false;
                    if (FeatureToggle.isEnabled()) {
                        System.out.println("LoginActivity-->OperatorLoginCenter:initChinaMobileLogin:onSuccess:" + umcPhoneResultBean);
                    }
                    CIPStorageCenter storageCenter = StorageCenterHolder.getStorageCenter();
                    // A fetch in the "changeUserList" scene does not update last_prelogin_time_
                    // plus the code, so that time reflects only other scenes.
                    if (storageCenter != null && !TextUtils.equals(callback.loginCenter.getSecurityPhoneSceneType(), "changeUserList")) {
                        storageCenter.setLong("last_prelogin_time_" + callback.operatorType, System.currentTimeMillis());
                    }
                    // The phone is recorded before the bean is cached so that login's phone match
                    // compares against this number.
                    callback.loginCenter.recordkSecurityPhone(umcPhoneResultBean.securityPhone);
                    callback.loginCenter.setUmcPhoneResultBean(umcPhoneResultBean);
                    // Runs before the logged-in report below reads
                    // "Channel.Account.SIMMaskMobile", so that report carries the digest of this
                    // number.
                    callback.operatorLoginUtil.saveMaskMobile(umcPhoneResultBean.securityPhone);
                    if (UserCenter.getInstance(callback.context).isLogin()) {
                        Context context = callback.context;
                        HashMap<String, Object> map = new HashMap<>();
                        String date = new DateFormatter("yyyyMMdd").format(new Date());
                        long userId = UserCenter.getInstance(context).getUserId();
                        String maskMobile = StorageUtil.getSharedValue(ContextHolder.context,
                                "Channel.Account.SIMMaskMobile");
                        map.put("date_title", date);
                        map.put("user_id", userId);
                        map.put("num", maskMobile);
                        // Digest over date, user id, stored mask and a fixed suffix, uppercased;
                        // an empty or null digest is sent as an empty string.
                        String sign = Utils.digest(date + userId + maskMobile + "SNUM_SALT_PLACEHOLDER");
                        map.put("snum", TextUtils.isEmpty(sign) ? "" : sign.toUpperCase());
                        AnalyticsHelper.logModelView(context, "b_group_vfga1d64_mv", "c_group_skbzbulg", map);
                    }
                    LogUtils.log("OperatorLoginCenter.initMobileOperatorLogin prelogin succeed",
                            "phone number is:" + umcPhoneResultBean.securityPhone, "");
                    LoginActivity.SecurityPhoneListener phoneListener = callback.phoneListener;
                    if (phoneListener != null) {
                        phoneListener.onSuccess(umcPhoneResultBean.securityPhone);
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    int login = UserCenter.getInstance(callback.context).isLogin() ? 1 : 0;
                    map.put("result", 1);
                    map.put("time", System.currentTimeMillis() - callback.startTime);
                    map.put("operator_type", callback.operatorType);
                    map.put("loginStatus", login);
                    // Same event as on the failure path, but the scene goes under "pageinfo"
                    // instead of "sceneType".
                    map.put("pageinfo", callback.loginCenter.getSecurityPhoneSceneType());
                    map.put("start_time", callback.loginCenter.beginGetPhoneNumTime());
                    BabelLogger.reportPreloginResult(true, callback.operatorType,
                            callback.loginCenter.getSecurityPhoneSceneType(), login != 0);
                    Object page = callback.pageReference.get();
                    if (page != null) {
                        AnalyticsHelper.logModelView(page, "b_ty4b3sye", "c_lfb1eao8", map);
                    }
                    BabelLogger.reportPreloginDuration(callback.operatorType, System.currentTimeMillis() - callback.startTime, true);
                    String type = callback.operatorType;
                    HashMap<String, Object> babelInfo = new HashMap<>();
                    babelInfo.put("operator", CidUtils.getOperatorName(type));
                    babelInfo.put("haveShownPage", BabelLogger.haveShownPage(BabelLogger.pageShownState));
                    BabelLogger.reportMetric("passportPreloginSuccessFinishTime", babelInfo,
                            BabelLogger.getMetricValue(), babelInfo);
                    // Success metrics use the same code-to-module choice as failures, so "3" and
                    // unknown codes send none.
                    if (TextUtils.equals("1", callback.operatorType)) {
                        SkyeyeFacade.reportMetric(ChinaMobileGetMobileReport.getBizName(),
                                ChinaMobileGetMobileReport.getModuleName(),
                                "chinamobile_login_get_mobile_success", null);
                    } else if (TextUtils.equals("0", callback.operatorType)) {
                        SkyeyeFacade.reportMetric(ChinaTelecomGetMobileModule.getBizName(),
                                ChinaTelecomGetMobileModule.getSceneName(),
                                "chinatelecom_login_get_mobile_success", null);
                    } else if (TextUtils.equals("2", callback.operatorType)) {
                        SkyeyeFacade.reportMetric(NewChinaUnicomGetMobileModule.getBizName(),
                                NewChinaUnicomGetMobileModule.getSceneName(),
                                "chinaunicom_login_get_mobile_success", null);
                    }
                }
            }
        });
    }

    /**
     * Stores an uppercased digest of the number rather than the number itself; a null phone keeps
     * the previous value, and a null digest stores an empty string.
     */
    public void saveMaskMobile(String phone) {
        if (phone == null) {
            return;
        }
        String securityphone = Utils.digest(phone);
        securityphone = securityphone == null ? "" : securityphone.toUpperCase();
        StorageUtil.putSharedValue(appContext, "Channel.Account.SIMMaskMobile", securityphone, 0);
    }

    /**
     * A null argument is ignored, so once set the listener cannot be cleared through this method.
     */
    public void setStateListener(OperatorStateListener stateListener) {
        if (stateListener != null) {
            this.stateListener = stateListener;
        }
    }

    /**
     * 申请授权接口的回调函数
     */
    public void submitPolicyGrantResult() {
        // Set to true on the grant callback and never reset in this class.
        LogUtils.log("OperatorLoginUtil.submitPolicyGrantResult", "isAuth = true", "");
        isAuthorized = true;

    }

    public NetworkEnvPlugin getSwitchCallback() {
        return switchCallback;
    }

    /**
     * Cached prelogin result for code "3": expiredTime is absolute epoch milliseconds, and
     * extraInfo is passed on as uniqueId when login uses the cache.
     */
    public static final class UMCPhoneResultBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String securityPhone;
        public String accessToken;
        public long expiredTime;
        public String extraInfo;

        @Override
        public String toString() {
            // When PatchProxy reports a redirect for this method, its result is returned instead
            // of the local formatting.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8430076)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8430076);
            }
            // accessToken, securityPhone and expiredTime are included, while extraInfo is left
            // out.
            return "UMCPhoneResultBean{" +
                    "securityphone='" + securityPhone + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    ", expiredTime=" + expiredTime +
                    '}';
        }
    }

    /**
     * Empty types that callers implement; this class casts them to OperatorLoginCenter's callback
     * classes, so implementations must be those classes.
     */
    public interface OperatorStateListener {
    }

    public interface PreLoginListener {
    }
}
