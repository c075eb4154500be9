/*
 * Describes one forward-geocoding request: the key and the address to look up, an optional city
 * limit and callback name, and a biz tag and search platform held in fields inherited from
 * BaseQuery. The address, callback and city setters return the same object, so these calls can be
 * chained after construction.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.BaseQuery;
import com.sankuai.meituan.mapsdk.search.core.SearchPlatform;

public final class GeocodeQuery extends BaseQuery {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String address; // 查询的地址
    public String callback; // 回调函数名
    public String city; // 城市限定
    public String key; // 开发者key

    static {
        PaladinReporter.reportId(-6539959944805202750L);
    }

    public GeocodeQuery(@NonNull String key, @NonNull String address) {
        // Delegates with an empty biz and a null platform. The patch check here runs only after
        // the four-argument constructor has already set the fields, and it has no early return.
        this(key, address, "", null);
        if (PatchProxy.isSupport(new Object[]{key, address}, this, changeQuickRedirect, 8681741)) {
            PatchProxy.accessDispatch(new Object[]{key, address}, this, changeQuickRedirect, 8681741);
        }
    }

    public GeocodeQuery(@NonNull String key, @NonNull String address, String biz, SearchPlatform searchPlatform) {
        if (PatchProxy.isSupport(new Object[]{key, address, biz, searchPlatform}, this, changeQuickRedirect, 10991035)) {
            PatchProxy.accessDispatch(new Object[]{key, address, biz, searchPlatform}, this, changeQuickRedirect, 10991035);
            return;
        }
        // city and callback are not set here and stay null until their setters are called.
        this.key = key;
        this.address = address;
        this.biz = biz;
        this.searchPlatform = searchPlatform;
    }

    public String getAddress() {
        return this.address;
    }

    public String getCallback() {
        return this.callback;
    }

    public String getCity() {
        return this.city;
    }

    public String getKey() {
        return this.key;
    }

    public GeocodeQuery setAddress(@NonNull String address) {
        this.address = address;
        return this;
    }

    public GeocodeQuery setCallback(String callback) {
        this.callback = callback;
        return this;
    }

    public GeocodeQuery setCity(String city) {
        this.city = city;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be part of a chain.
     */
    public void setKey(@NonNull String key) {
        this.key = key;
    }
}
