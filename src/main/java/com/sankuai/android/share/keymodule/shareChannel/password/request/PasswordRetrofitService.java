package com.sankuai.android.share.keymodule.shareChannel.password.request;

import com.sankuai.android.share.keymodule.shareChannel.password.bean.PasswordBean;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

/** The share password service: a form post that answers the password of a share. */
public interface PasswordRetrofitService {
    @FormUrlEncoded
    @POST("share/password")
    Call<PasswordBean> getPassword(@FieldMap Map<String, Object> params);
}
