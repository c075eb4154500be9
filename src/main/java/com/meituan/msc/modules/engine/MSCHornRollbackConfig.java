package com.meituan.msc.modules.engine;

/**
 * Rollback switches of the MSC container. Each switch, when on, brings back an older behaviour; all
 * are off by default.
 */
public final class MSCHornRollbackConfig {
    private static final MSCHornRollbackConfig INSTANCE = new MSCHornRollbackConfig();

    public final Config config = new Config();

    public static final class Config {
        public boolean enableURLMinBuildId = true;
        public boolean rollbackPrepareBeforeStartPage;
        public boolean rollbackAsyncFusionNavigate;
        public boolean rollbackLoadErrorReportFix;
        public boolean rollbackOfflineBizPackageChange;
        public boolean isRollbackGetRuntimeChange;
        /** Prefetches of a route are merged (a repeated start of the same path is dropped) for all starts. */
        public boolean enablePrefetchMerge;
        /** Data prefetch takes the last location from MSI's location cache. */
        public boolean enableMsiLastLocation = true;
        public boolean rollbackGetMetaInfoCacheError;
        public boolean fixHalfPageBlackScreen = true;
        public boolean rollbackAppRouteParamCheck;
        public boolean rollbackAppPreloadCheck;
        public boolean isRollbackCacheVersionCheck;
        public boolean rollbackSoftInputModeCheck;
        public boolean enableQuickJs;
        /** Imported scripts never load as one combo. */
        public boolean isRollbackImportScriptSupportCombo;
        /** Launch type -> experiment key of the QuickJS experiments. */
        public java.util.Map<String, String> quickJsAbTests = new java.util.HashMap<>();
    }

    public static MSCHornRollbackConfig getInstance() {
        return INSTANCE;
    }

    public static Config get() {
        return INSTANCE.config;
    }

    public static Config getConfig() {
        return INSTANCE.config;
    }

    public static boolean isEnabled() {
        return getInstance().config.enablePrefetchMerge;
    }

    public static boolean enableMsiLastLocation() {
        return getInstance().config.enableMsiLastLocation;
    }

    public static boolean enableQuickJs() {
        return INSTANCE.config.enableQuickJs;
    }

    public static java.util.Map<String, String> getQuickJsAbTests() {
        return INSTANCE.config.quickJsAbTests;
    }

    public static boolean isRollbackSoftInputModeCheck() {
        return INSTANCE.config.rollbackSoftInputModeCheck;
    }

    public static boolean isRollbackAppPreloadCheck() {
        return INSTANCE.config.rollbackAppPreloadCheck;
    }

    public static boolean isRollbackAppRouteParamCheck() {
        return INSTANCE.config.rollbackAppRouteParamCheck;
    }

    public static boolean rollbackPrepareBeforeStartPage() {
        return INSTANCE.config.rollbackPrepareBeforeStartPage;
    }

    public static boolean rollbackAsyncFusionNavigate(String appId) {
        return INSTANCE.config.rollbackAsyncFusionNavigate;
    }
}
