package com.meituan.msi.api.result;

import com.meituan.msi.annotations.MsiSupport;

/**
 * What a page opened by link handed back: its result code and "resultData" text.
 */
@MsiSupport
public class PageResult {
    public String resultData;
    public int resultCode;
}
