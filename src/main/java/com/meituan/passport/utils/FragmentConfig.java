/*
 * Collects the values of the next login or bind page into one Bundle through chained setters, each
 * storing under a fixed key and returning this, so a later call for the same key replaces the
 * earlier value. build and toBundle hand out a new Bundle copied from the held one, so setter
 * calls made afterwards do not change a Bundle already returned.
 */
package com.meituan.passport.utils;

import android.os.Bundle;

/** Builds the arguments of the next login or bind page. */
public class FragmentConfig {
    private final Bundle bundle = new Bundle();

    public FragmentConfig setPhoneNumber(String phoneNumber) {
        bundle.putString("phoneNumber", phoneNumber);
        return this;
    }

    public FragmentConfig setCountryCode(String countryCode) {
        bundle.putString("countryCode", countryCode);
        return this;
    }

    public FragmentConfig setTicket(String ticket) {
        bundle.putString("ticket", ticket);
        return this;
    }

    public FragmentConfig setAction(int action) {
        bundle.putInt("action", action);
        return this;
    }

    public FragmentConfig setRequestCodeValue(String requestCode) {
        bundle.putString("requestCode", requestCode);
        return this;
    }

    /**
     * Stored as a boolean under "codeType", not a string or int, so readers must use getBoolean
     * for this key.
     */
    public FragmentConfig setCodeTypeFlag(boolean voice) {
        bundle.putBoolean("codeType", voice);
        return this;
    }

    public FragmentConfig setOpenId(String openId) {
        bundle.putString("openId", openId);
        return this;
    }

    public FragmentConfig setUnionId(String unionId) {
        bundle.putString("unionId", unionId);
        return this;
    }

    /**
     * Same result as build.
     */
    public Bundle toBundle() {
        return build();
    }

    public Bundle build() {
        return new Bundle(bundle);
    }
}
