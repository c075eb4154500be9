package com.meituan.android.yoda.bean;

/** The texts a business sets for a verification page (server JSON): title, hint and button. */
public class CustomHint {
    public String title;
    public String content;
    public String buttonText;
}
