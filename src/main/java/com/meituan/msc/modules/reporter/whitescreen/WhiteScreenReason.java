/*
 * Gathers the signals seen around a blank screen and turns them into one classification code for
 * reporting. Callers fill a Builder with a JS error cause, a page-load cause, WebView log text,
 * extra data with recent timeout timestamps, and service and page states, then call build(). The
 * constructor copies each builder field and derives hasWebViewLog. toMap() then packs the derived
 * code with the raw states and messages. isRecentTimeout reads the clock when withExtraData is
 * called, not when build() runs.
 */
package com.meituan.msc.modules.reporter.whitescreen;

import android.text.TextUtils;

import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 白屏原因的数据包装类
 */
public final class WhiteScreenReason {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4501094683897795041L);
    }

    public boolean hasJsError;
    public boolean hasWebViewLog;
    public volatile boolean hasPageLoadRate;
    public volatile int pageLoadSuccessRateErrorCode = 0;
    public String jsErrorMessage;
    public String webViewLogError;
    public Map<String, Object> extraData;
    /**
     * The constructor copies the builder's states even when they are null, so these defaults last
     * only until it runs.
     */
    public volatile String serviceState = "service_default";
    public volatile String pageState = "page_default";
    public boolean snapshotMode;
    public boolean hasRecentTimeout;

    public WhiteScreenReason(Builder builder) {
        this.hasPageLoadRate = builder.hasPageLoadRate;
        this.pageLoadSuccessRateErrorCode = builder.pageLoadSuccessRateErrorCode;
        this.webViewLogError = builder.webViewLogError;
        this.jsErrorMessage = builder.jsErrorMessage;
        this.hasJsError = builder.hasJsError;
        this.extraData = builder.extraData;
        this.serviceState = builder.serviceState;
        this.pageState = builder.pageState;
        this.snapshotMode = builder.snapshotMode;
        this.hasRecentTimeout = builder.hasRecentTimeout;
        // Derived rather than copied: null or empty log text counts as no log.
        hasWebViewLog = !TextUtils.isEmpty(webViewLogError);
    }

    /**
     * Checks signals in a fixed priority, so the first true one wins: page-load failure, JS error,
     * WebView log, extra data, then the service and page state pair. Example: hasJsError and
     * extraData both set gives 4000, not 5000. With no signal set, page not rendered and service
     * not at appLaunch, it falls through to 3000.
     */
    private int getWhiteScreenReasonErrorCode() {
        if (hasPageLoadRate) {
            return 6000;
        }
        if (hasJsError) {
            return 4000;
        }
        if (hasWebViewLog) {
            return 4005;
        }
        if (extraData != null) {
            return hasRecentTimeout ? 5001 : 5000;
        }
        if (!isPageRendered() && isAppLaunch()) {
            return 1000; //service层启动白屏
        }
        if (isPageRendered() && !isAppLaunch()) {
            return 2000; //page层白屏
        }
        if (isPageRendered() && isAppLaunch()) {
            return 9999;
        }
        return 3000;// service没起来，页面空白
    }

    public final Map<String, Object> toMap() {
        // A new map is built on each call, and its string values may be null.
        Map<String, Object> map = new HashMap<>();
        map.put("whiteScreenReasonErrorCode", getWhiteScreenReasonErrorCode());
        map.put("pageState", pageState);
        map.put("serviceState", serviceState);
        map.put("pageLoadSuccessRateErrorCode", pageLoadSuccessRateErrorCode);
        map.put("webViewLogError", webViewLogError);
        map.put("jsErrorMessage", jsErrorMessage);
        return map;
    }

    /**
     * Which page state counts as rendered depends on snapshot mode; a null pageState gives false
     * in both modes.
     */
    public final boolean isPageRendered() {
        if (snapshotMode) {
            return "page_snapshot_interactive".equals(pageState);
        } else {
            return "page_firstRender".equals(pageState);
        }
    }

    public final boolean isAppLaunch() {
        return "service_appLaunch".equals(serviceState);
    }

    public static final class Builder {
        public boolean hasPageLoadRate;
        public int pageLoadSuccessRateErrorCode;
        public String webViewLogError;
        public String jsErrorMessage;
        public boolean hasJsError;
        public Map<String, Object> extraData;
        public boolean hasRecentTimeout;
        public String serviceState;
        public String pageState;
        public boolean snapshotMode;

        public Builder() {
        }

        /**
         * A null cause clears hasJsError but keeps any jsErrorMessage set by an earlier call.
         */
        public final Builder withJsError(WhiteScreenCause.JsErrorCause jsCause) {
            if (jsCause != null) {
                MSCLogger.log("WhiteScreenReasonRecord", " js error = " + jsCause.getMessage());
                this.hasJsError = true;
                this.jsErrorMessage = jsCause.getMessage();
            } else {
                this.hasJsError = false;
            }
            return this;
        }

        /**
         * A null cause clears hasPageLoadRate but keeps the earlier code, which toMap still
         * reports.
         */
        public final Builder withPageLoadRate(WhiteScreenCause.PageLoadCause pageLoadRate) {
            if (pageLoadRate != null) {
                MSCLogger.log("WhiteScreenReasonRecord", " mPageLoadSuccessRateErrorCode = " + pageLoadRate.getCode());
                this.hasPageLoadRate = true;
                this.pageLoadSuccessRateErrorCode = pageLoadRate.getCode();
            } else {
                this.hasPageLoadRate = false;
            }
            return this;
        }

        public final Builder withWebViewLogError(String webViewLogError) {
            this.webViewLogError = webViewLogError;
            return this;
        }

        public final Builder withExtraData(Map<String, Object> extraData, List<Long> recentTimeOutList) {
            this.extraData = extraData;
            this.hasRecentTimeout = isRecentTimeout(recentTimeOutList);
            return this;
        }

        public final Builder withServiceState(String serviceState) {
            this.serviceState = serviceState;
            return this;
        }

        public final Builder withPageState(String pageState) {
            this.pageState = pageState;
            return this;
        }

        public final Builder withSnapshotMode(boolean snapshotMode) {
            this.snapshotMode = snapshotMode;
            return this;
        }

        public final WhiteScreenReason build() {
            return new WhiteScreenReason(this);
        }

        /**
         * 最近10s内出现至少两次
         */
        private boolean isRecentTimeout(List<Long> timeoutInvokeTimeList) {
            if (timeoutInvokeTimeList == null || timeoutInvokeTimeList.isEmpty()) {
                return false;
            }

            long currentTime = System.currentTimeMillis();
            int count = 0;

            for (Long timeStamp : timeoutInvokeTimeList) {
                // Example: at 20000 ms with timestamps 5000, 12000 and 15000, only 12000 and 15000
                // fall within 10000 ms, so the second match returns true. A timestamp later than
                // now also counts, because the difference is negative.
                if (currentTime - timeStamp <= 10000) {
                    count++;
                    if (count >= 2) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
