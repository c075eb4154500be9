/*
 * Horn callback that sets the shared flag ShareEnvUtils.wechatSensorEnabled, which stays off
 * unless the config sets share_wechat_org_sensor_enable to true.
 */
package com.sankuai.android.share.common.util;

import com.google.gson.JsonObject;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.util.JsonUtil;

/**
 * 微信SDK传感器组件
 */
public final class WechatSensorCallback implements HornCallback {
    public static final WechatSensorCallback INSTANCE = new WechatSensorCallback();

    @Override
    public void onChanged(boolean success, String result) {
        Object[] objArr = {new Byte(success ? (byte) 1 : (byte) 0), result};
        ChangeQuickRedirect changeQuickRedirect = ShareEnvUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14367142)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14367142);
            return;
        }
        // A failed fetch keeps the previous value, unlike an unparsable result, which turns the
        // sensor off.
        if (!success) {
            return;
        }
        JsonObject json = JsonUtil.parseJsonObject(result);
        if (json == null) {
            // An unparsable result disables the sensor, the same outcome as a missing key under
            // the false default below.
            ShareEnvUtils.wechatSensorEnabled = false;
        } else {
            // 微信SDK传感器组件开关
            ShareEnvUtils.wechatSensorEnabled = JsonUtil.getBoolean(json, "share_wechat_org_sensor_enable", false);
        }
    }
}
