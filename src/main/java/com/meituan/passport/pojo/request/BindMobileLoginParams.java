package com.meituan.passport.pojo.request;

/** Parameters of the bind-mobile login (carrier token or SMS ticket of the new phone). */
public class BindMobileLoginParams extends PassportRequest<String> {
}
