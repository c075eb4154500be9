/*
 * Holds a successful phone-number result: CmccManager sets only securityPhone, while
 * TelecomManager also sets accessCode, expiredTime and gwAuth.
 */
package com.meituan.umc.library.entity;

/**
 * 获取运营商手机号，成功的返回值
 */
public final class PhoneInfo {
    /**
     * 电话号码
     */
    public String securityPhone;
    /**
     * accesscode
     */
    public String accessCode;
    /**
     * 过期时间
     */
    public int expiredTime;
    /**
     * 网关认证
     */
    public String gwAuth;
    public String phone;

    @Override
    public String toString() {
        return "UMCPhoneInfo{" +
                "securityphone='" + securityPhone + '\'' +
                '}';
    }
}
