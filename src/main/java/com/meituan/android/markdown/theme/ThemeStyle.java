/*
 * Holds one text style as plain public fields and lays an override on top of a base style.
 * fontSize, lineHeight and letterSpacing use -1 for unset, while textColor, typeface and the box
 * values treat their constructor defaults as unset. merge builds on copy, so the base style is
 * never changed. In each method here, when PatchProxy.isSupport reports a redirect, the dispatched
 * call runs instead of the body and its result is used.
 */
package com.meituan.android.markdown.theme;

import android.graphics.Color;
import android.graphics.Typeface;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ThemeStyle {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-627935135291862312L);
    }

    /**
     * A negative value means unset; merge only takes an override value of 0 or more.
     */
    public int fontSize;
    public int lineHeight;
    public int letterSpacing;
    public int textColor;
    public Typeface typeface;

    public int marginTop;
    public int marginBottom;

    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    public ThemeStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6913254)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6913254);
            return;
        }
        fontSize = -1;
        lineHeight = -1;
        typeface = Typeface.DEFAULT;
        // Color.BLACK also serves as the unset marker: merge ignores an override whose color is
        // black, so a black override leaves the base color in place.
        textColor = Color.BLACK;
        letterSpacing = -1;
        marginTop = 0;
        marginBottom = 0;
        paddingLeft = 0;
        paddingRight = 0;
        paddingTop = 0;
        paddingBottom = 0;
    }

    public final ThemeStyle copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7731056)) {
            return (ThemeStyle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7731056);
        }
        ThemeStyle s = new ThemeStyle();
        s.fontSize = this.fontSize;
        s.lineHeight = this.lineHeight;
        s.letterSpacing = this.letterSpacing;
        s.textColor = this.textColor;
        s.marginTop = this.marginTop;
        s.marginBottom = this.marginBottom;
        // Only the Typeface reference is copied, so both styles share the same Typeface object.
        s.typeface = this.typeface;
        s.paddingRight = this.paddingRight;
        s.paddingLeft = this.paddingLeft;
        s.paddingTop = this.paddingTop;
        s.paddingBottom = this.paddingBottom;
        return s;
    }

    /**
     * Returns this itself for a null override, otherwise a fresh copy with each set override field
     * laid over the base. Example: a base fontSize of 14 with an override fontSize of -1 keeps 14,
     * while an override of 0 or 16 replaces it.
     */
    public final ThemeStyle merge(ThemeStyle override) {
        if (PatchProxy.isSupport(new Object[]{override}, this, changeQuickRedirect, 7320691)) {
            return (ThemeStyle) PatchProxy.accessDispatch(new Object[]{override}, this, changeQuickRedirect, 7320691);
        }
        if (override == null) return this;
        ThemeStyle result = this.copy();
        if (override.fontSize >= 0) result.fontSize = override.fontSize;
        if (override.lineHeight >= 0) result.lineHeight = override.lineHeight;
        // A null or Typeface.DEFAULT override counts as unset and keeps the base typeface.
        if (override.typeface != null && override.typeface != Typeface.DEFAULT)
            result.typeface = override.typeface;
        if (override.textColor != Color.BLACK) result.textColor = override.textColor;
        if (override.letterSpacing >= 0) result.letterSpacing = override.letterSpacing;
        // A constructor-built override has 0 here, which counts as unset, so only a positive value
        // replaces the base margin or padding.
        if (override.marginTop > 0) result.marginTop = override.marginTop;
        if (override.marginBottom > 0) result.marginBottom = override.marginBottom;
        if (override.paddingLeft > 0) result.paddingLeft = override.paddingLeft;
        if (override.paddingRight > 0) result.paddingRight = override.paddingRight;
        if (override.paddingTop > 0) result.paddingTop = override.paddingTop;
        if (override.paddingBottom > 0) result.paddingBottom = override.paddingBottom;
        return result;
    }
}
