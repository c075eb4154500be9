/*
 * Turns the carrier token of the device's phone into a form map: extra parameters, then type,
 * appId, accessToken, refreshToken and phone, each skipped when its factory is unset or holds
 * null.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionFactory;

import java.util.Map;

/** The carrier token of the device's phone (one-key bind): type, app id and tokens. */
public class MobileTokenRequest extends BaseRequest {
    public ClickActionFactory<Integer> type;
    public ClickActionFactory<String> appId;
    public ClickActionFactory<String> accessToken;
    public ClickActionFactory<String> refreshToken;
    public ClickActionFactory<String> phone;

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = super.getParams();
        put(map, "type", type);
        put(map, "appId", appId);
        put(map, "accessToken", accessToken);
        put(map, "refreshToken", refreshToken);
        put(map, "phone", phone);
        return map;
    }

    /**
     * Same map as getParams, so a named field put later overwrites an extra parameter with the
     * same key.
     */
    public Map<String, Object> build() {
        return getParams();
    }
}
