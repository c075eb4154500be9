/*
 * Serves the JS-bridge calls a web page makes into the host app: user, city and fingerprint
 * lookups, login and logout, location, and three share flows (link share, image share, and request
 * code 6 with a mini-program bean). Each entry point answers through the IJSHandlerDelegate it is
 * given, either directly or later from a permission, thread-pool or share callback. The
 * asynchronous paths hold the delegate through a WeakReference and answer via
 * notifySuccess/notifyFailure, so a delegate that has been collected gets no answer. getLocation
 * adds loaders to locationLoaders, and stopLocating stops and drops all of them. Non-http image
 * values are resolved to local files through LocalIdUtils; share and shareImage do this only after
 * a Storage.read permission check succeeds.
 */
package com.sankuai.kga.knb.impl;

import android.content.Context;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.utils.LocalIdUtils;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.singleton.FingerprintHolder;
import com.meituan.android.singleton.MasterLocatorSingleton;
import com.meituan.android.singleton.UuidProviderHolder;
import com.meituan.passport.UserCenter;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.util.ShareUtils;
import com.sankuai.kga.knb.entity.UXUserInfo;
import com.sankuai.kga.knb.share.AbstractShareListener;
import com.sankuai.kga.knb.share.JsCallbackAdapter;
import com.sankuai.kga.knb.share.ShareHelper;
import com.sankuai.kga.singleton.CityControllerSingleton;
import com.sankuai.kga.user.UserManager;
import com.sankuai.kga.util.CityService;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.titans.protocol.utils.UrlUtils;
import com.sankuai.titans.result.IRequestPermissionCallback;
import com.sankuai.titans.result.TitansPermissionUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONObject;

public final class KgaJsPerformer extends AbstractJSBPerformer {
    /**
     * Loaders started by getLocation, in start order. The list size right after adding a loader
     * becomes the id registered with that loader, so the first gets 1 and the second 2.
     * stopLocating empties the list and removeLocationLoader drops one entry.
     */
    public ArrayList<Loader<MtLocation>> locationLoaders;

