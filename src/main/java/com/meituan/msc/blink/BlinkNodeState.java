/*
 * Mutable holder of rendering flags plus name, title and index labels, all starting as false, null
 * or 0. Setters assign directly, without validation or synchronization.
 */
package com.meituan.msc.blink;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

public final class BlinkNodeState {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(5527207208110954431L);
    }

    /**
     * animated has a setter but no getter, so it is read through the public field.
     */
    public boolean animated;
    public boolean enabled;
    public boolean cacheEnabled;
    public boolean batchEnabled;
    public boolean clipped;
    public boolean flushOnBatchComplete;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean getCacheEnabled() {
        return this.cacheEnabled;
    }

    public final boolean getBatchEnabled() {
        return this.batchEnabled;
    }

    public final boolean getClipped() {
        return this.clipped;
    }

    public final boolean getFlushOnBatchComplete() {
        return this.flushOnBatchComplete;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public final void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public final void setBatchEnabled(boolean batchEnabled) {
        this.batchEnabled = batchEnabled;
    }

    public final void setClipped(boolean clipped) {
        this.clipped = clipped;
    }

    public final void setFlushOnBatchComplete(boolean flushOnBatchComplete) {
        this.flushOnBatchComplete = flushOnBatchComplete;
    }

    /**
     * name, title and index have setters only and are read through the public fields.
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
