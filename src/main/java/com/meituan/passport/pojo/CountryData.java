package com.meituan.passport.pojo;

/** A country chosen on the country code page: its calling code, name and the asking page. */
public class CountryData {
    public String code;
    public String name;
    public String from;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getFrom() {
        return from;
    }
}
