/*
 * Registers the movable view as MSCMovableView; all other behaviour comes from the shared shell
 * container manager.
 */
package com.meituan.msc.mmpviews.moveable;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;

/**
 * Manager of the movable view ("MSCMovableView").
 */
public class MPMoveViewManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCMovableView";

    @Override
    public String getName() {
        return NAME;
    }
}
