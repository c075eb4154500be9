package com.meituan.passport.converter;

/** Turns the user (a pojo.User) of a verification step into a finished login. */
public interface UserConverter extends SuccessHandler {
}
