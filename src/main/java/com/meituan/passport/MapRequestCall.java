package com.meituan.passport;

import com.meituan.passport.utils.ApiServiceProvider;

import java.util.Map;

import rx.Observable;
import rx.functions.Func2;

/** The login request with a ready parameter map (the cyber-identity tokens), run once the plugin values are in. */
public class MapRequestCall implements Func2<String, String, Observable<com.meituan.passport.pojo.User>> {
    public final Map<String, Object> params;
    public final int kind;

    public MapRequestCall(Map<String, Object> params, int kind) {
        this.params = params;
        this.kind = kind;
    }

    @Override
    public Observable<com.meituan.passport.pojo.User> call(String uuid, String fingerprint) {
        return ApiServiceProvider.getApiService().loginv7(params, "", "", uuid, fingerprint);
    }
}
