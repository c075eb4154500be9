/*
 * Retrofit interface that posts form fields and extra headers to a full URL and gets back the
 * Authorization value as an AuthResponse.
 */
package com.meituan.android.mss.msi.upload.auth;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * The app's signing service (authUrl of the upload).
 */
public interface IAuthService {
    /**
     * The URL is passed in full on each call, and headers and fields go out exactly as given.
     */
    @FormUrlEncoded
    @POST
    Call<AuthResponse> postAuth(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);
}
