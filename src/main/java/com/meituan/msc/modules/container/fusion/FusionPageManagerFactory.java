package com.meituan.msc.modules.container.fusion;

/**
 * Factory of the fusion page manager that the host installs in MSCEnvHelper.
 */
public final class FusionPageManagerFactory {
    public FusionPageManager create() {
        return new FusionPageManager();
    }
}
