/*
 * Builds the share-password request: the constructor sets up a Retrofit client over the shared
 * HTTP client with a Gson converter and a fixed base URL, and requestPassword packs the share
 * bean, title, URL and optional credentials into one parameter map for PasswordRetrofitService.
 * Instances come from create or the constructor, and the stored context is used only to resolve
 * the share id.
 */
package com.sankuai.android.share.keymodule.shareChannel.password.request;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ShareEnvUtils;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.keymodule.shareChannel.password.bean.PasswordBean;
import com.sankuai.android.share.util.HttpClientHolder;
import com.sankuai.android.share.util.ShareUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;

public final class PasswordRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only by requestPassword, and there only when the redirect share id flag is on.
     */
    public Context context;
    public Retrofit retrofit;

    static {
        PaladinReporter.reportId(-8795498174130791882L);
    }

    public PasswordRequest(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Each method first asks PatchProxy whether an installed redirect supports it; if so, the
        // call is forwarded to it and the body below is skipped.
        if (PatchProxy.isSupport(params, this, redirect, 4141343)) {
            PatchProxy.accessDispatch(params, this, redirect, 4141343);
            return;
        }
        // A null context leaves both context and retrofit unset, so such an instance has no
        // client.
        if (context == null) {
            return;
        }
        this.context = context;
        // getBaseUrl is called once here, so the base URL is fixed when the instance is built.
        this.retrofit = new Retrofit.Builder().callFactory(HttpClientHolder.getHttpClient()).addConverterFactory(GsonConverterFactory.create()).baseUrl(getBaseUrl()).build();
    }

    /**
     * Returns the Call produced by the service interface; this method does not execute it, so the
     * caller decides when to run it and handles the PasswordBean response.
     */
    public final Call<PasswordBean> requestPassword(ShareBaseBean shareBaseBean, IShareBase.ShareType shareType, String title, String url, String userId, String token) {
        Object[] params = {shareBaseBean, shareType, title, url, userId, token};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 10097519)) {
            return (Call) PatchProxy.accessDispatch(params, this, redirect, 10097519);
        }
        HashMap hashMap = new HashMap();
        hashMap.put("mtShareId", shareBaseBean.getAppShareId());
        hashMap.put("title", title);
        hashMap.put("image", shareBaseBean.getImageUrl());
        hashMap.put("url", url);
        hashMap.put("cid", ShareUtils.getCid(shareBaseBean));
        hashMap.put("biz", 1);
        // A null or empty userId or token is left out of the map rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(userId)) {
            hashMap.put("userId", userId);
        }
        if (!TextUtils.isEmpty(token)) {
            hashMap.put("token", token);
        }
        hashMap.put("pwTemplateKey", shareBaseBean.getPwTemplateKey());
        hashMap.put("pwTemplateIndex", shareBaseBean.getPwTemplateIndex());
        hashMap.put("btn", shareBaseBean.getBtn());
        // redirectShareId is added only when the environment flag is on, and it is resolved from
        // the stored context, the share type and the bean.
        if (ShareEnvUtils.isRedirectShareIdEnabled()) {
            hashMap.put("redirectShareId", ShareUtils.getShareId(this.context, shareType, shareBaseBean));
        }
        // A new service proxy is created on every call from the retrofit built in the constructor.
        return this.retrofit.create(PasswordRetrofitService.class).getPassword(hashMap);
    }

    private String getBaseUrl() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, 881075) ? (String) PatchProxy.accessDispatch(params, this, redirect, 881075) : "https://i.service.example";
    }

    public static PasswordRequest create(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Static factory that gives the same result as the constructor unless a patch is
        // installed.
        return PatchProxy.isSupport(params, null, redirect, 11295165) ? (PasswordRequest) PatchProxy.accessDispatch(params, null, redirect, 11295165) : new PasswordRequest(context);
    }
}
