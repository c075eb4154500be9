/*
 * Declares the login, verification, bind and page-data requests of the passport server as retrofit
 * annotations. Each method's annotations fix its HTTP verb, its path and its form or query field
 * names. Callers such as MapRequestCall get an implementation from ApiServiceProvider and
 * subscribe to the returned Observable. The methods that return a Call are run directly by the
 * caller instead.
 */
package com.meituan.passport.api;

import com.meituan.passport.pojo.LoginConfigResult;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.response.OtherLoginTypeResult;
import com.sankuai.meituan.retrofit2.Call;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.pojo.response.SmsResult;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

import rx.Observable;

/**
 * The passport server's login API: forms posted to /user/... paths; the answer is the user (or
 * the step's data) as JSON. Every request carries the two values the login tasks wait for
 * (uuid and fingerprint) as form fields.
 */
public interface PassportApiService {
    /**
     * MapRequestCall calls this with its ready map, empty request and response codes, and the uuid
     * and fingerprint it receives. The map entries are posted as form fields alongside the named
     * ones.
     */
    @FormUrlEncoded
    @POST("user/v7/login")
    Observable<User> loginv7(@FieldMap Map<String, Object> params, @Field("requestCode") String requestCode,
                             @Field("responseCode") String responseCode, @Field("uuid") String uuid,
                             @Field("fingerprint") String fingerprint);

    /**
     * Logs in with a ticket. The map is posted along with the ticket, uuid and fingerprint fields.
     */
    @FormUrlEncoded
    @POST("user/login/ticket")
    Observable<User> ticketLogin(@FieldMap Map<String, Object> params, @Field("ticket") String ticket,
                                 @Field("uuid") String uuid, @Field("fingerprint") String fingerprint);

    /**
     * confirm and type are int arguments, so they reach the form as their decimal text.
     */
    @FormUrlEncoded
    @POST("user/bindmobile/login")
    Observable<User> bindmobilelogin(@FieldMap Map<String, Object> params, @Field("confirm") int confirm,
                                     @Field("type") int type, @Field("uuid") String uuid,
                                     @Field("fingerprint") String fingerprint);

    /**
     * Answers with an SmsResult rather than a User, so this only asks for the bind code and does
     * not log in.
     */
    @FormUrlEncoded
    @POST("user/bindmobile/smscode")
    Observable<SmsResult> bindMobileLoginCode(@FieldMap Map<String, Object> params, @Field("uuid") String uuid,
                                              @Field("fingerprint") String fingerprint);

    /**
     * The arguments run token, fingerprint, uuid, unlike most methods here where uuid comes first.
     * The map is the last argument, so a caller that passes by position must keep this order or
     * values land in the wrong fields.
     */
    @FormUrlEncoded
    @POST("user/login/chinamobile")
    Observable<User> chinamobileLogin(@Field("token") String token, @Field("fingerprint") String fingerprint,
                                      @Field("uuid") String uuid, @Field("operatorType") String operatorType,
                                      @Field("requestCode") String requestCode, @Field("responseCode") String responseCode,
                                      @Field("extra") String extra, @FieldMap Map<String, Object> params);

    /**
     * Same shape as chinamobileLogin, with accessCode and authCode in place of token and
     * operatorType. fingerprint again comes before uuid.
     */
    @FormUrlEncoded
    @POST("user/login/chinatelecom")
    Observable<User> chinatelecomLogin(@Field("accessCode") String accessCode, @Field("fingerprint") String fingerprint,
                                       @Field("uuid") String uuid, @Field("authCode") String authCode,
                                       @Field("requestCode") String requestCode, @Field("responseCode") String responseCode,
                                       @Field("extra") String extra, @FieldMap Map<String, Object> params);

    /**
     * Takes ten arguments, including carrierData and maskedMobile, and ends with the map. A
     * positional mix-up between the many String arguments is not caught by the compiler.
     */
    @FormUrlEncoded
    @POST("user/login/chinaunicom/v2")
    Observable<User> chinaunicomLoginV2(@Field("accessCode") String accessCode, @Field("authCode") String authCode,
                                        @Field("carrierData") String carrierData, @Field("fingerprint") String fingerprint,
                                        @Field("uuid") String uuid, @Field("maskedMobile") String maskedMobile,
                                        @Field("requestCode") String requestCode, @Field("responseCode") String responseCode,
                                        @Field("extra") String extra, @FieldMap Map<String, Object> params);

    /** The login settings: which carriers' one-key login is open. */
    @GET("user/login/config")
    Observable<LoginConfigResult> loginConfig(@Query("uuid") String uuid);

