/*
 * Listener that IMTShare.registerCallback places in the share activity's registry. Channel clicks
 * become an MTShare.onClickChannel event tagged with the page's taskId, and share status changes
 * end the pending API call. The callback and context are fixed at construction and shared by both
 * methods.
 */
package com.meituan.msi.addapter.share;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.log.MsiLog;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareChannelListener;

import java.util.Collections;

public final class ShareChannelCallback implements ShareChannelListener {
    public final ApiCallback callback;
    public final MsiCustomContext context;

    public ShareChannelCallback(ApiCallback callback, MsiCustomContext context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onChannelClick(int action) {
        // Click events are sent only when the inner args carry a primitive taskId. Without args or
        // taskId the click is dropped silently; a non-primitive value is logged and dropped.
        JsonObject launchParams = context.msiContext.getInnerArgs();
        if (launchParams == null) return;
        JsonElement taskId = launchParams.get("taskId");
        if (taskId == null) return;
        String tid = taskId.isJsonPrimitive() ? taskId.getAsString() : null;
        if (tid == null) {
            MsiLog.d("Share InnerArg error: " + taskId);
            return;
        }
        int channel = -1;
        // Each single-bit action maps to a small channel number, mostly its bit position plus one:
        // 256 becomes 9, but 2048 gives 11 and 1024 gives 12. An unknown action is logged, and the
        // event still goes out with channel -1.
        switch (action) {
            case 1:
                channel = 1;
                break;
            case 2:
                channel = 2;
                break;
            case 4:
                channel = 3;
                break;
            case 8:
                channel = 4;
                break;
            case 16:
                channel = 5;
                break;
            case 32:
                channel = 6;
                break;
            case 64:
                channel = 7;
                break;
            case 128:
                channel = 8;
                break;
            case 256:
                channel = 9;
                break;
            case 512:
                channel = 10;
                break;
            case 2048:
                channel = 11;
                break;
            case 1024:
                channel = 12;
                break;
            case 4096:
                channel = 13;
                break;
            case 8192:
                channel = 14;
                break;
            default:
                MsiLog.d("Share Channel error: " + tid + ", " + action);
                break;
        }
        BroadcastEvent event = new BroadcastEvent("MTShare.onClickChannel", Collections.singletonMap("channel", Integer.valueOf(channel)));
        event.setInnerData(Collections.singletonMap("taskId", tid));
        context.getEventDispatcher().dispatch(event);
    }

    @Override
    public void onShareStatusChanged(IShareBase.ShareType type, OnShareListener.ShareStatus status) {
        // callbackId is static and holds the last registered callback, so a listener left from an
        // earlier share ignores status changes.
        if (IMTShare.callbackId != System.identityHashCode(callback)) {
            return;
        }
        // CANCEL and FAILED fail through the context with different codes, COMPLETE succeeds with
        // no payload, and other statuses do nothing.
        switch (status) {
            case CANCEL:
                context.failWithCode(500, "cancel", ErrorCodes.commonError(10017));
                return;
            case FAILED:
                context.failWithCode(500, "failed", ErrorCodes.shareError(20001));
                return;
            case COMPLETE:
                callback.onSuccess(null);
                return;
        }
    }
}
