/*
 * Passes the result of a feature fetch back into the share flow by posting a completion task on
 * the owner's `shareHandler`, so the callback runs on that handler's thread. On success it logs
 * and parses the JSON string and stores what `JsonUtil` finds at "group_share_pv/0" in
 * `owner.sharePvFeature`. On failure nothing is stored and a task with a different code is posted.
 */
package com.sankuai.android.share.util;

import android.os.Handler;
import android.support.annotation.Nullable;

import com.dianping.nvnetwork.fork.TaskRunner;
import com.dianping.nvnetwork.tunnel2.ShareCompleteRunnable;
import com.google.gson.JsonObject;
import com.meituan.android.common.aidata.lightblue.IGetFeatureListener;

import java.util.Objects;

public final class FeatureFetchCallback implements IGetFeatureListener {
    public final ShareCompleteCallbacks.ShareCompleteCallback callback;
    public final ShareCompleteCallbacks owner;

    @Override // com.meituan.android.common.aidata.lightblue.IGetFeatureListener
    public final void onFailed(@Nullable Exception exc) {
        Handler handler = this.owner.shareHandler;
        ShareCompleteCallbacks.ShareCompleteCallback shareCompleteCallback = this.callback;
        // A null callback throws `NullPointerException` here, before anything is posted.
        Objects.requireNonNull(shareCompleteCallback);
        handler.post(new ShareCompleteRunnable(shareCompleteCallback, 5));
    }

    @Override // com.meituan.android.common.aidata.lightblue.IGetFeatureListener
    public final void onSuccess(@Nullable String str) {
        ShareLogger.log(str);
        JsonObject jsonObject = JsonUtil.parseJsonObject(str);
        // The field is written before the post, so it is already set when the posted task runs.
        this.owner.sharePvFeature = JsonUtil.getJsonObject(jsonObject, "group_share_pv/0");
        Handler handler = this.owner.shareHandler;
        ShareCompleteCallbacks.ShareCompleteCallback shareCompleteCallback = this.callback;
        Objects.requireNonNull(shareCompleteCallback);
        handler.post(new TaskRunner(shareCompleteCallback, 3));
    }

    public FeatureFetchCallback(ShareCompleteCallbacks shareCompleteCallbacks, ShareCompleteCallbacks.ShareCompleteCallback shareCompleteCallback) {
        this.owner = shareCompleteCallbacks;
        this.callback = shareCompleteCallback;
    }
}
