package com.meituan.passport.converter;

/** Receives the user (a pojo.User) of a successful login. */
public interface LoginSuccessCallback extends SuccessHandler {
}
