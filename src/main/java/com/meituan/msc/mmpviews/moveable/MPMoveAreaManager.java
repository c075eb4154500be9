package com.meituan.msc.mmpviews.moveable;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;

/**
 * Manager of the movable area ("MSCMovableArea"): the container that movable views move in.
 */
public class MPMoveAreaManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCMovableArea";

    @Override
    public String getName() {
        return NAME;
    }
}