    /**
     * Only getLocation and share test this for null. Location loaders are built from the host
     * activity's application context, not from this one.
     */
    public Context mContext;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1007322727669699328L);
    }

    public KgaJsPerformer(Context context) {
        locationLoaders = new ArrayList<>();
        this.mContext = context;
    }

    /**
     * Delivers a success result on whatever thread calls it; the performer is only null-checked.
     * When the reference is null or already cleared, the result is dropped without notice, so a
     * late callback never holds the page's handler alive.
     */
    public static void notifySuccess(KgaJsPerformer performer, WeakReference handlerDelegateRef, com.dianping.titansmodel.f result) {
        Objects.requireNonNull(performer);
        if (null != handlerDelegateRef) {
            IJSHandlerDelegate handlerDelegate = (IJSHandlerDelegate) handlerDelegateRef.get();
            if (null != handlerDelegate) {
                handlerDelegate.successCallback(result);
            }
        }
    }

    /**
     * Failure counterpart of notifySuccess, with the same handling of a null or cleared reference.
     */
    public static void notifyFailure(KgaJsPerformer performer, WeakReference handlerDelegateRef, com.dianping.titansmodel.f result) {
        Objects.requireNonNull(performer);
        if (null != handlerDelegateRef) {
            IJSHandlerDelegate handlerDelegate = (IJSHandlerDelegate) handlerDelegateRef.get();
            if (null != handlerDelegate) {
                handlerDelegate.failCallback(result);
            }
        }
    }

    /**
     * Always answers through successCallback, even when nobody is logged in; that case is marked
     * only by userId "-1" and errorMsg. Both union ids are filled whether or not anyone is logged
     * in. An exception from Statistics.getUnionId is logged and leaves unionIdV2 unset.
     */
    @Override
    public void getUserInfo(IJSHandlerDelegate<com.dianping.titansmodel.i> delegate) {
        UserCenter userCenter = UserManager.getInstance().getUserCenter();
        UXUserInfo data = new UXUserInfo();
        if (userCenter != null && userCenter.getUser() != null) {
            data.userId = String.valueOf(userCenter.getUser().id);
            data.token = userCenter.getUser().token;
            data.isNewUser = userCenter.getUser().newreg == 1;
            data.safetyLevel = userCenter.getUser().safetyLevel;
            data.phoneNumber = userCenter.getUser().mobile;
            data.hasPassword = userCenter.getUser().hasPassword;
            data.avatarURL = userCenter.getUser().avatarurl;
            data.userName = userCenter.getUser().username;
        } else {
            data.userId = "-1";
            data.errorMsg = "user not login.";
        }
        com.meituan.android.base.common.util.net.a uuidProvider = UuidProviderHolder.getUuidProvider();
        if (null != uuidProvider) {
            data.unionId = uuidProvider.getUUID();
        }
        try {
            String unionId = Statistics.getUnionId();
            if (!TextUtils.isEmpty(unionId)) {
                data.unionIdV2 = unionId;
            }
        } catch (Exception e) {
            Logan.w("getting unionIdV2 error= " + Log.getStackTraceString(e), 3, new String[]{"getUserInfo"});
        }
        data.type = "mt";

        delegate.successCallback(data);
    }

    /**
     * The outcome depends only on whether c is non-empty at the end. When a controller is present,
     * String.valueOf never returns an empty string, so failure comes only when
     * CityControllerSingleton returns null. "dp" is written to d on both paths.
     */
    @Override
    public void getCityInfo(final IJSHandlerDelegate<com.dianping.titansmodel.c> delegate) {
        final com.dianping.titansmodel.c cityInfo = new com.dianping.titansmodel.c();
        CityService cityController = CityControllerSingleton.getCityController();
        if (null != cityController) {
            cityInfo.c = String.valueOf(cityController.getCityId());
            cityInfo.b_3 = cityController.getCityName();
            cityInfo.a = String.valueOf(cityController.getLocateCityId());
        }
        cityInfo.d = "dp";
        if (TextUtils.isEmpty(cityInfo.c)) {
            cityInfo.errorMsg = "city info is null";
            delegate.failCallback(cityInfo);
        } else {
            delegate.successCallback(cityInfo);
        }
    }

    /**
     * Fails at once when there is no FingerprintManager. Otherwise fingerprint() runs on the KNB
     * thread pool, and its value comes back from that worker thread through the weak reference. If
     * executeOnThreadPool returns false, the task was not taken and "thread error" is reported on
     * the calling thread instead.
     */
    @Override
    public void getFingerprint(com.dianping.titansmodel.apimodel.c data, final IJSHandlerDelegate<com.dianping.titansmodel.d> delegate) {
        final FingerprintManager fingerprintManager = FingerprintHolder.getFingerprintManager();
        if (null == fingerprintManager) {
            com.dianping.titansmodel.d result = new com.dianping.titansmodel.d();
            result.errorMsg = "fingerprint is null";
            delegate.failCallback(result);
            return;
        }
        final WeakReference<IJSHandlerDelegate<com.dianping.titansmodel.d>> delegateRef = new WeakReference<>(delegate);
        if (!KNBRuntime.getRuntime().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                com.dianping.titansmodel.d data = new com.dianping.titansmodel.d();
                data.a = fingerprintManager.fingerprint();
                notifySuccess(KgaJsPerformer.this, delegateRef, data);
            }
        })) {
            com.dianping.titansmodel.d result = new com.dianping.titansmodel.d();
            result.errorMsg = "thread error";
            delegate.failCallback(result);
        }
    }

    @Override
    public void bind(com.dianping.titansmodel.apimodel.a data, IJSHandlerDelegate<Object> delegate) {

    }

    /**
     * Always fails, with a message telling the page to use the uploadFile bridge.
     */
    @Override
    public void uploadPhoto(com.dianping.titansmodel.apimodel.g data, IJSHandlerDelegate<com.dianping.titansmodel.h> delegate) {
        com.dianping.titansmodel.h result = new com.dianping.titansmodel.h();
        result.errorMsg = "请使用uploadFile桥";
        delegate.failCallback(result);
    }

    /**
     * The listener is registered before the login screen opens, so the cookie update that follows
     * a login reaches it. LoginCookieListener answers the delegate and removes itself; nothing is
     * answered here.
     */
    @Override
    public void login(final IJSHandlerDelegate<com.dianping.titansmodel.f> delegate) {

        final JsHost jsHost = delegate.getJsHost();
        UserCenter userCenter = UserManager.getInstance().getUserCenter();
        userCenter.addUpdateCookieListener(new LoginCookieListener(delegate));
        userCenter.startLoginActivity(jsHost.getActivity());
    }

    /**
     * The logout reason comes from the "reason" argument, defaulting to 20000 when it is absent or
     * when the call has no arguments. Success and failure both carry a null result, and failure
     * happens only when UserManager has no UserCenter.
     */
    @Override
    public void logout(final IJSHandlerDelegate<com.dianping.titansmodel.f> delegate) {
        UserCenter userCenter = UserManager.getInstance().getUserCenter();
        if (null != userCenter) {
            BaseJsHandler handler = (BaseJsHandler) delegate;
            userCenter.logout(handler.jsBean().argsJson != null ? handler.jsBean().argsJson.optInt("reason", 20000) : 20000);
            delegate.successCallback(null);
        } else {
            delegate.failCallback(null);
        }

    }


    @Override
    public void pay(com.dianping.titansmodel.apimodel.e data, IJSHandlerDelegate<Object> delegate) {
    }

    /**
     * Claims only request code 6, the single case onPerform handles.
     */
    @Override
    public boolean isPerformerApiSupported(int requestCode) {
        return requestCode == 6;
    }

    /**
     * Calls the superclass first. The sceneToken is read up front because a local image id is
     * resolved against it.
     */
    @Override
    public void onPerform(int requestCode, final JSONObject args, final IJSHandlerDelegate<JsBridgeResult> delegate) {
        super.onPerform(requestCode, args, delegate);

        final String sceneToken = ((BaseJsHandler) delegate).getSceneToken();
        switch (requestCode) {
            case 6:
                // Required fields are checked in this order: miniProgramId, path, title, image,
                // url. The first missing one fails with -400 and its own message. For example,
                // args with an id and a path but no title fail with "missing title", whether or
                // not url is present.
                final String miniProgramId = args.optString("miniProgramId", null);
                if (miniProgramId == null) {
                    JsBridgeResult result = new JsBridgeResult();
                    result.errorCode = -400;
                    result.errorMsg = "missing id";
                    delegate.failCallback(result);
                    return;
                }

                final String path = args.optString("path", null);
                if (path == null) {
                    JsBridgeResult result = new JsBridgeResult();
                    result.errorCode = -400;
                    result.errorMsg = "missing path";
                    delegate.failCallback(result);
                    return;
                }

                String title = args.optString("title", null);
                if (title == null) {
                    JsBridgeResult result = new JsBridgeResult();
                    result.errorCode = -400;
                    result.errorMsg = "missing title";
                    delegate.failCallback(result);
                    return;
                }

                // A non-empty image that is not an http(s) URL is taken as a local id and replaced
                // by the absolute path of the file LocalIdUtils returns. When no file is found,
                // the raw value is kept. This path makes no permission check.
                String image = args.optString("image", null);
                if (!(TextUtils.isEmpty(image) || URLUtil.isHttpsUrl(image) || URLUtil.isHttpUrl(image))) {
                    File f = LocalIdUtils.getFile(image, sceneToken);
                    if (f != null) {
                        image = f.getAbsolutePath();
                    }
                }
                // Only an absent image fails here. An empty string is not null, so it goes into
                // the bean as is.
                final String imageUrl = image;
                if (imageUrl == null) {
                    JsBridgeResult result = new JsBridgeResult();
                    result.errorCode = -400;
                    result.errorMsg = "missing imageUrl";
                    delegate.failCallback(result);
                    return;
                }

                String url = args.optString("url", null);
                if (url == null) {
                    JsBridgeResult result = new JsBridgeResult();
                    result.errorCode = -400;
                    result.errorMsg = "missing url";
                    delegate.failCallback(result);
                    return;
                }

                // type defaults to 0, and a missing content gives an empty description.
                final int type = args.optInt("type", 0);

                final String desc = args.optString("content", "");

                ShareBaseBean bean = new ShareBaseBean(title, desc, url, imageUrl);
                bean.setAppId(miniProgramId);
                bean.setMiniProgramPath(path);
                bean.setMiniProgramType(type);

                // The host is checked only after the bean is built; without a host or activity the
                // call fails with -500.
                final JsHost jsHost = delegate.getJsHost();
                if (jsHost == null || jsHost.getActivity() == null) {
                    JsBridgeResult result = new JsBridgeResult();
                    result.errorCode = -500;
                    result.errorMsg = "no host";
                    delegate.failCallback(result);
                    return;
                }

                // Weak, so a share callback that outlives the page does not keep the delegate
                // reachable.
                final WeakReference<IJSHandlerDelegate<JsBridgeResult>> delegateRef = new WeakReference<>(delegate);

                // Called with channel -1 before the share starts, on every call that gets this
                // far.
                ShareHelper.reportShareError(delegate.getJsHost().getUrl(), "shareMiniProgram", "MiniProgram", -1);

                // Shares with flag 128, no channel list and no separate mini-program bean. onFail
                // and onSuccess answer through notifyFailure and notifySuccess, so a cleared
                // delegate hears nothing.
                new ShareHelper(jsHost.getActivity()).share(128, null, bean, null, jsHost.getActivity(), new AbstractShareListener() {
                    @Override
                    public void onFail(int errorCode, String message) {
                        JsBridgeResult result = new JsBridgeResult();
                        result.errorCode = errorCode;
                        result.errorMsg = message;

                        notifyFailure(KgaJsPerformer.this, delegateRef, result);
                    }

                    @Override
                    public void onAction(int shareChannel) {
                        JsBridgeResult result = new JsBridgeResult();
                        result.putProperty("channel", -1);
                        result.putProperty("sharedTo", ShareUtils.getChannelName(shareChannel));

                        notifyFailure(KgaJsPerformer.this, delegateRef, result);
                    }

                    @Override
                    public void onSuccess(int productType, int shareChannel) {
                        notifySuccess(KgaJsPerformer.this, delegateRef, new JsBridgeResult());
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The mode argument picks both the permission id and the loader strategy. "instant" and
     * "accurate" need "Locate.continuous" and are not singleton. Any other value, including a
     * missing mode, needs "Locate.once" with the normal strategy and singleton set. The loader is
     * built and started only inside the permission callback, so every failure after the context
     * check arrives there, with the permission error code, -500 or -501.
     */
    @Override
    public void getLocation(final JSONObject data, final IJSHandlerDelegate<JsBridgeResult> delegate) {
        Logan.w("getLocation exec", 35, new String[]{"location"});

        if (null == mContext) {
            Logan.w("fail callback exec,code = -500,mContext is null", 35, new String[]{"location"});
            JsBridgeResult result = new JsBridgeResult();
            result.errorCode = -500;
            result.errorMsg = "no context";
            delegate.failCallback(result);
        } else {
            String tmpMode = data.optString("mode", null);
            LocationLoaderFactory.LoadStrategy tmpLoadStrategy;
            final String modeKey;
            final boolean singleton;
            if ("instant".equals(tmpMode)) {
                modeKey = "Locate.continuous";
                singleton = false;
                tmpLoadStrategy = LocationLoaderFactory.LoadStrategy.instant;
            } else if ("accurate".equals(tmpMode)) {
                modeKey = "Locate.continuous";
                singleton = false;
                tmpLoadStrategy = LocationLoaderFactory.LoadStrategy.accurate;
            } else {
                modeKey = "Locate.once";
                singleton = true;
                tmpLoadStrategy = LocationLoaderFactory.LoadStrategy.normal;
            }

            String permissionId = modeKey;
            final String sceneToken = ((BaseJsHandler) delegate).getSceneToken();
            final LocationLoaderFactory.LoadStrategy loadStrategy = tmpLoadStrategy;
            final boolean finalSingleton = singleton;
            TitansPermissionUtil.checkSelfPermission(delegate.getJsHost().getActivity(), permissionId, sceneToken, new IRequestPermissionCallback() {
                @Override
                public void onResult(boolean ret, int errorCode) {
                    if (!ret) {
                        Logan.w("fail callback exec,code = " + errorCode + ",permission denied", 35, new String[]{"location"});

                        JsBridgeResult result = new JsBridgeResult();
                        result.errorCode = errorCode;
                        result.errorMsg = "no permission for location，permissionId=" + modeKey + "，sceneToken=" + sceneToken;

                        delegate.failCallback(result);
                    } else {
                        try {
                            // The timeout defaults to 15000 and travels as a string in
                            // extraParams. type is kept, in its own casing, only when it equals
                            // GCJ02 or WGS84 ignoring case. For example, "wgs84" stays "wgs84",
                            // while "BD09" becomes "GCJ02".
                            long timeout = data.optLong("timeout", 15000);
                            String tmpType = data.optString("type", "GCJ02");
                            String type = "GCJ02".equalsIgnoreCase(tmpType) || "WGS84".equalsIgnoreCase(tmpType) ? tmpType : "GCJ02";
                            boolean raw = data.optBoolean("raw", false);
                            com.meituan.android.common.locate.loader.LoadConfigImpl extraParams = new com.meituan.android.common.locate.loader.LoadConfigImpl();
                            extraParams.put("locationTimeout", String.valueOf(timeout));
                            // The sceneToken is passed as business_id, and the same token goes to
                            // MtLocationLoaderWrapper.forActivity.
                            extraParams.put("business_id", sceneToken);
                            com.meituan.android.privacy.locate.MtLocationLoaderWrapper loaderFactory = com.meituan.android.privacy.locate.MtLocationLoaderWrapper.forActivity(
                                    delegate.getJsHost().getActivity(), sceneToken, MasterLocatorSingleton.getMasterLocator());
                            if (null == loaderFactory) {
                                Logan.w("fail callback exec,code = -500,locationLoaderFactory is null", 35, new String[]{"location"});
                                JsBridgeResult result = new JsBridgeResult();
                                result.errorCode = -500;
                                result.errorMsg = "no loader";
                                delegate.failCallback(result);
                                return;
                            }
                            final Loader<MtLocation> loader = loaderFactory.createLoader(delegate.getJsHost().getActivity().getApplicationContext(),
                                    loadStrategy, extraParams);
                            // The loader is added before registering, so the list size gives it a
                            // 1-based id. With two loaders already held, the new one registers as
                            // 3. Ids restart after stopLocating and can repeat after
                            // removeLocationLoader.
                            locationLoaders.add(loader);
                            loader.registerListener(locationLoaders.size(), new LocationCallback(new WeakReference<>(delegate), type, KgaJsPerformer.this, raw, finalSingleton));
                            Logan.w("startLoading for location sdk", 35, new String[]{"location"});
                            loader.startLoading();
                        } catch (Exception e) {
                            Logan.w("fail callback exec code=-501,exception occur： " + Log.getStackTraceString(e), 35, new String[]{"location"});
                            JsBridgeResult result = new JsBridgeResult();
                            result.errorCode = -501;
                            result.errorMsg = Log.getStackTraceString(e);
                            delegate.failCallback(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * Walks from the end, so removing by index never shifts an entry not yet visited. Each loader
     * is stopped before it is dropped.
     */
    @Override
    public void stopLocating() {
        Logan.w("stopLocating for location sdk", 35, new String[]{"location"});

        for (int i = locationLoaders.size() - 1; i >= 0; i--) {
            locationLoaders.get(i).stopLoading();
            locationLoaders.remove(i);
        }
    }

    /**
     * Remote or empty image URLs go straight to doShare. Any other value is treated as a local id:
     * Storage.read is asked first, then LocalIdUtils resolves the id to a file path, and the raw
     * value is kept when no file is found. When data or mContext is null, it only logs and
     * returns.
     */
    @Override
    public void share(com.dianping.titansmodel.apimodel.f data, final IJSHandlerDelegate<com.dianping.titansmodel.ShareJsResult> delegate) {
        Logan.w("share exec", 35, new String[]{"share"});

        if (null == data || null == mContext) {
            Logan.w("param null or mContext null", 35, new String[]{"share"});
            return;
        }

        final int shareType = data.a;
        final int[] channels = data.l;
        // True whenever data.g is non-empty; doShare uses it to decide whether to build the second
        // bean.
        final boolean isLunch = !TextUtils.isEmpty(data.g);
        final String imgUrl = data.b_3;

        //外链
        if (TextUtils.isEmpty(imgUrl) || URLUtil.isHttpsUrl(imgUrl) || URLUtil.isHttpUrl(imgUrl)) {
            doShare(data, delegate, shareType, channels, isLunch, imgUrl);
            return;
        }

        //本地文件，需要转义
        final String sceneToken = ((BaseJsHandler) delegate).getSceneToken();
        // A final alias, so the permission callback can pass the same object on.
        final com.dianping.titansmodel.apimodel.f finalData = data;
        TitansPermissionUtil.checkSelfPermission(delegate.getJsHost().getActivity(), "Storage.read", sceneToken, new IRequestPermissionCallback() {
            @Override
            public void onResult(boolean ret, int errorCode) {
                if (!ret) {
                    com.dianping.titansmodel.ShareJsResult result = new com.dianping.titansmodel.ShareJsResult();
                    result.errorCode = errorCode;
                    result.errorMsg = "no permission for Storage.read，sceneToken:" + sceneToken;
                    delegate.failCallback(result);
                } else {
                    File f = LocalIdUtils.getFile(imgUrl, sceneToken);
                    String imageUrl = imgUrl;
                    if (null != f) {
                        imageUrl = f.getAbsolutePath();
                    }
                    doShare(finalData, delegate, shareType, channels, isLunch, imageUrl);
                }
            }
        });
    }

    /**
     * Builds up to two beans and hands them to ShareHelper with shareType and channels unchanged.
     * The token stripping writes back into data.c, so the caller's object is changed.
     */
    public final void doShare(com.dianping.titansmodel.apimodel.f data, IJSHandlerDelegate<com.dianping.titansmodel.ShareJsResult> delegate, int shareType, int[] channels, boolean isLunch, String imgUrl) {
        //是否单独分享到微信小程序
        boolean isWeixinMiniProgram = false;
        // shareType is tested only when there is no channel list; with a list, exactly one entry
        // that maps to 128 is needed. For example, channels null with shareType 128 sets the flag,
        // while a list of two entries never does.
        if (null == channels) {
            if (128 == shareType) {
                isWeixinMiniProgram = true;
            }
        } else {
            if (channels.length == 1 && 128 == ShareHelper.ShareCodeMapper.toFlag(channels[0])) {
                isWeixinMiniProgram = true;
            }
        }

        // strip the token from the shared url; failures leave the url unchanged
        if (data != null && !TextUtils.isEmpty(data.c)) {
            try {
                data.c = UrlUtils.removeTokenInUrl(data.c);
            } catch (Exception e) {
            }
        }

        // There are four cases. Not flagged: build bean, plus shareWeixinMiniBean when isLunch.
        // Flagged: build only shareWeixinMiniBean when isLunch, otherwise only bean. So a flagged
        // call with isLunch passes bean as null. The mini bean takes data.i as its image, while
        // bean takes the resolved imgUrl and data.f as its analytics tag.
        ShareBaseBean bean = null;
        ShareBaseBean shareWeixinMiniBean = null;
        if (!isWeixinMiniProgram) {
            if (isLunch) {
                shareWeixinMiniBean = new ShareBaseBean(data.e, data.d, data.c, data.i, data.k);
                shareWeixinMiniBean.setAppId(data.g);
                shareWeixinMiniBean.setMiniProgramPath(data.h);
                shareWeixinMiniBean.setMiniProgramType(data.j);
            }
            bean = new ShareBaseBean(data.e, data.d, data.c, imgUrl, data.k);
            bean.setAnalyticsTag(data.f);
        } else {
            if (isLunch) {
                shareWeixinMiniBean = new ShareBaseBean(data.e, data.d, data.c, data.i, data.k);
                shareWeixinMiniBean.setAppId(data.g);
                shareWeixinMiniBean.setMiniProgramPath(data.h);
                shareWeixinMiniBean.setMiniProgramType(data.j);
            } else {
                bean = new ShareBaseBean(data.e, data.d, data.c, imgUrl, data.k);
                bean.setAnalyticsTag(data.f);
            }
        }

        final JsHost jsHost = delegate.getJsHost();
        if (null != jsHost && null != jsHost.getActivity()) {
            // reportShareError runs only when a single target is known. That is either a one-entry
            // list whose flag is not -1, or no list and a shareType with exactly one bit set. For
            // example, shareType 128 is reported, while 384 (128|256) has two bits and is not. The
            // share itself runs in both cases.
            if (null != channels && channels.length == 1 && ShareHelper.ShareCodeMapper.toFlag(channels[0]) != -1) {
                ShareHelper.reportShareError(delegate.getJsHost().getUrl(), "share", ShareHelper.ShareCodeMapper.toChannelName(ShareHelper.ShareCodeMapper.toFlag(channels[0])), ShareHelper.ShareCodeMapper.toFlag(channels[0]));
            } else if (null == channels && ShareHelper.isSingleBit(shareType)) {
                ShareHelper.reportShareError(delegate.getJsHost().getUrl(), "share", ShareHelper.ShareCodeMapper.toChannelName(shareType), shareType);
            }

            Logan.w("ShareTask exec,shareType: " + shareType + " channelV2s: " + Arrays.toString(channels), 35, new String[]{"share"});
            new ShareHelper(jsHost.getActivity()).share(shareType, channels, bean, shareWeixinMiniBean, jsHost.getActivity(), new JsCallbackAdapter(new WeakReference<>(delegate)));
        } else {
            Logan.w("jshost is null or activity is null，fail callback exec,code = -500", 35, new String[]{"share"});
            com.dianping.titansmodel.ShareJsResult result = new com.dianping.titansmodel.ShareJsResult();
            result.errorCode = -500;
            result.errorMsg = "no host";
            delegate.failCallback(result);
        }
    }


    /**
     * Channel 0 maps to flag 128 and channel 1 to 256; a missing channel counts as 0. Any other
     * channel fails with -401 before the image is read. An empty image fails with -400. Remote
     * URLs are shared directly with localFile false. Any other value needs Storage.read and must
     * resolve to a file, or the call fails with -401.
     */
    @Override
    public void shareImage(JSONObject data, final IJSHandlerDelegate<com.dianping.titansmodel.ShareJsResult> delegate) {
        Logan.w("shareImage exec", 35, new String[]{"shareImage"});

        final int channelType = data.optInt("channel", 0);
        final int shareType;
        final String panel = data.optString("panel");

        switch (channelType) {
            case 1:
                shareType = 256;
                break;
            case 0:
                shareType = 128;
                break;
            default:
                Logan.w("fail callback exec,code=-401,channel is " + channelType + ", do not support this channel or channel is invalid", 35, new String[]{"shareImage"});

                com.dianping.titansmodel.ShareJsResult result = new com.dianping.titansmodel.ShareJsResult();
                result.errorCode = -401;
                result.errorMsg = "Do not support this channel or channel is invalid";
                delegate.failCallback(result);
                return;
        }

        String image = data.optString("image", "");
        if (TextUtils.isEmpty(image)) {
            Logan.w("fail callback exec,code=-400,image is null", 35, new String[]{"shareImage"});

            com.dianping.titansmodel.ShareJsResult result = new com.dianping.titansmodel.ShareJsResult();
            result.errorCode = -400;
            result.errorMsg = "require parameters";
            delegate.failCallback(result);
            return;
        }

        if (URLUtil.isHttpsUrl(image) || URLUtil.isHttpUrl(image)) {
            doShareImage(delegate, channelType, shareType, image, false, panel);
        } else {
            final String sceneToken = ((BaseJsHandler) delegate).getSceneToken();
            final String imgUrl = image;
            TitansPermissionUtil.checkSelfPermission(delegate.getJsHost().getActivity(), "Storage.read", sceneToken, new IRequestPermissionCallback() {
                @Override
                public void onResult(boolean ret, int errorCode) {
                    if (!ret) {
                        com.dianping.titansmodel.ShareJsResult result = new com.dianping.titansmodel.ShareJsResult();
                        result.errorCode = errorCode;
                        result.errorMsg = "no permission for Storage.read，sceneToken:" + sceneToken;
                        delegate.failCallback(result);
                    } else {
                        File f = LocalIdUtils.getFile(imgUrl, sceneToken);
                        if (null == f) {
                            Logan.w("fail callback exec,code=-401,dont find image file", 35, new String[]{"shareImage"});
                            com.dianping.titansmodel.ShareJsResult result = new com.dianping.titansmodel.ShareJsResult();
                            result.errorCode = -401;
                            result.errorMsg = "pamameter error";
                            delegate.failCallback(result);
                        } else {
                            String imageUrl = f.getAbsolutePath();
                            doShareImage(delegate, channelType, shareType, imageUrl, true, panel);
                        }
                    }
                }
            });
        }
    }

    /**
     * The bean carries only the image and the panel, marked local or remote. The channel name in
     * the report follows channelType, not shareType: 0 gives "WeixinFriend" and any other value
     * gives "WeixinCircle". shareImage only passes 0 or 1.
     */
    public final void doShareImage(IJSHandlerDelegate<com.dianping.titansmodel.ShareJsResult> delegate, int channelType, int shareType, String imageUrl, boolean localFile, String panel) {
        ShareBaseBean bean;
        bean = new ShareBaseBean("", "", "", imageUrl, panel);
        bean.setLocalImage(localFile);

        final JsHost jsHost = delegate.getJsHost();
        if (null != jsHost && null != jsHost.getActivity()) {
            ShareHelper.reportShareError(delegate.getJsHost().getUrl(), "shareImage", (channelType == 0) ? "WeixinFriend" : "WeixinCircle", channelType);

            Logan.w("ShareTask exec,shareType: " + shareType, 35, new String[]{"shareImage"});
            new ShareHelper(jsHost.getActivity()).share(shareType, null, bean, null, jsHost.getActivity(), new JsCallbackAdapter(new WeakReference<>(delegate)));
        } else {
            Logan.w("jshost is null or activity is null，fail callback exec,code = -500", 35, new String[]{"shareImage"});
            com.dianping.titansmodel.ShareJsResult result = new com.dianping.titansmodel.ShareJsResult();
            result.errorCode = -500;
            result.errorMsg = "no host";
            delegate.failCallback(result);
        }
    }

    /**
     * Removes by equality rather than by index, and a loader not in the list leaves it unchanged.
     * The loader is not stopped here.
     */
    public final void removeLocationLoader(Loader<MtLocation> loader) {
        locationLoaders.remove(loader);
    }
}
