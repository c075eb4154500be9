package com.meituan.passport.pojo.request;

/** The other-login-types lookup (its number goes as separate encrypted fields). */
public class CheckLoginTypesRequest extends BaseRequest {
}
