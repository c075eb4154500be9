/*
 * Holds a successful login result; the shown managers fill only accessToken and uniqueId.
 */
package com.meituan.umc.library.entity;

/**
 * 登录成功获取到的token
 */
public final class LoginInfo {
    /**
     * accessToken
     */
    public String accessToken;
    /**
     * 唯一标识
     */
    public String uniqueId;
    public String reservedB;
    public String reservedC;
    public String refreshToken;
    public String phone;
    public String accessCode;
    public String authCode;
    public String extraInfo;

    /**
     * Prints only accessToken and uniqueId and leaves the other fields out.
     */
    @Override
    public String toString() {
        return "UMCLoginInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                '}';
    }
}
