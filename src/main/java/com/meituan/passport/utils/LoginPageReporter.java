/*
 * A single shared instance both forwards page statistics and keeps a little login state between
 * them. Every report method hands its arguments unchanged to send, which builds a positional field
 * map and passes it to a.h under an event name prefixed "LoginReporter2.". saveLoginType stores
 * the account type that getExposeParam later puts in its map, while prefer status, operator type
 * and risky login types are held for other callers to set and read. The state fields are volatile
 * or a synchronized set, so a write on one thread is seen by readers on another.
 */
package com.meituan.passport.utils;

import com.meituan.android.common.babel.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Login statistics of the passport pages (views, clicks, results), reported to Babel.
 */
public final class LoginPageReporter {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    private static final LoginPageReporter INSTANCE = new LoginPageReporter();

    public static LoginPageReporter getInstance() {
        return INSTANCE;
    }

    /** Reports an event named after the call with its arguments in order. */
    private void send(String event, Object... args) {
        // Arguments become fields "arg0", "arg1", ... in call order; a non-null value is stored as
        // its String.valueOf text and a null stays null, which HashMap accepts. For example,
        // reportClick("login", 3) sends "LoginReporter2.reportClick" with arg0 "login" and arg1
        // "3".
        Map<String, Object> fields = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            fields.put("arg" + i, args[i] == null ? null : String.valueOf(args[i]));
        }
        a.h("LoginReporter2." + event, fields);
    }

    /** The page the reports are about. */
    public static volatile String pageName = "";
    /** Page type of a saved login type. */
    public static final String PAGE_TYPE = "login_page";
    /**
     * -999 until saveLoginType runs, so getExposeParam reports account_type -999 before any page
     * has saved its type.
     */
    private volatile int accountType = -999;
    private volatile String preferStatus = "";
    private volatile String operatorType = "";
    /**
     * Wrapped with Collections.synchronizedSet so each add and contains call is atomic; entries
     * are only ever added here, so a type stays marked for the life of the process.
     */
    private final java.util.Set<String> riskyPhoneTypes = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    /** Remembers the account type of a page for the reports that follow. */
    public void saveLoginType(android.content.Context context, String pageType, int type) {
        // Stored before sending, so the report and any later getAccountType or getExposeParam call
        // see the same type; context is not read.
        accountType = type;
        send("saveLoginType", pageType, type);
    }

    public int getAccountType() {
        return accountType;
    }

    public String getPreferStatus() {
        return preferStatus;
    }

    public void setPreferStatus(String status) {
        // null is stored as "", so getPreferStatus never returns null.
        preferStatus = status == null ? "" : status;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String type) {
        // Same null-to-empty rule as setPreferStatus.
        operatorType = type == null ? "" : type;
    }

    /** Whether the phone behind a login type was flagged as risky. */
    public boolean isPhoneRisk(String apiType) {
        // A null type is answered false without a lookup; any other type counts as risky once
        // markPhoneRisk has been called with the same string.
        return apiType != null && riskyPhoneTypes.contains(apiType);
    }

    public void markPhoneRisk(String apiType) {
        riskyPhoneTypes.add(apiType);
    }

    /** The exposure parameters of an operator login page. */
    public Map<String, Object> getExposeParam(String operatorName) {
        // A fresh map on each call, so callers may change it freely; account_type is read at call
        // time, e.g. after saveLoginType(ctx, PAGE_TYPE, 2) the map holds the operator name and
        // account_type 2.
        Map<String, Object> map = new HashMap<>();
        map.put("operator", operatorName);
        map.put("account_type", accountType);
        return map;
    }

    /**
     * Like each method from here to the end, this forwards its varargs under its own method name,
     * so init(a, b) becomes "LoginReporter2.init" with arg0 and arg1.
     */
    public void init(Object... args) {
        send("init", args);
    }

    /**
     * logVerifyTriggered and reportVerifyTriggered send under different names, so a trigger
     * reported through both shows up as two events.
     */
    public void logVerifyTriggered(Object... args) {
        send("logVerifyTriggered", args);
    }

    public void report(Object... args) {
        send("report", args);
    }

    public void reportAction(Object... args) {
        send("reportAction", args);
    }

    public void reportActionResult(Object... args) {
        send("reportActionResult", args);
    }

    public void reportAgreementCheckbox(Object... args) {
        send("reportAgreementCheckbox", args);
    }

    public void reportAgreementClick(Object... args) {
        send("reportAgreementClick", args);
    }

    public void reportBindFailure(Object... args) {
        send("reportBindFailure", args);
    }

    public void reportBindPhoneSuccess(Object... args) {
        send("reportBindPhoneSuccess", args);
    }

    public void reportClick(Object... args) {
        send("reportClick", args);
    }

    public void reportClickLoginFailed(Object... args) {
        send("reportClickLoginFailed", args);
    }

    public void reportClose(Object... args) {
        send("reportClose", args);
    }

    public void reportCode(Object... args) {
        send("reportCode", args);
    }

    public void reportDialogClick(Object... args) {
        send("reportDialogClick", args);
    }

    public void reportDialogShow(Object... args) {
        send("reportDialogShow", args);
    }

    public void reportFirstVerifyResult(Object... args) {
        send("reportFirstVerifyResult", args);
    }

    public void reportLogin(Object... args) {
        send("reportLogin", args);
    }

    public void reportLoginAction(Object... args) {
        send("reportLoginAction", args);
    }

    public void reportLoginAttempt(Object... args) {
        send("reportLoginAttempt", args);
    }

    public void reportLoginClick(Object... args) {
        send("reportLoginClick", args);
    }

    /**
     * reportLoginError, reportLoginFailed and reportLoginFailure are three separate event names;
     * nothing here joins them.
     */
    public void reportLoginError(Object... args) {
        send("reportLoginError", args);
    }

    public void reportLoginFailed(Object... args) {
        send("reportLoginFailed", args);
    }

    public void reportLoginFailure(Object... args) {
        send("reportLoginFailure", args);
    }

    public void reportLoginFinished(Object... args) {
        send("reportLoginFinished", args);
    }

    public void reportLoginResult(Object... args) {
        send("reportLoginResult", args);
    }

    public void reportManagerToggle(Object... args) {
        send("reportManagerToggle", args);
    }

    public void reportNotBindPhone(Object... args) {
        send("reportNotBindPhone", args);
    }

    public void reportOneKeyLogin(Object... args) {
        send("reportOneKeyLogin", args);
    }

    public void reportOperatorAction(Object... args) {
        send("reportOperatorAction", args);
    }

    public void reportPageClick(Object... args) {
        send("reportPageClick", args);
    }

    public void reportPageOpen(Object... args) {
        send("reportPageOpen", args);
    }

    public void reportPageView(Object... args) {
        send("reportPageView", args);
    }

    public void reportPreLogin(Object... args) {
        send("reportPreLogin", args);
    }

    public void reportRecommendDialog(Object... args) {
        send("reportRecommendDialog", args);
    }

    public void reportRecommendLogin(Object... args) {
        send("reportRecommendLogin", args);
    }

    public void reportRetainClick(Object... args) {
        send("reportRetainClick", args);
    }

    public void reportRetainShow(Object... args) {
        send("reportRetainShow", args);
    }

    public void reportSecondVerifyResult(Object... args) {
        send("reportSecondVerifyResult", args);
    }

    public void reportShow(Object... args) {
        send("reportShow", args);
    }

    public void reportSuccess(Object... args) {
        send("reportSuccess", args);
    }

    public void reportVerifyError(Object... args) {
        send("reportVerifyError", args);
    }

    public void reportVerifyResult(Object... args) {
        send("reportVerifyResult", args);
    }

    public void reportVerifyTriggered(Object... args) {
        send("reportVerifyTriggered", args);
    }

    /**
     * Despite the set prefix, this and setPageInfo store nothing; they only send a
     * "LoginReporter2.setLoginStatus" or "LoginReporter2.setPageInfo" event.
     */
    public void setLoginStatus(Object... args) {
        send("setLoginStatus", args);
    }

    public void setPageInfo(Object... args) {
        send("setPageInfo", args);
    }
}
