/*
 * Static facade for passport event logs, with a little per-login state. Every log and report
 * method goes through send, which names the event after the method and turns the varargs into a
 * map keyed arg0, arg1 and so on, then hands both to a.h. setScene stores the scene and restarts
 * the clock that getMetricValue measures from. pageShownState is a bit set read through
 * haveShownPage.
 */
package com.meituan.passport.exception.babel;

import com.meituan.android.common.babel.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Babel logs of the passport flows (page shows, clicks, operator pre-login, results).
 */
public final class BabelLogger {
    /** Reports an event named after the call with its arguments in order. */
    private static void send(String event, Object... args) {
        Map<String, Object> fields = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            // Values are turned into strings with String.valueOf, but a null argument stays null
            // under its key. For example, log("a", 3, null) gives arg0="a", arg1="3" and
            // arg2=null.
            fields.put("arg" + i, args[i] == null ? null : String.valueOf(args[i]));
        }
        // The class name is put before the event name, so logClick sends "BabelLogger.logClick".
        a.h("BabelLogger." + event, fields);
    }

    /** Pages shown so far in this login, as a bit set. */
    public static volatile int pageShownState;
    private static volatile int scene;
    /**
     * Set when the class loads, so before the first setScene, getMetricValue counts from that
     * moment.
     */
    private static volatile long metricStart = System.currentTimeMillis();

    public static void setScene(int newScene) {
        scene = newScene;
        // Resetting the start here makes each scene's metric count from that scene's own
        // beginning.
        metricStart = System.currentTimeMillis();
    }

    /** The page name a tag reports under. */
    public static String getPageName(String tag) {
        return tag == null ? "" : tag;
    }

    public static String getPageName(String tag, Object page) {
        // With a page, the result is the tag, a slash and the page's simple class name: tag
        // "login" and a page of class AccountFragment give "login/AccountFragment". A null tag
        // becomes the text "null" in that case.
        return page == null ? getPageName(tag) : tag + "/" + page.getClass().getSimpleName();
    }

    /** Whether any page was shown in this login. */
    public static boolean haveShownPage(int state) {
        // Any nonzero bit counts, so the result does not tell which page was shown.
        return state != 0;
    }

    /** Milliseconds since the scene began. */
    public static long getMetricValue() {
        // For example, setScene at 1000 ms and a call at 1250 ms give 250.
        return System.currentTimeMillis() - metricStart;
    }

    /**
     * This method and every log and report method below differ only in the event name they pass to
     * send.
     */
    public static void log(Object... args) {
        send("log", args);
    }

    public static void logAction(Object... args) {
        send("logAction", args);
    }

    public static void logAgreementCheck(Object... args) {
        send("logAgreementCheck", args);
    }

    public static void logButtonClick(Object... args) {
        send("logButtonClick", args);
    }

    public static void logClick(Object... args) {
        send("logClick", args);
    }

    public static void logClickEvent(Object... args) {
        send("logClickEvent", args);
    }

    public static void logCloseClick(Object... args) {
        send("logCloseClick", args);
    }

    public static void logCountryCode(Object... args) {
        send("logCountryCode", args);
    }

    public static void logDialogClick(Object... args) {
        send("logDialogClick", args);
    }

    public static void logDialogShow(Object... args) {
        send("logDialogShow", args);
    }

    public static void logEvent(Object... args) {
        send("logEvent", args);
    }

    public static void logException(Object... args) {
        send("logException", args);
    }

    public static void logExpose(Object... args) {
        send("logExpose", args);
    }

    public static void logHit(Object... args) {
        send("logHit", args);
    }

    public static void logLoginClick(Object... args) {
        send("logLoginClick", args);
    }

    public static void logOperator(Object... args) {
        send("logOperator", args);
    }

    public static void logOperatorEvent(Object... args) {
        send("logOperatorEvent", args);
    }

    public static void logOtherLoginClick(Object... args) {
        send("logOtherLoginClick", args);
    }

    public static void logPageShow(Object... args) {
        send("logPageShow", args);
    }

    public static void logRecommendClick(Object... args) {
        send("logRecommendClick", args);
    }

    public static void logRecommendShow(Object... args) {
        send("logRecommendShow", args);
    }

    public static void logResult(Object... args) {
        send("logResult", args);
    }

    public static void logVerifyResult(Object... args) {
        send("logVerifyResult", args);
    }

    public static void report(Object... args) {
        send("report", args);
    }

    public static void reportClick(Object... args) {
        send("reportClick", args);
    }

    public static void reportEvent(Object... args) {
        send("reportEvent", args);
    }

    public static void reportLoginStage(Object... args) {
        send("reportLoginStage", args);
    }

    public static void reportMetric(Object... args) {
        send("reportMetric", args);
    }

    public static void reportPreloginDuration(Object... args) {
        send("reportPreloginDuration", args);
    }

    public static void reportPreloginResult(Object... args) {
        send("reportPreloginResult", args);
    }
}
