package com.meituan.msc.modules.update.metainfo;

/**
 * Degrade resource whose action execute() has no effect.
 */
public final class NoopDegradeResource implements com.meituan.android.degrade.interfaces.resource.DegradeResource {

    @Override // com.meituan.android.degrade.interfaces.resource.DegradeResource
    public final void execute() {
        // Intentionally does nothing
    }
}
