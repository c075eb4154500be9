/*
 * Holds the settings a Pike client is created with: business id, alias, an extra-info map and an
 * optional executor. Values are collected in the nested Builder, which starts from empty strings,
 * an empty map and no executor. build copies them into a new PikeConfig through its private
 * setters. Most builder methods and the builder's constructor can be replaced by a Robust patch
 * dispatch.
 */
package com.dianping.sdk.pike;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

// api 接口参数
@Keep
public class PikeConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bzId;
    public String alias;
    public Map<String, String> extraInfo;
    public ExecutorService executorService;

    static {
        PaladinReporter.reportId(3797532557373495888L);
    }

    /**
     * The setters are private, so only the nested Builder uses them. The fields themselves stay
     * public and writable.
     */
    private void setBzId(String bzId) {
        this.bzId = bzId;
    }

    private void setAlias(String alias) {
        this.alias = alias;
    }

    private void setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    private void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public String getBzId() {
        return bzId;
    }

    public String getAlias() {
        return alias;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    /**
     * Each setter returns the same builder so calls can be chained before build.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String bzId;
        public String alias;
        public Map<String, String> extraInfo;
        public ExecutorService executorService;

        public Builder() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // A patched constructor skips the defaults below, leaving every field null unless the
            // patch sets it.
            if (PatchProxy.isSupport(args, this, redirect, 3870589)) {
                PatchProxy.accessDispatch(args, this, redirect, 3870589);
                return;
            }
            // With these defaults, a config built without any setter calls has empty strings and
            // an empty map rather than nulls.
            bzId = "";
            alias = "";
            extraInfo = new HashMap<>();
            executorService = null;
        }

        public final Builder bzId(String bzId) {
            Object[] args = {bzId};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1112904)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, 1112904);
            }
            // A null argument is ignored and the previous value kept, so bzId("a") followed by
            // bzId(null) still builds with "a".
            if (bzId != null) {
                this.bzId = bzId;
            }
            return this;
        }

        public final Builder alias(String alias) {
            Object[] args = {alias};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 875079)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, 875079);
            }
            if (alias != null) {
                this.alias = alias;
            }
            return this;
        }

        public final Builder extraInfo(Map<String, String> extraInfo) {
            Object[] args = {extraInfo};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13467907)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, 13467907);
            }
            if (extraInfo != null) {
                // The map is stored as given, not copied, so later changes to the caller's map
                // show up in any config built from it.
                this.extraInfo = extraInfo;
            }
            return this;
        }

        public final Builder executorService(ExecutorService executorService) {
            // Unlike the other setters, this one has no patch point and no null check, so null
            // clears a previously set executor.
            this.executorService = executorService;
            return this;
        }

        public final PikeConfig build() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 16520290)) {
                return (PikeConfig) PatchProxy.accessDispatch(args, this, redirect, 16520290);
            }
            // Each call creates a new PikeConfig, so one builder can produce several configs that
            // all share the same extraInfo map instance.
            PikeConfig pikeConfig = new PikeConfig();
            pikeConfig.setBzId(this.bzId);
            pikeConfig.setAlias(this.alias);
            pikeConfig.setExtraInfo(this.extraInfo);
            pikeConfig.setExecutorService(this.executorService);
            return pikeConfig;
        }
    }
}
