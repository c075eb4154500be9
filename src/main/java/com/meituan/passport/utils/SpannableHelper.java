/*
 * Restyles the URLSpans already in a TextView's text by laying a PassportCommonSpan over each
 * one's range. The two setters differ only in whether a color is set on the builder. The span's
 * updateDrawState then picks the text color and underline from its two fields. The original
 * URLSpans stay in the text alongside the new spans.
 */
package com.meituan.passport.utils;

import android.support.annotation.ColorInt;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 超链接样式
 */
public final class SpannableHelper {

    /** The agreement links of a login page text (underlined links). */
    public static void setupAgreementLinks(TextView textView) {
        // Same result as setUnderlinedUrlSpans; it adds no behavior of its own.
        setUnderlinedUrlSpans(textView);
    }

    public static void setUnderlinedUrlSpans(TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, null, changeQuickRedirect, 2230016)) {
            PatchProxy.accessDispatch(new Object[]{textView}, null, changeQuickRedirect, 2230016);
            return;
        }
        // Text that is not Spannable, such as a plain String, is left unchanged.
        if (!(textView.getText() instanceof Spannable)) return;
        // Spans are looked up from 0 to length minus one. For each, its start and end are read so
        // that the new span covers exactly the same characters.
        URLSpan[] urlSpans = ((Spannable) textView.getText()).getSpans(0, textView.getText().length() - 1, URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            urlSpan.getURL();
            int start = ((Spannable) textView.getText()).getSpanStart(urlSpan);
            int end = ((Spannable) textView.getText()).getSpanEnd(urlSpan);
            PassportCommonSpan.Builder builder = new PassportCommonSpan.Builder();
            // With underline set to true, updateDrawState turns the underline off. Color stays 0,
            // so the paint's link color is used.
            builder.underline = true;
            PassportCommonSpan span = builder.build();
            ((Spannable) textView.getText()).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void setColoredUrlSpans(TextView textView, @ColorInt int color) {
        if (PatchProxy.isSupport(new Object[]{textView, new Integer(color)}, null, changeQuickRedirect, 12765807)) {
            PatchProxy.accessDispatch(new Object[]{textView, new Integer(color)}, null, changeQuickRedirect, 12765807);
            return;
        }
        if (!(textView.getText() instanceof Spannable)) return;
        URLSpan[] urlSpans = ((Spannable) textView.getText()).getSpans(0, textView.getText().length() - 1, URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            urlSpan.getURL();
            int start = ((Spannable) textView.getText()).getSpanStart(urlSpan);
            int end = ((Spannable) textView.getText()).getSpanEnd(urlSpan);
            PassportCommonSpan.Builder builder = new PassportCommonSpan.Builder();
            builder.underline = true;
            // A color of 0 falls back to the paint's link color in updateDrawState, so passing 0
            // gives the same result as setUnderlinedUrlSpans.
            builder.color = color;
            PassportCommonSpan span = builder.build();
            ((Spannable) textView.getText()).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    static {
        PaladinReporter.reportId(3194866725736341219L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * URLSpan subclass with a null URL whose drawing follows its underline and color fields;
     * instances come from Builder.
     */
    public static class PassportCommonSpan extends URLSpan {

        public PassportCommonSpan(final boolean underline, final int color) {
            super((String) null);
            // The redirect check can only follow the super call, which a constructor must make
            // first; a redirect leaves both fields at their defaults of false and 0.
            if (PatchProxy.isSupport(new Object[]{null, new Byte(underline ? (byte) 1 : (byte) 0), new Integer(color)}, this, changeQuickRedirect, 6326804)) {
                PatchProxy.accessDispatch(new Object[]{null, new Byte(underline ? (byte) 1 : (byte) 0), new Integer(color)}, this, changeQuickRedirect, 6326804);
                return;
            }
            this.underline = underline;
            this.color = color;
        }

        @Override
        public final void updateDrawState(final TextPaint ds) {
            if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, 5642767)) {
                PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, 5642767);
                return;
            }
            if (ds != null) {
                // A non-zero color wins, for example 0xFFFF0000 paints the link red; 0 means use
                // the paint's linkColor.
                if (this.color != 0) {
                    ds.setColor(this.color);
                } else {
                    ds.setColor(ds.linkColor);
                }
                // underline 为 true 时不绘制下划线
                ds.setUnderlineText(!this.underline);
            }
        }

        @Override
        public final void onClick(final View widget) {
            if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, 9858668)) {
                PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, 9858668);
                return;
            }
            // Click handling is URLSpan's own, applied to the null URL passed at construction.
            super.onClick(widget);
        }

        /**
         * Mutable holder whose fields default to false and 0. build copies their current values
         * into a new span, so changing the builder afterwards does not affect spans already built.
         */
        public static final class Builder {

            public final PassportCommonSpan build() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14230147)) {
                    return (PassportCommonSpan) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14230147);
                }
                return new PassportCommonSpan(this.underline, this.color);
            }

            public boolean underline;
            public int color;
            public static ChangeQuickRedirect changeQuickRedirect;
        }

        public int color;
        public boolean underline;
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
