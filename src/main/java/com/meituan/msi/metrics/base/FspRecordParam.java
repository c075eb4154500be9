package com.meituan.msi.metrics.base;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Request of "fspRecord": tags of the first-screen record (a JSON object).
 */
@MsiSupport
public class FspRecordParam {
    public Object tags;
}
