package com.meituan.msi.bean;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Response with no fields; replies "{}".
 */
@MsiSupport
public final class EmptyResponse {
    public static final EmptyResponse INSTANCE = new EmptyResponse();
}
