/*
 * Network layer config that reports channel, device id, version name and uuid from KgaBaseConfig,
 * takes tokens from the UserCenter it holds, and adds utm headers to the defaults. Login state is
 * read at each call, so token values follow login and logout without rebuilding this object.
 */
package com.sankuai.kga.init.main.ui;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.passport.UserCenter;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.util.KgaTagBuilder;
import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public final class NetworkConfigImpl extends com.sankuai.network.a.c {
    public final UserCenter userCenter;

    public NetworkConfigImpl(Context context, UserCenter userCenter) {
        super(context);
        this.userCenter = userCenter;
    }

    @Override // com.sankuai.network.a.c
    public final String a() {
        return KgaBaseConfig.channel;
    }

    @Override // com.sankuai.network.a.c
    public final String b() {
        return KgaBaseConfig.deviceId;
    }

    @Override // com.sankuai.network.a.c
    public final String e() {
        return KgaBaseConfig.versionName;
    }

    @Override // com.sankuai.network.a.c
    public final List<NameValuePair> defaultHeaders() {
        // The base class's header list is extended in place; a null result is replaced by a new
        // empty list so the five utm headers are always added.
        List<NameValuePair> defaultHeaders = super.defaultHeaders();
        if (defaultHeaders == null) {
            defaultHeaders = new ArrayList<>();
        }
        // utm-campaign depends on the current login type through KgaTagBuilder, and utm-term is
        // the numeric version code as text, e.g. 100 gives "100".
        defaultHeaders.add(new BasicNameValuePair("utm-campaign", KgaTagBuilder.buildTag(this.userCenter.getLoginType())));
        defaultHeaders.add(new BasicNameValuePair("utm-content", KgaBaseConfig.deviceId));
        defaultHeaders.add(new BasicNameValuePair("utm-medium", "android"));
        defaultHeaders.add(new BasicNameValuePair("utm-source", KgaBaseConfig.channel));
        defaultHeaders.add(new BasicNameValuePair("utm-term", String.valueOf(KgaBaseConfig.versionCode)));
        return defaultHeaders;
    }

    @Override // com.sankuai.network.a.c
    public final String newToken() {
        // token() and newToken() return the same value: the logged-in user's token, or null when
        // nobody is logged in.
        if (this.userCenter.isLogin()) {
            return this.userCenter.getUser().token;
        }
        return null;
    }

    @Override // com.sankuai.network.a.c
    public final String token() {
        if (this.userCenter.isLogin()) {
            return this.userCenter.getUser().token;
        }
        return null;
    }

    @Override // com.sankuai.network.a.c
    public final String unionid() {
        return Statistics.getUnionId();
    }

    @Override // com.sankuai.network.a.c
    public final String uuid() {
        return KgaBaseConfig.uuid;
    }
}
