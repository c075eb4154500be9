package com.meituan.passport.onekeylogin;

import android.content.Context;

import com.meituan.passport.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * State of the carrier pre-login (masked phone lookup) shared by the login pages: the cached
 * carrier result, the masked phone, and the pre-login state (16 idle, 32 running, 64 done).
 */
public enum OperatorLoginCenter {
    INSTANCE;

    public final AtomicReference<Integer> preloginState = new AtomicReference<>(16);
    public volatile boolean isGetSecurityPhone;
    private volatile OperatorLoginUtil.UMCPhoneResultBean umcPhoneResultBean;
    private volatile String securityPhone;
    private volatile String sceneType = "login";
    private volatile long beginTime;

    public OperatorLoginUtil.UMCPhoneResultBean getUmcPhoneResultBean() {
        return umcPhoneResultBean;
    }

    public void setUmcPhoneResultBean(OperatorLoginUtil.UMCPhoneResultBean bean) {
        this.umcPhoneResultBean = bean;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public String getChinaMobileSecurityPhone() {
        return securityPhone;
    }

    /** Remembers the masked phone of the last successful lookup. */
    public void recordkSecurityPhone(String phone) {
        this.securityPhone = phone;
    }

    public String getSecurityPhoneSceneType() {
        return sceneType;
    }

    public void setSecurityPhoneSceneType(String scene) {
        this.sceneType = scene;
    }

    /** When the current lookup began (ms). */
    public long beginGetPhoneNumTime() {
        return beginTime;
    }

    public void markBegin() {
        beginTime = System.currentTimeMillis();
    }

    /** Text of a failure for the logs. */
    public String reason(int code, String message) {
        return "code:" + code + ", message:" + message;
    }

    /** A pre-login started by a page: where its result goes and what is reported with it. */
    public static class PreLoginCallback implements OperatorLoginUtil.PreLoginListener {
        public final OperatorLoginCenter loginCenter = INSTANCE;
        public LoginActivity.SecurityPhoneListener phoneListener;
        public Context context;
        public long startTime = System.currentTimeMillis();
        public String operatorType;
        public WeakReference<Object> pageReference = new WeakReference<>(null);
        public OperatorLoginUtil operatorLoginUtil;

        public PreLoginCallback(Context context, OperatorLoginUtil util, String operatorType,
                                LoginActivity.SecurityPhoneListener phoneListener, Object page) {
            this.context = context;
            this.operatorLoginUtil = util;
            this.operatorType = operatorType;
            this.phoneListener = phoneListener;
            this.pageReference = new WeakReference<>(page);
        }
    }

    /** Told how the one-key login switch and the carrier client come up. */
    public static class OperatorStateCallback implements OperatorLoginUtil.OperatorStateListener {
        public void onSwitchClosed() {
        }

        public void onSwitchOpened() {
        }

        public void onClientInitStart() {
        }

        public void onClientInitialized() {
        }

        public void onClientInitFailed() {
        }
    }
}