    /** The SMS (or voice, type 1) code of a login by phone: its request code and action. */
    @FormUrlEncoded
    @POST("user/mobile/logincode")
    Observable<SmsRequestCode> mobileLoginCode(@FieldMap Map<String, Object> params, @Field("uuid") String uuid,
                                              @Field("fingerprint") String fingerprint);

    /** Login by phone with the SMS code of a request code. */
    @FormUrlEncoded
    @POST("user/mobile/login")
    Observable<User> mobileLogin(@FieldMap Map<String, Object> params, @Field("uuid") String uuid,
                                 @Field("fingerprint") String fingerprint);

    /** Sends the SMS code of a request code again. */
    @FormUrlEncoded
    @POST("user/mobile/smscode")
    Observable<SmsResult> sendSmsCode(@FieldMap Map<String, Object> params, @Field("uuid") String uuid,
                                      @Field("fingerprint") String fingerprint);

    /** Binds the phone of the SMS code to the account of the ticket and logs it in. */
    @FormUrlEncoded
    @POST("user/bindmobile/verify")
    Observable<User> bindMobile(@FieldMap Map<String, Object> params, @Field("uuid") String uuid,
                                @Field("fingerprint") String fingerprint);

    /**
     * The answer is typed only as a String, so any parsing of the request code is left to the
     * caller.
     */
    @FormUrlEncoded
    @POST("user/verify/requestcode")
    Observable<String> getRequestCode(@FieldMap Map<String, Object> params, @Field("uuid") String uuid,
                                      @Field("fingerprint") String fingerprint);

    /**
     * params is a raw Map and type is a String here. ticket and extra are posted as separate named
     * fields next to the map.
     */
    @FormUrlEncoded
    @POST("user/verify/first")
    Observable<User> firstVerify(@FieldMap Map params, @Field("type") String type, @Field("uuid") String uuid,
                                 @Field("fingerprint") String fingerprint, @Field("requestCode") String requestCode,
                                 @Field("responseCode") String responseCode, @Field("ticket") String ticket,
                                 @Field("extra") String extra);

    /**
     * Carries no uuid or fingerprint fields, only primary, secondary, extra and requestCode next
     * to the map.
     */
    @FormUrlEncoded
    @POST("user/verify/login")
    Observable<User> verifyLogin(@FieldMap Map<String, Object> params, @Field("primary") String primary,
                                 @Field("secondary") String secondary, @Field("extra") String extra,
                                 @Field("requestCode") String requestCode);

    /**
     * bind is a boolean, so it is posted as the text of its value, true or false. The other OAuth
     * values are passed as separate named String fields.
     */
    @FormUrlEncoded
    @POST("user/oauth/login")
    Observable<User> accessTokenOauth(@FieldMap Map params, @Field("type") String type, @Field("accessToken") String accessToken,
                                      @Field("openId") String openId, @Field("bind") boolean bind,
                                      @Field("unionId") String unionId, @Field("appId") String appId,
                                      @Field("uuid") String uuid, @Field("fingerprint") String fingerprint,
                                      @Field("requestCode") String requestCode, @Field("responseCode") String responseCode);

    /**
     * A GET request, so page, uuid and fingerprint go in the URL query instead of a form body. The
     * answer is left as an untyped Object.
     */
    @GET("user/page/data")
    Observable<Object> getPageData(@Query("page") String page, @Query("uuid") String uuid,
                                   @Query("fingerprint") String fingerprint);

    /**
     * requestCode comes before the map here. The answer is an untyped Object that the caller must
     * inspect itself.
     */
    @FormUrlEncoded
    @POST("user/verify/info")
    Observable<Object> info(@Field("requestCode") String requestCode, @FieldMap Map params, @Field("uuid") String uuid,
                            @Field("fingerprint") String fingerprint);

    /** The other login methods of an (encrypted) number. */
    @FormUrlEncoded
    @POST("user/login/othertypes")
    Call<OtherLoginTypeResult> checkOtherLoginTypes(@FieldMap Map<String, Object> params, @Field("mobile") String encryptedMobile,
                                                    @Field("countrycode") String countryCode, @Field("deviceParam") String deviceParam,
                                                    @Field("recommendToken") String recommendToken);

    /** The phone of a carrier token, for the bind of an OAuth account (isSignUp, ticket). */
    @FormUrlEncoded
    @POST("user/bind/getmobile")
    Call<YodaResult> bindGetMobile(@FieldMap Map<String, Object> params, @Field("clientId") String clientId,
                                   @Field("uuid") String uuid, @Field("token") String token);
}
