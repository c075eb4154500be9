package com.meituan.passport.pojo;

/**
 * The signed-in account as the passport stores it.
 */
public class User {
    public long id;
    public String username;
    public String token;
    public String mobile;
    public String avatarurl;
    /** 1 when the account was registered by this login. */
    public int newreg;
    public int safetyLevel;
    public boolean hasPassword;
    public String loginAuthTicket;
    public boolean isSystemUsername;
}
