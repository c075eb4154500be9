/*
 * Loads the SDK's DnsConfigInfo from Horn under the key "httpdns_sdk". init registers a
 * HornConfigCallback for later updates and then delivers any cached copy at once. parseConfig
 * turns the JSON into the config object on both paths.
 */
package com.meituan.android.httpdns.business;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.httpdns.DnsConfig;
import com.meituan.android.httpdns.IConfigInit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ConfigInitImpl implements IConfigInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7393600745300287159L);
    }

    @Override
    public final void init(Context context, String ci, IConfigInit.ConfigCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, ci, callback}, this, changeQuickRedirect, 14395065)) {
            PatchProxy.accessDispatch(new Object[]{context, ci, callback}, this, changeQuickRedirect, 14395065);
            return;
        }
        // Horn must be initialized before register and accessCache are called on it.
        Horn.init(context);
        HashMap<String, Object> hashMap = new HashMap<>();
        // The ci value is sent with the registration only when one is supplied.
        if (ci != null) {
            hashMap.put("ci", ci);
        }
        // Registration happens before the cache read, so updates arriving later still reach the
        // callback.
        Horn.register("httpdns_sdk", new HornConfigCallback(callback), hashMap);
        String cacheStr = Horn.accessCache("httpdns_sdk");
        // With no cached text, nothing is delivered here. If the cached text fails to parse, the
        // callback receives null.
        if (!TextUtils.isEmpty(cacheStr)) {
            DnsConfig.DnsConfigInfo config = parseConfig(cacheStr);
            callback.onConfigLoaded(config);
        }
    }

    public static DnsConfig.DnsConfigInfo parseConfig(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, 10694039)) {
            return (DnsConfig.DnsConfigInfo) PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, 10694039);
        }

        DnsConfig.DnsConfigInfo dnsConfigInfo = null;
        // Any parse failure is printed and null is returned. The JSON literal null also yields
        // null.
        try {
            dnsConfigInfo = new Gson().fromJson(content, DnsConfig.DnsConfigInfo.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return dnsConfigInfo;
    }
}
