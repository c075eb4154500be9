/*
 * Horn callback for the screenshot QR config that stops early when the fetch fails or the result
 * does not parse as a JSON object.
 */
package com.sankuai.android.share.common.util;

import com.google.gson.JsonObject;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.util.JsonUtil;

/**
 * 用于截屏二维码配置的监听回调
 */
public final class ScreenshotQrCallback implements HornCallback {
    public static final ScreenshotQrCallback INSTANCE = new ScreenshotQrCallback();

    @Override
    public void onChanged(boolean success, String result) {
        Object[] objArr = {new Byte(success ? (byte) 1 : (byte) 0), result};
        ChangeQuickRedirect changeQuickRedirect = ShareEnvUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5586846)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5586846);
            return;
        }
        if (!success) {
            return;
        }
        JsonObject json = JsonUtil.parseJsonObject(result);
        if (json == null) {
            return;
        }

        // android_screenshot_qrview_control is read with a default of true, and
        // android_screenshot_share_downgrade with a default of false.
        JsonUtil.getBoolean(json, "android_screenshot_qrview_control", true);
        JsonUtil.getBoolean(json, "android_screenshot_share_downgrade", false);
    }
}
