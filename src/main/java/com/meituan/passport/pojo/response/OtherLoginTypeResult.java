package com.meituan.passport.pojo.response;

import java.util.List;

/** The other login methods the server has for a number, with the ticket of the lookup. */
public class OtherLoginTypeResult {
    public List<Object> types;
    public String ticket;
    public Object message;
}
