package com.meituan.msi.pike;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Request of AggPike.send: a message from the alias; priority above 1 is important.
 */
@MsiSupport
public class AggPikeUploadMessage extends PikeBaseParams {
    public String alias;
    public String content;
    public int priority;
}
