package com.meituan.msc.modules.update.metainfo;

/**
 * Degrade resource whose action a() has no effect.
 */
public final class NoopDegradeResource implements com.meituan.android.degrade.interfaces.resource.a {

    @Override // com.meituan.android.degrade.interfaces.resource.a
    public final void a() {
        // Intentionally does nothing
    }
}
