/*
 * Resolves each app and device field by asking several sources in a fixed order: first the
 * provider installed in ConfigManager, then the static crash reporter config, then metrics or
 * snare configs for some fields, and for app name, version name and disk space a last lookup
 * through the Android context. infoProvider is the ConfigSource that performs this chain and
 * getInfoProvider hands it out. The three static config fields are assigned elsewhere and
 * null-checked before every use, so any of them may stay unset. Strings count as missing when
 * TextUtils.isEmpty is true and numbers when they equal -1; disk space counts as missing when
 * negative.
 */
package com.meituan.android.common.metricx;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.metricx.helpers.ContextInitializer;
import com.meituan.android.common.metricx.utils.MetricsLogger;
import com.meituan.android.common.metricx.utils.MetricsUtil;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.crashreporter.CrashReporterConfig;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.SnareConfig;

public final class MetricxConfig {

    /**
     * Second source for most fields, asked right after the ConfigManager provider.
     */
    public static CrashReporterConfig crashReporter;
    public static SnareConfig snareConfig;
    public static MetricsConfig metricsConfig;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-5435034622633687281L);
    }

    /**
     * Returns whatever infoProvider currently holds; the field is public and non-final, so it is
     * the object last assigned to it.
     */
    public static ConfigManager.ConfigSource getInfoProvider() {
        return infoProvider;
    }

    /**
     * Every override has the same shape: a non-empty provider answer wins, then each later source
     * in order, then a default. User id, city id and apk hash are not overridden, so they always
     * return the ConfigSource defaults.
     */
    public static ConfigManager.ConfigSource infoProvider = new ConfigManager.ConfigSource() {
        @Override
        public final String getAppKey() {
            // Order is provider, crash reporter, metrics, snare. For example, a provider returning
            // "" with a crash reporter key set yields the crash reporter's key. When no source has
            // a key the result is "", not null.
            ConfigManager.ConfigSource src = ConfigManager.getInstance().getProvider();
            if (null != src) {
                final String key = src.getAppKey();
                if (!TextUtils.isEmpty(key)) {
                    return key;
                }
            }

            // crash reporter
            if (null != crashReporter && !TextUtils.isEmpty(crashReporter.getAppKey())) {
                return crashReporter.getAppKey();
            }
            // metrics
            if (null != metricsConfig && !TextUtils.isEmpty(metricsConfig.getAppKey())) {
                return metricsConfig.getAppKey();
            }
            // snare
            if (null != snareConfig && !TextUtils.isEmpty(snareConfig.appKey)) {
                return snareConfig.appKey;
            }
            return "";
        }

        @Override
        public final String getAppName() {
            ConfigManager.ConfigSource src = ConfigManager.getInstance().getProvider();
            if (null != src) {
                final String name = src.getAppName();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }

            // crash reporter
            if (null != crashReporter && !TextUtils.isEmpty(crashReporter.getAppName())) {
                return crashReporter.getAppName();
            }
            // metrics：该项恒为空
            if (null != metricsConfig && !TextUtils.isEmpty(null)) {
                return null;
            }

            // metrix 特征：读取 manifest 中的 APP_NAME
            Context context = ContextInitializer.InstanceHolder.instance.getContext();
            // The context comes from ContextInitializer, so "" is returned until that context has
            // been set.
            if (context == null) {
                return "";
            }
            try {
                return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData
                        .getString("APP_NAME");
            } catch (Throwable e) {
                // Any failure is logged under the Metricx tag and mapped to "". This includes a
                // missing package, or a null metaData when the app declares no metadata, which
                // surfaces as a NullPointerException.
                MetricsLogger.error("Metricx", e.getMessage(), e);
                return "";
            }
        }

        @Override
        public final String getVersionName() {
            // Order is provider, crash reporter, snare, and finally the package's own version
            // name; the metrics config is not consulted for this field.
            ConfigManager.ConfigSource src = ConfigManager.getInstance().getProvider();
            if (null != src) {
                final String name = src.getVersionName();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }

            // crash reporter
            if (null != crashReporter) {
                final String name = crashReporter.getVersionName();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }

            // snare
            if (null != snareConfig && !TextUtils.isEmpty(snareConfig.versionName)) {
                return snareConfig.versionName;
            }

            // metrix 特征
            Context context = ContextInitializer.InstanceHolder.instance.getContext();
            Object[] args = {context};
            ChangeQuickRedirect redirect = MetricsUtil.changeQuickRedirect;
            String versionName;
            // When the guard accepts this outer call, its result replaces the whole cache path and
            // MetricsUtil.versionName is left unchanged.
            if (PatchProxy.isSupport(args, null, redirect, 16090574)) {
                versionName = (String) PatchProxy.accessDispatch(args, null, redirect, 16090574);
            } else {
                // 缓存为空时从 PackageManager 读取
                if (TextUtils.isEmpty(MetricsUtil.versionName)) {
                    Object[] loadArgs = {context};
                    ChangeQuickRedirect loadRedirect = MetricsUtil.changeQuickRedirect;
                    String loaded;
                    if (PatchProxy.isSupport(loadArgs, null, loadRedirect, 1508849)) {
                        loaded = (String) PatchProxy.accessDispatch(loadArgs, null, loadRedirect, 1508849);
                    } else if (context != null) {
                        try {
                            loaded = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionName;
                            if (loaded == null) {
                                // a package without a version name counts as unloaded too
                                loaded = "";
                            }
                        } catch (Exception e) {
                            // Any lookup failure is stored as "", which keeps the cache "empty" so
                            // a later call retries.
                            loaded = "";
                        }
                    } else {
                        loaded = "";
                    }
                    MetricsUtil.versionName = loaded;
                }
                versionName = MetricsUtil.versionName;
            }
            return versionName;
        }

        @Override
        public final long getSessionTimeout() {
            // Only the provider and the crash reporter are asked. A provider answer is used unless
            // it is exactly -1, so 0 or -5 from the provider is returned as is. The result is -1
            // when neither source has a value.
            ConfigManager.ConfigSource src = ConfigManager.getInstance().getProvider();
            if (null != src) {
                final long t = src.getSessionTimeout();
                if (-1 != t) {
                    return t;
                }
            }

            // crash reporter
            if (null != crashReporter && -1 != crashReporter.getSessionTimeout()) {
                return crashReporter.getSessionTimeout();
            }

            return -1;
        }

        @Override
        public final String getChannel() {
            // Order is provider, then crash reporter; the result is "" when neither has a
            // non-empty channel.
            ConfigManager.ConfigSource src = ConfigManager.getInstance().getProvider();
            if (null != src) {
                final String channel = src.getChannel();
                if (!TextUtils.isEmpty(channel)) {
                    return channel;
                }
            }

            // crash reporter
            if (null != crashReporter && !TextUtils.isEmpty(crashReporter.getChannel())) {
                return crashReporter.getChannel();
            }

            return "";
        }

        @Override
        public final String getDeviceToken() {
            // Unlike every other field, an installed provider decides alone here: its answer is
            // returned even when null or empty. The crash reporter and metrics tokens are read
            // only when no provider is set. With no token anywhere the result is null, not "".
            ConfigManager.ConfigSource src = ConfigManager.getInstance().getProvider();
            if (null != src) {
                final String token = src.getDeviceToken();
                // 允许返回空
                return token;
            }

            // crash reporter
            if (null != crashReporter && !TextUtils.isEmpty(crashReporter.getDeviceToken())) {
                return crashReporter.getDeviceToken();
            }
            // metrics
            if (null != metricsConfig && !TextUtils.isEmpty(metricsConfig.getDeviceToken())) {
                return metricsConfig.getDeviceToken();
            }

            return null;
        }

        @Override
        public final long getTimestamp() {
            // Order is provider, crash reporter, metrics, and -1 marks an unknown time at every
            // step. For example, provider -1 and crash reporter 500 yields 500.
            ConfigManager.ConfigSource src = ConfigManager.getInstance().getProvider();
            if (null != src) {
                final long time = src.getTimestamp();
                if (-1 != time) {
                    return time;
                }
            }

            // crash reporter
            if (null != crashReporter && -1 != crashReporter.getTimestamp()) {
                return crashReporter.getTimestamp();
            }
            // metrics
            if (null != metricsConfig && -1 != metricsConfig.getTimestamp()) {
                return metricsConfig.getTimestamp();
            }
            return -1;
        }

        @Override
        public final String getBuildType() {
            // Order is provider, then crash reporter; the result is "" when neither gives a
            // non-empty build type.
            ConfigManager.ConfigSource src = ConfigManager.getInstance().getProvider();
            if (null != src) {
                final String type = src.getBuildType();
                if (!TextUtils.isEmpty(type)) {
                    return type;
                }
            }

            // crash reporter
            if (null != crashReporter && !TextUtils.isEmpty(crashReporter.getBuildType())) {
                return crashReporter.getBuildType();
            }
            return "";
        }

        @Override
        public final String getDeviceId() {
            // Order is provider, then crash reporter; the result is "" when neither has a
            // non-empty id.
            ConfigManager.ConfigSource src = ConfigManager.getInstance().getProvider();
            if (null != src) {
                final String deviceId = src.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    return deviceId;
                }
            }

            // crash reporter
            if (null != crashReporter && !TextUtils.isEmpty(crashReporter.getDeviceId())) {
                return crashReporter.getDeviceId();
            }
            // metrics：该项恒为空
            if (null != metricsConfig && !TextUtils.isEmpty(null)) {
                return null;
            }
            return "";
        }

        @Override
        public final String getSessionId() {
            // Order is provider, crash reporter, metrics; the result is "" when none has a
            // non-empty session id.
            ConfigManager.ConfigSource src = ConfigManager.getInstance().getProvider();
            if (null != src) {
                final String id = src.getSessionId();
                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
            }

            // crash reporter
            if (null != crashReporter && !TextUtils.isEmpty(crashReporter.getSessionId())) {
                return crashReporter.getSessionId();
            }
            // metrics
            if (null != metricsConfig && !TextUtils.isEmpty(metricsConfig.getSessionId())) {
                return metricsConfig.getSessionId();
            }
            return "";
        }

        @Override
        public final String getEnvironment() {
            // Order is provider, then crash reporter; the result is "" when neither has a
            // non-empty environment.
            ConfigManager.ConfigSource src = ConfigManager.getInstance().getProvider();
            if (null != src) {
                final String env = src.getEnvironment();
                if (!TextUtils.isEmpty(env)) {
                    return env;
                }
            }

            // crash reporter
            if (null != crashReporter && !TextUtils.isEmpty(crashReporter.getEnvironment())) {
                return crashReporter.getEnvironment();
            }
            // metrics：该项恒为空
            if (null != metricsConfig && !TextUtils.isEmpty(null)) {
                return null;
            }
            return "";
        }

        @Override
        public final long getDiskSpace() {
            // The provider's value is accepted only when >= 0, so 0 bytes is a valid answer. The
            // -1 default, or any negative value, falls through to MetricsUtil.getDiskSpace, which
            // is given the ContextInitializer context without a null check.
            ConfigManager.ConfigSource src = ConfigManager.getInstance().getProvider();
            if (null != src) {
                final long space = src.getDiskSpace();
                if (space >= 0) {
                    return space;
                }
            }

            // fallback
            Context context = ContextInitializer.InstanceHolder.instance.getContext();
            return MetricsUtil.getDiskSpace(context);
        }
    };
}
