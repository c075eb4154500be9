package com.meituan.msi.api;

/**
 * An error carried by a failed API reply: type (1 inner, 2 API) and code.
 */
public interface IError {
    int getType();

    int getCode();
}
