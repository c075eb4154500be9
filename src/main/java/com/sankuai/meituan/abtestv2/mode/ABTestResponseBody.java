package com.sankuai.meituan.abtestv2.mode;

/**
 * The A/B server's answer envelope.
 */
public class ABTestResponseBody {
    public int code;
    public ABTestServerData body;
}
