package com.meituan.passport.converter;

import com.meituan.passport.pojo.User;

/** Receives the user of a successful login. */
public interface LoginSuccessCallback extends SuccessCallback<User> {
}
