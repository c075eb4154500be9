package com.sankuai.android.share.request;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

/** The share info service: the share settings of a business, as JSON {code, msg, data}. */
public interface IShareRequestApi {
    @FormUrlEncoded
    @POST("share/info")
    Call<ResponseBody> shareInfo(@FieldMap Map<String, Object> params);
}
