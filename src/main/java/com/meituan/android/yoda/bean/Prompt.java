package com.meituan.android.yoda.bean;

/** The prompt of a cyber-identity verification: organisation, app and the business's texts. */
public class Prompt {
    public String orgId;
    public String appId;
    public CustomHint customHint;
}
