/*
 * Extends the default web-container white set with one fixed base URL. Each getter takes the set
 * returned by the wrapped DefaultWhiteSetImpl, adds entries derived from getBaseUrl, and returns
 * that same set.
 */
package com.sankuai.kga.knb.impl;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinReporter;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.impl.DefaultWhiteSetImpl;

import java.util.Set;

public final class KangarooWhiteSet implements KNBWebManager.IWhiteSet {
    @NonNull
    public DefaultWhiteSetImpl whiteSet;

    static {
        PaladinReporter.reportId(2949848350188412633L);
    }

    public KangarooWhiteSet() {
        this.whiteSet = new DefaultWhiteSetImpl();
    }

    @Override
    public final Set<String> getHostWhiteSet() {
        Set<String> whiteSet = this.whiteSet.getHostWhiteSet();
        // The host set receives both the full URL string and, on the next line, the host parsed
        // from it.
        whiteSet.add(getBaseUrl());
        whiteSet.add(Uri.parse(getBaseUrl()).getHost());
        return whiteSet;
    }

    @NonNull
    @Override
    public final Set<String> getPrefixWhiteSet() {
        Set<String> whiteSet = this.whiteSet.getPrefixWhiteSet();
        whiteSet.add(getBaseUrl());
        return whiteSet;
    }

    @NonNull
    @Override
    public final Set<String> getSchemeWhiteSet() {
        Set<String> whiteSet = this.whiteSet.getSchemeWhiteSet();
        // Only the parsed scheme is added here, not the full URL.
        whiteSet.add(Uri.parse(getBaseUrl()).getScheme());
        return whiteSet;
    }

    public final String getBaseUrl() {
        return "hybrid://app.example/page";
    }
}
