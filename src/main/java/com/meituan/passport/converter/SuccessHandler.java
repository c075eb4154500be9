package com.meituan.passport.converter;

/** Receives the result of a successful passport request (untyped form). */
public interface SuccessHandler extends SuccessCallback<Object> {
}
