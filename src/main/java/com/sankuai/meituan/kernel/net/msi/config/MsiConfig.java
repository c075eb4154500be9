/*
 * Holds the MSI settings read through MsiConfigHolder: an enabled flag, a call factory that
 * CallFactories prefers when non-null, and options. The Builder carries only the enabled flag,
 * which defaults to true. build leaves callFactory and options null, so a built config supplies no
 * factory until its public fields are set directly.
 */
package com.sankuai.meituan.kernel.net.msi.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.msi.MsiOptions;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public final class MsiConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;
    public RawCall.Factory callFactory;
    public MsiOptions options;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final RawCall.Factory getCallFactory() {
        return callFactory;
    }

    public final static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean enabled;

        public Builder() {
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14176941)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14176941);
                return;
            }

            // Set only when no patch handles construction; if one does, the flag keeps its default
            // of false.
            enabled = true;
        }

        public final MsiConfig build() {
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2930635)) {
                return (MsiConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2930635);
            }

            MsiConfig msiConfig = new MsiConfig();
            msiConfig.enabled = enabled;
            // With a null factory, CallFactories.getRequestCallFactory falls back to the shared
            // origin factory for any config made here.
            msiConfig.callFactory = null;
            msiConfig.options = null;

            return msiConfig;
        }

    }
}
