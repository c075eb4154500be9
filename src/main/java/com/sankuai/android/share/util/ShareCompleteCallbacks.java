package com.sankuai.android.share.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meituan.android.common.aidata.lightblue.ICepListener;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Completion callbacks of a share. Before a share goes on, the share page-view feature of the
 * aidata service is fetched (FeatureFetchCallback); its answer or failure is posted to
 * shareHandler, which then completes the callback.
 */
public final class ShareCompleteCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** True once the CEP listener of the share page views was subscribed. */
    public static volatile boolean cepRegistered;

    /** Told when a share step completed. */
    public interface ShareCompleteCallback {
        /** No flag set (ShareConstants.DEFAULT_FLAG). */
        int kind = 0;

        void onComplete();
    }

    /** Receives the share page-view events of the aidata CEP stream. */
    public static class CepListener implements ICepListener {
        public final ShareCompleteCallbacks owner;

        public CepListener(ShareCompleteCallbacks owner) {
            this.owner = owner;
        }

        @Override
        public void onCepResult(String event, String data) {
            ShareLogger.log("share CEP " + event + ": " + data);
        }
    }

    public final Handler shareHandler = new Handler(Looper.getMainLooper());
    public CepListener cepListener;
    /** The last share page-view feature fetched (group_share_pv/0), null before. */
    public JsonObject sharePvFeature;
}
