package com.meituan.msc.modules.engine;

import com.meituan.msc.lib.interfaces.HornConfigLoader;

/**
 * Rollback switches of the MSC container, from the Horn config "msc_rollback". Each switch, when on,
 * brings back an older behaviour; a switch the config does not name keeps its default.
 */
public final class MSCHornRollbackConfig extends HornConfigLoader<MSCHornRollbackConfig.Config> {
    private static final MSCHornRollbackConfig INSTANCE = new MSCHornRollbackConfig();

    private MSCHornRollbackConfig() {
        super("msc_rollback", Config.class);
    }

    @Override
    public void onRemoteConfigChanged(String remoteConfig) {
        cachedConfig = parseConfig(remoteConfig);
    }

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
        return INSTANCE.getConfig();
    }

    public static boolean isEnabled() {
        return get().enablePrefetchMerge;
    }

    public static boolean enableMsiLastLocation() {
        return get().enableMsiLastLocation;
    }

    public static boolean enableQuickJs() {
        return get().enableQuickJs;
    }

    public static java.util.Map<String, String> getQuickJsAbTests() {
        return get().quickJsAbTests;
    }

    public static boolean isRollbackSoftInputModeCheck() {
        return get().rollbackSoftInputModeCheck;
    }

    public static boolean isRollbackAppPreloadCheck() {
        return get().rollbackAppPreloadCheck;
    }

    public static boolean isRollbackAppRouteParamCheck() {
        return get().rollbackAppRouteParamCheck;
    }

    public static boolean rollbackPrepareBeforeStartPage() {
        return get().rollbackPrepareBeforeStartPage;
    }

    public static boolean rollbackAsyncFusionNavigate(String appId) {
        return get().rollbackAsyncFusionNavigate;
    }
}
