/*
 * Horn callback that sets the shared flag ShareEnvUtils.posterUpdateEnabled from the
 * android_share_poster_update_config key, defaulting to true.
 */
package com.sankuai.android.share.common.util;

import com.google.gson.JsonObject;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.util.JsonUtil;

/**
 * 用于海报manager配置的监听回调
 */
public final class PosterConfigCallback implements HornCallback {
    public static final PosterConfigCallback INSTANCE = new PosterConfigCallback();

    @Override
    public void onChanged(boolean success, String result) {

        Object[] objArr = {new Byte(success ? (byte) 1 : (byte) 0), result};
        ChangeQuickRedirect changeQuickRedirect = ShareEnvUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13873121)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13873121);
            return;
        }

        // A failed fetch leaves the flag at whatever value it had before.
        if (!success) {
            return;
        }
        JsonObject json = JsonUtil.parseJsonObject(result);
        // A result that does not parse as a JSON object enables updates, the same outcome as a
        // missing key under the default below.
        if (json == null) {
            ShareEnvUtils.posterUpdateEnabled = true;
            return;
        }

        // 是否更新
        ShareEnvUtils.posterUpdateEnabled = JsonUtil.getBoolean(json, "android_share_poster_update_config", true);

    }
}
