package com.sankuai.android.share.bean;

/** Written from its callers; holds only the members they use. */
public class UpdateItemConfig {
}
