package com.meituan.passport.converter;

import com.meituan.passport.pojo.User;

/** Turns the user of a verification step into a finished login. */
public interface UserConverter extends SuccessCallback<User> {
}
