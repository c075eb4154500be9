/*
 * Gson-mapped switch for business fault handling: an enable flag, a flag read from the
 * "white_or_black" key, and white and black lists of strings.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class BizFaultConfig {

    public boolean enable;

    /**
     * Filled from the JSON key "white_or_black", not from a key matching the field name.
     */
    @SerializedName("white_or_black")
    public boolean enableBlackList;

    @SerializedName("white_list")
    public List<String> whiteList;

    @SerializedName("black_list")
    public List<String> blackList;
}
