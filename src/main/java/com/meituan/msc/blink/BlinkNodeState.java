package com.meituan.msc.blink;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Plain mutable flags and labels with no synchronization, so writers and readers must share a
 * thread or synchronize outside.
 */
public final class BlinkNodeState {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(5527207208110954431L);
    }

    /**
     * animated has a setter but no getter; read the field directly.
     */
    public boolean animated;
    public boolean enabled;
    public boolean checked;
    public boolean focusable;
    public boolean clipped;
    public boolean selectable;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public final boolean getFocusable() {
        return this.focusable;
    }

    public final boolean getClipped() {
        return this.clipped;
    }

    public final boolean getSelectable() {
        return this.selectable;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public final void setClipped(boolean clipped) {
        this.clipped = clipped;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * These start at Java defaults, null, null and 0, until set.
     */
    public String name;
    public String title;
    public int index;

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
