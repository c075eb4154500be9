/*
 * Shared on/off flag for subclasses; it starts false and disable only clears it.
 */
package com.meituan.metrics;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class ToggleBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean enabled;

    public final void disable() {
        this.enabled = false;
    }
}
