package com.meituan.passport.handler.resume.recommend.data;

import com.meituan.passport.pojo.User;

/** Result the bind-phone H5 page broadcasts back. */
public class BindPhoneH5Result {
    public String bindPhoneType;
    public User user;
    public String refreshUserState;
}
