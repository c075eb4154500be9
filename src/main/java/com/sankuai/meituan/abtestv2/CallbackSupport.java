/*
 * Holds ready-made ABTestCallback implementations that return values fixed when they are built.
 */
package com.sankuai.meituan.abtestv2;

/**
 * Ready-made host callbacks.
 */
public final class CallbackSupport {
    private CallbackSupport() {
    }

    /** Fixed app version and uuid. */
    public static class CallbackHolder implements ABTestCallback {
        private final String appVersion;
        private final String uuid;

        /**
         * Both values are kept exactly as passed, null included, and the getters return them
         * unchanged.
         */
        public CallbackHolder(String appVersion, String uuid) {
            this.appVersion = appVersion;
            this.uuid = uuid;
        }

        @Override
        public String getAppVersion() {
            return appVersion;
        }

        @Override
        public String getUuid() {
            return uuid;
        }
    }
}
