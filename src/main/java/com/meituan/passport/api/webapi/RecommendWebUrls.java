/*
 * Each getter returns a fixed address of one recommend-login H5 page; the class keeps no state and
 * cannot be instantiated.
 */
package com.meituan.passport.api.webapi;

/** H5 pages of the recommend login. */
public final class RecommendWebUrls {
    private RecommendWebUrls() {
    }

    public static String getBindPhoneUrl() {
        return "https://account.example/recommend/bindphone";
    }

    public static String getRecommendLoginUrl() {
        return "https://account.example/recommend/login";
    }
}
