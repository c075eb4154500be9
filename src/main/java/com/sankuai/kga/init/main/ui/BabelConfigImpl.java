/*
 * Supplies the babel library's config values, reading most of them from shared static state such
 * as KgaBaseConfig, KgaAppKeys and BaseConfigAsyncTask on every call. Only the package name is
 * cached, and it is kept in BabelInitTask.packageName rather than in this object.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.kga.config.KgaAppKeys;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.init.main.io.BaseConfigAsyncTask;

import java.util.HashMap;
import java.util.Map;

public final class BabelConfigImpl extends com.meituan.android.common.babel.b {
    public final Application application;

    public BabelConfigImpl(Application application2) {
        this.application = application2;
    }

    @Override // com.meituan.android.common.babel.b
    public final String b() {
        return BaseConfigAsyncTask.getMthash();
    }

    @Override // com.meituan.android.common.babel.b
    public final String c() {
        // The package name is looked up once and kept in the static field; if getPackageName
        // throws, the field stays empty, "" is returned and the lookup is retried on the next
        // call.
        if (TextUtils.isEmpty(BabelInitTask.packageName)) {
            try {
                BabelInitTask.packageName = this.application.getPackageName();
            } catch (Exception unused) {
            }
        }
        return BabelInitTask.packageName;
    }

    @Nullable
    @Override // com.meituan.android.common.babel.b
    public final Map<String, Object> d() {
        // A new map is built on each call with one entry, "is64", set from ProcessUtils.is64Bit(),
        // so callers never share it.
        HashMap hashMap = new HashMap();
        hashMap.put("is64", Boolean.valueOf(ProcessUtils.is64Bit()));
        return hashMap;
    }

    @Override // com.meituan.android.common.babel.b
    public final String e() {
        // The same "1.3.0" literal appears in f() below and in the net config of StoreTask.
        return "1.3.0";
    }

    @Override // com.meituan.android.common.babel.b
    public final String f() {
        String buildTime = KgaBaseConfig.getBuildTime();
        return !TextUtils.isEmpty(buildTime) ? "1.3.0." + buildTime : "";
    }

    @Override // com.meituan.android.common.babel.b
    public final String g() {
        return KgaBaseConfig.channel;
    }

    @Override // com.meituan.android.common.babel.b
    public final String h() {
        return KgaAppKeys.appKey;
    }

    @Override // com.meituan.android.common.babel.b
    public final String i() {
        return KgaBaseConfig.uuid;
    }
}
