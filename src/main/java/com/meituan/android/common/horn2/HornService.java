package com.meituan.android.common.horn2;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

/**
 * The Horn config server.
 */
public interface HornService {
    /** POST /hornNew?QUERY with {key: "{etag, query}"}; answers {key: {etag, data}}. */
    @POST
    Call<ResponseBody> mergeHorn(@Url String url, @Body RequestBody body);
}
