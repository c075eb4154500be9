package com.meituan.msi.view;

/**
 * A component view told when it is attached to, detached from, and released by its container.
 */
public interface MsiLifecycleView {
    void onAttached();

    void onDetached();

    void onRelease();
}
