package com.meituan.android.risk.mtretrofit.bean;

/**
 * One user credential sent with protected requests (name and value).
 */
public final class User {
    public final String name;
    public final String value;

    public User(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
