/*
 * Runs one of three background share jobs selected by type. Type 0 starts poster, text and image
 * loaders for a bean, waits up to four seconds for them, then queues completion of the callback.
 * Type 1 probes a web page share link through WeChat's redirect bridge and reports a blocked link
 * as a monitoring event. Any other type calls a() on the object stored in shareBean. The
 * constructor arguments fill target, shareBean and payload, and each type casts those fields
 * differently.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.android.share.util.ShareUtils;
import com.sankuai.meituan.retrofit2.b0;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ShareWorkRunnable implements Runnable {
    /**
     * The fields are typed Object because their meaning depends on type: target is a Context for
     * types 0 and 1, shareBean a ShareBaseBean or b0, and payload a callback or media object.
     */
    public final Object target;
    public final Object shareBean;
    public final Object payload;
    public final int type;


    @Override
    public final void run() {
        switch (type) {
            case 0: {
                Context context = (Context) target;
                ShareBaseBean bean = (ShareBaseBean) shareBean;
                ShareLauncher.Callback callback = (ShareLauncher.Callback) payload;
                ChangeQuickRedirect redirect = ShareLauncher.changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{context, bean, callback}, null, redirect, 14341234)) {
                    PatchProxy.accessDispatch(new Object[]{context, bean, callback}, null, redirect, 14341234);
                } else {
                    // three loader tasks count down the latch; wait for them at most 4 seconds
                    CountDownLatch latch = new CountDownLatch(3);
                    try {
                        long start = System.currentTimeMillis();
                        // The poster task goes to the cached pool, while the text and image tasks
                        // share the work executor.
                        ShareLauncher.executor.execute(new ShareLauncher.PosterTask(context, bean, latch));
                        ShareLauncher.workExecutor.execute(new ShareLauncher.TextTask(context, bean, latch));
                        ShareLauncher.workExecutor.execute(new ShareLauncher.ImageTask(context, bean, latch));
                        // The result of await is ignored, so a timeout proceeds exactly like all
                        // three tasks finishing. Completion is therefore queued after about four
                        // seconds at most, even if a task hangs.
                        latch.await(4, TimeUnit.SECONDS);
                        // Logs the elapsed milliseconds from starting the tasks to the end of the
                        // wait.
                        ShareLogger.log("总执行耗时：" + (System.currentTimeMillis() - start));
                    } catch (Exception ignore) {
                        // An Exception such as an interrupt still completes the callback, without
                        // waiting further. Other Throwables complete it and are rethrown.
                        ShareLauncher.workExecutor.execute(new ShareTaskRunnable(callback, 0));
                        return;
                    } catch (Throwable t) {
                        ShareLauncher.workExecutor.execute(new ShareTaskRunnable(callback, 0));
                        throw t;
                    }
                    // On the normal path, completion is also queued on the work executor rather
                    // than run inline.
                    ShareLauncher.workExecutor.execute(new ShareTaskRunnable(callback, 0));
                 }
            }
            break;
            case 1: {
                WXMediaMessage.IMediaObject mediaObject = (WXMediaMessage.IMediaObject) payload;
                Context context = (Context) target;
                ShareBaseBean shareBean = (ShareBaseBean) this.shareBean;
                ChangeQuickRedirect redirect = ShareUtils.changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{mediaObject, context, shareBean}, null, redirect, 1613952)) {
                    PatchProxy.accessDispatch(new Object[]{mediaObject, context, shareBean}, null, redirect, 1613952);
                } else if (mediaObject instanceof WXWebpageObject && ShareEnvUtils.wechatBanCheckEnabled) {
                    ChangeQuickRedirect checkRedirect = ShareUtils.changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[]{context, shareBean}, null, checkRedirect, 16748547)) {
                        PatchProxy.accessDispatch(new Object[]{context, shareBean}, null, checkRedirect, 16748547);
                    } else {
                        // A null bean gives an empty URL, which skips the network request.
                        String url = shareBean != null ? shareBean.getUrl() : "";
                        if (!TextUtils.isEmpty(url)) {
                            // a redirect to another location means WeChat has blocked the shared link
                            HttpURLConnection connection = null;
                            try {
                                // Uri.encode turns the whole share link into a single query value
                                // for the bridge.
                                connection = (HttpURLConnection) com.meituan.metrics.traffic.hurl.UrlConnectionFactory.openConnection(new URL("https://mp.weixinbridge.com/mp/wapredirect?url="
                                        + Uri.encode(url)));
                                // Redirects are not followed, so the 302 status and its location
                                // header can be read directly.
                                connection.setInstanceFollowRedirects(false);
                                connection.setRequestMethod("GET");
                                connection.connect();
                                // A 302 that points back to the same URL is not treated as
                                // blocked, and any other status, such as 200, reports nothing.
                                if (connection.getResponseCode() == 302
                                        && !TextUtils.equals(connection.getHeaderField("location"), url)) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    Uri uri = Uri.parse(url);
                                    // The address is the host followed by the path, without scheme
                                    // or query; for example, host shop and path /item give
                                    // shop/item.
                                    String address = uri != null ? uri.getHost() + uri.getPath() : "";
                                    map.put("url", url);
                                    map.put("address", address);
                                    map.put("bu_name", ShareBeanUtils.getBuName(context, shareBean));
                                    map.put("cid", ShareBeanUtils.getCid(shareBean));
                                    // The event carries the link, its address, the business name
                                    // and the cid. Its message text says, in Chinese, that WeChat
                                    // banned the share link.
                                    com.sankuai.meituan.skyeye.library.core.SkyeyeFacade.getMonitor().reportEvent("biz_share", "share_wechat_org_perception",
                                            "share_wechat_org_perception_banned", "分享链接被微信封禁", map);
                                }
                            } catch (Exception ignore) {
                            } finally {
                                if (connection != null) {
                                    connection.disconnect();
                                }
                            }
                        }
                    }
                }
            }
            break;
            default:{
                ((b0) shareBean).a();
            }
            break;
        }

    }

    /**
     * Arguments map in order to target, shareBean and payload; type 0, for example, expects
     * (context, bean, callback).
     */
    public ShareWorkRunnable(Object source, Object payload, Object extras, int type) {
        this.type = type;
        this.target = source;
        this.shareBean = payload;
        this.payload = extras;
    }

    /**
     * Shortcut for the link probe, which always sets type 1.
     */
    public ShareWorkRunnable(WXMediaMessage.IMediaObject mediaObject, Context context, ShareBaseBean shareBean) {
        this.type = 1;
        this.payload = mediaObject;
        this.target = context;
        this.shareBean = shareBean;
    }
}
