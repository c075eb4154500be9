package com.meituan.msi.pike;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

/**
 * Request naming the Pike business (bizId) a call is about.
 */
@MsiSupport
public class PikeBaseParams {
    @MsiParamChecker(required = true)
    public String bizId;
}
