/*
 * Declares the version check as a Retrofit GET to "appupdate", sending every entry of the given
 * map as a query parameter.
 */
package com.meituan.android.upgrade;

import com.meituan.android.uptodate.model.VersionInfoBean;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.Map;

/**
 * The version server.
 */
public interface UpgradeService {
    @GET("appupdate")
    Call<VersionInfoBean> checkVersion(@QueryMap Map<String, String> params);
}
