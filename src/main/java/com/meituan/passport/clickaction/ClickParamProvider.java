package com.meituan.passport.clickaction;

/** A view that supplies the current value of one request parameter. */
public interface ClickParamProvider<T> {
    T getParam();
}
