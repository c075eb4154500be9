/*
 * Holds one process-wide ConfigManager whose ConfigSource provider supplies app, user, device and
 * session fields to the metricx code. getInstance hands back the holder's instance, setProvider
 * installs a source and getProvider reads it back, with no locking or volatile on the field.
 * ConfigSource's defaults all mean "unknown": null for most strings, "" for build type, -1 for
 * numbers. MetricxConfig relies on those defaults to tell an unset field from a real one and move
 * on to its next source.
 */
package com.meituan.android.common.metricx;

import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 统管metricx的配置
 */
public final class ConfigManager {

    /**
     * Read by the PatchProxy.isSupport guards in this class; when a guard accepts a call, the
     * method returns the value from PatchProxy.accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2902073955530674905L);
    }

    //单例模式
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built during JVM initialization of InstanceHolder, which happens on first access such as
         * getInstance, so it is created once without explicit locking.
         */
        public static ConfigManager instance = new ConfigManager();
    }

    @NonNull
    public static ConfigManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ConfigManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4179942)) {
            return (ConfigManager) PatchProxy.accessDispatch(args, null, redirect, 4179942);
        }
        return InstanceHolder.instance;
    }

    //提供者
    public ConfigSource provider;
    /**
     * Returns null until setProvider has been called; every lookup in MetricxConfig.infoProvider
     * checks for null before asking the provider.
     */
    public final ConfigSource getProvider() {
        return this.provider;
    }
    /**
     * Replaces any earlier source; setting null makes MetricxConfig fall back to its crash
     * reporter, metrics and snare configs.
     */
    public final void setProvider(final ConfigSource provider) {
        this.provider = provider;
    }

    /**
     * Subclasses override only the fields they can answer, and every default here signals
     * "unknown" so that a chained lookup moves on to the next source.
     */
    public static abstract class ConfigSource {
        public static ChangeQuickRedirect changeQuickRedirect;

        @AnyThread
        public String getAppKey() {
            return null;
        }

        /** Hash of the installed apk. */
        @AnyThread
        public String getApkHash() {
            return null;
        }

        @AnyThread
        public String getUserId() {
            return null;
        }

        /** -1 for none. */
        @AnyThread
        public long getCityId() {
            return -1;
        }

        @AnyThread
        public String getAppName() {
            return null;
        }

        @AnyThread
        public String getVersionName() {
            return null;
        }

        @AnyThread
        public long getSessionTimeout() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6464020)) {
                return (Long) PatchProxy.accessDispatch(args, this, redirect, 6464020);
            }
            // -1 is the "no timeout" marker; MetricxConfig compares against exactly -1, so any
            // other value, including 0, is taken as a real answer.
            return -1;
        }

        @AnyThread
        public String getChannel() {
            return null;
        }

        @AnyThread
        public String getDeviceToken() {
            return null;
        }

        @AnyThread
        public long getTimestamp() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 14721366)) {
                return (Long) PatchProxy.accessDispatch(args, this, redirect, 14721366);
            }
            return -1;
        }

        @AnyThread
        public String getBuildType() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 474216)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, 474216);
            }
            // Unlike the other string getters this defaults to "" rather than null;
            // TextUtils.isEmpty treats both as missing.
            return "";
        }

        @AnyThread
        public String getDeviceId() {
            return null;
        }

        @AnyThread
        public String getSessionId() {
            return null;
        }

        @AnyThread
        public String getEnvironment() {
            return null;
        }

        @AnyThread
        public long getDiskSpace() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13809150)) {
                return (Long) PatchProxy.accessDispatch(args, this, redirect, 13809150);
            }
            // MetricxConfig accepts a disk space only when it is >= 0, so this -1, or any negative
            // value, counts as unknown.
            return -1;
        }
    }

}
