/*
 * Decides whether a share bean carries a usable poster config. If it does, a poster load starts in
 * the background; if not, the bean goes straight to the callback's share path. hasPosterConfig
 * caches the config it finds in the static posterConfig field, and isPosterEnabled then reads that
 * field, so the two calls must run in that order on the same bean. showPoster records lastShowTime
 * before it queues the load task. reportPosterPanelShow sends a metric and a cost log for the
 * outcome of showing the panel.
 */
package com.sankuai.android.share.common.util;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.MultiCallbackAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.UpdateInfoBean;
import com.sankuai.android.share.bean.UpdateItemConfig;
import com.sankuai.android.share.common.ProgressDialogFragment;
import com.sankuai.android.share.util.ShareLogUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class PosterShareHelper {

    /**
     * Declares no methods. Implementations are passed through to PosterLoadTask, and showPoster's
     * fallback path casts them to MultiCallbackAdapter.
     */
    public interface PosterCallback {
    }

    /**
     * When a patch is registered through PatchProxy for one of the ids below, the call is
     * dispatched to it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3459512363404211378L);
    }

    /**
     * Cached thread pool, named for loading poster URLs, that runs each PosterLoadTask off the
     * caller's thread.
     */
    public static final ExecutorService executor = Jarvis.newCachedThreadPool("share-poster-load-url");
    public static final ShareLauncher.WorkExecutor workExecutor = new ShareLauncher.WorkExecutor();

    /**
     * Written only by hasPosterConfig, and only once the extras contain a poster key and the
     * environment is supported. In any other case it keeps the value from an earlier bean.
     */
    public static UpdateItemConfig posterConfig;

    /**
     * Wall-clock milliseconds of the latest showPoster call that found a config. It stays 0 until
     * then.
     */
    public static Long lastShowTime = 0L;

    public static boolean hasPosterConfig(ShareBaseBean shareBaseBean) {
        if (PatchProxy.isSupport(new Object[]{shareBaseBean}, null, changeQuickRedirect, 11539642)) {
            return (boolean) (PatchProxy.accessDispatch(new Object[]{shareBaseBean}, null, changeQuickRedirect, 11539642));
        }

        // A null bean or null extras, a missing poster key, or an unsupported environment each
        // return false before posterConfig is touched.
        if (shareBaseBean == null || shareBaseBean.getExtras() == null || !shareBaseBean.getExtras().containsKey("poster") || !ShareEnvUtils.isSupported())
            return false;
        // The extras value must be an UpdateItemConfig, or this cast throws ClassCastException. A
        // null value is still stored and then yields false.
        posterConfig = (UpdateItemConfig) shareBaseBean.getExtras().get("poster");
        // The URL and the MD5 must both be non-empty; for example, a config with a URL but an
        // empty MD5 is rejected.
        return posterConfig != null && !TextUtils.isEmpty(posterConfig.getUrl()) && !TextUtils.isEmpty(posterConfig.getMd5());
    }

    /**
     * Any loading dialog is dismissed first on both paths. Without a usable config the callback is
     * invoked synchronously, and it must be a MultiCallbackAdapter or the cast throws.
     */
    public static void showPoster(final View anchor, final FragmentActivity activity, final ShareBaseBean shareBean, final @NonNull PosterShareHelper.PosterCallback callback) {
        if (PatchProxy.isSupport(new Object[]{anchor, activity, shareBean, callback}, null, changeQuickRedirect, 519981)) {
            PatchProxy.accessDispatch(new Object[]{anchor, activity, shareBean, callback}, null, changeQuickRedirect, 519981);
            return;
        }
        ProgressDialogFragment.dismissLoading(activity.getSupportFragmentManager());
        if (hasPosterConfig(shareBean)) {
            // The timestamp is taken on the calling thread before the task is queued, so it marks
            // when the poster was requested, not when it loaded.
            lastShowTime = System.currentTimeMillis();
            // The task receives the bean, callback, activity and anchor view, so the rest of the
            // flow continues from the pool thread.
            executor.execute(new PosterLoadTask(shareBean, callback, activity, anchor));
        } else {
            ((MultiCallbackAdapter) callback).share(shareBean);
        }
    }

    /**
     * Reports nothing when shareBean is null. delta is sent both as timeInterval in the metric map
     * and as the cost value in the log. errCode and errDetail are added only when
     * posterPanelSuccess is false.
     */
    public static void reportPosterPanelShow(ShareBaseBean shareBean, boolean posterPanelSuccess, long delta, int errCode, String errDetail) {
        if (PatchProxy.isSupport(new Object[]{shareBean, Byte.valueOf((byte) (posterPanelSuccess ? 1 : 0)), Long.valueOf(delta), Integer.valueOf(errCode), errDetail}, null, changeQuickRedirect, 12880848)) {
            PatchProxy.accessDispatch(new Object[]{shareBean, Byte.valueOf((byte) (posterPanelSuccess ? 1 : 0)), Long.valueOf(delta), Integer.valueOf(errCode), errDetail}, null, changeQuickRedirect, 12880848);
        } else if (shareBean != null) {
            HashMap<String, Object> objectMap = new HashMap<>();
            objectMap.put("timeInterval", delta);
            objectMap.put("buName", shareBean.getBuName());
            objectMap.put("bgName", shareBean.getBgName());
            objectMap.put("cid", shareBean.getCid());
            if (!posterPanelSuccess) {
                objectMap.put("code", errCode); objectMap.put("message", errDetail);
            }

            // The posterPanelSuccess flag picks between the success and fail metric keys, and the
            // same map is sent in both cases.
            com.sankuai.meituan.skyeye.library.core.SkyeyeFacade.getMonitor().reportMetric("biz_share", "share_poster_panel_show", posterPanelSuccess ? "share_poster_panel_show_success" : "share_poster_panel_show_fail", objectMap);
            HashMap<String, Object> tags = new HashMap<>();
            tags.put("showPosterPanel", posterPanelSuccess ? "success" : "fail");
            // The cost log is tagged with the same outcome, as the value success or fail.
            ShareLogUtil.reportPosterPanelShowCost(delta, tags);
        }
    }

    public static boolean isPosterEnabled(ShareBaseBean shareBaseBean) {
        if (PatchProxy.isSupport(new Object[]{shareBaseBean}, null, changeQuickRedirect, 12683666)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{shareBaseBean}, null, changeQuickRedirect, 12683666);
        } else {
            // Calling hasPosterConfig first refreshes posterConfig for this bean. Because of the
            // short-circuit, posterConfig is non-null whenever getVersion runs, and the image
            // update rule then decides whether that version is enabled.
            return hasPosterConfig(shareBaseBean) && UpdateInfoBean.IMAGE.enableUpdate(posterConfig.getVersion());
        }
    }
}
