package com.sankuai.android.share.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.ShareState;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Share helpers: ids, report values and the preparation before a channel runs. */
public final class ShareUtils2 {
    /** The share ids handed out per listener key (ShareActivity's "listenercode"). */
    private static final Map<String, String> SHARE_IDS = new HashMap<>();

    private ShareUtils2() {
    }

    /** A new share id: 16 hex characters. */
    public static String generateShareId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public static String generateAppShare() {
        return generateShareId();
    }

    /** The share id of a share panel (by its listener key), made on first use. */
    public static synchronized String getShareId(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String id = SHARE_IDS.get(key);
        if (id == null) {
            id = generateShareId();
            SHARE_IDS.put(key, id);
        }
        return id;
    }

    /** The share id of a bean, made and stored on the bean when it has none. */
    public static String getShareId(Context context, IShareBase.ShareType type, ShareBaseBean bean) {
        if (bean == null) {
            return "";
        }
        if (TextUtils.isEmpty(bean.getShareId())) {
            bean.setShareId(generateShareId());
        }
        return bean.getShareId();
    }

    public static String getChannelShareId(Context context, IShareBase.ShareType type, ShareBaseBean bean) {
        return getShareId(context, type, bean);
    }

    public static String getCid(ShareBaseBean bean) {
        return bean == null || bean.getCid() == null ? "" : bean.getCid();
    }

    public static String getBuName(ShareBaseBean bean) {
        return bean == null || bean.getBuName() == null ? "" : bean.getBuName();
    }

    /** The trace of the share's extra parameters (a JSON object), or null. */
    public static JSONObject getTrace(ShareBaseBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getExtraParameters())) {
            return null;
        }
        try {
            return new JSONObject(bean.getExtraParameters()).optJSONObject("trace");
        } catch (JSONException e) {
            return null;
        }
    }

    /** How the share was ordered on the panel ("-999" when not known). */
    public static String getSortType(ShareBaseBean bean, IShareBase.ShareType type) {
        return "-999";
    }

    /** The link of the share's QR code (the share URL, "-999" when none). */
    public static String getQrCodeUrl(ShareBaseBean bean, IShareBase.ShareType type) {
        return bean == null || TextUtils.isEmpty(bean.getUrl()) ? "-999" : bean.getUrl();
    }

    public static String getQrcodeUrl(ShareBaseBean bean, IShareBase.ShareType type) {
        return getQrCodeUrl(bean, type);
    }

    /** The text of a share: its content, or its title when there is none. */
    public static String getShareContent(Context context, IShareBase.ShareType type, ShareBaseBean bean) {
        if (bean == null) {
            return "";
        }
        return TextUtils.isEmpty(bean.getContent()) ? (bean.getTitle() == null ? "" : bean.getTitle()) : bean.getContent();
    }

    /** Ends the share panel the activity shows. */
    public static void finishShare(Activity activity) {
        if (activity instanceof ShareActivity && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Runs the preparation before a channel shares: the completion runs on the share handler
     * (the aidata feature of the share page views is used when a feature service subscribed,
     * ShareState.shareCallbacks; without it the share goes on at once).
     */
    public static void prepareShare(Context context, final ShareCompleteCallbacks.ShareCompleteCallback completion) {
        ShareCompleteCallbacks callbacks = ShareState.shareCallbacks;
        if (callbacks == null) {
            callbacks = new ShareCompleteCallbacks();
        }
        callbacks.shareHandler.post(new Runnable() {
            @Override
            public void run() {
                completion.onComplete();
            }
        });
    }
}
