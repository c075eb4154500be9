/*
 * Holds the meta-info updater, runtime and update manager passed to its constructor in public
 * final fields, as an UpdateStateListener; the class body has no members beyond those fields and
 * the constructor.
 */
package com.meituan.msc.modules.update.metainfo;

import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.manager.UpdateManager;
import com.meituan.msc.modules.update.listener.UpdateStateListener;

public final class UpdateStateBinder implements UpdateStateListener {
    public final MSCRuntime engine;
    public final MetaInfoUpdater updater;
    public final UpdateManager manager;

    public UpdateStateBinder(MetaInfoUpdater metaInfoUpdater, MSCRuntime mSCRuntime, UpdateManager updateManager) {
        this.updater = metaInfoUpdater;
        this.engine = mSCRuntime;
        this.manager = updateManager;
    }
}
