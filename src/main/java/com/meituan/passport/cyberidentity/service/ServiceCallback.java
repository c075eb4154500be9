/*
 * Adapts one held object, `target`, to seven callback interfaces from the sharing, login, network
 * and Rx layers. Each callback casts `target` to the type its work needs, so a callback reached
 * with the wrong kind of `target` fails with a ClassCastException. Every method first asks
 * PatchProxy whether a redirect is registered for its method id; if so it returns the dispatched
 * result and skips its own body. No state is shared beyond the two final fields, and only `create`
 * reads `kind`.
 */
package com.meituan.passport.cyberidentity.service;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.Response;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.plugins.PluginProvider;
import com.meituan.passport.pojo.request.VerifyLoginParams;
import com.meituan.passport.service.AbstractLoginService;
import com.meituan.passport.service.VerifyLoginService;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.passport.yoda.YodaHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.ShareFragment;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.common.util.ShareDisplayUtils;
import com.sankuai.android.share.common.util.ShareImageLoader;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.keymodule.shareChannel.weixin.WeixinShareService;
import com.sankuai.android.share.util.ShareReportUtils;
import com.sankuai.meituan.kernel.net.base.NetEnvironment;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.meituan.kernel.net.nvnetwork.NVResponseMapper;

import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

/**
 * Shared callback holder: the type of {@code target} depends on the interface method invoked,
 * and {@code kind} selects the branch taken in {@link #create(String, String)}.
 */
public final class ServiceCallback implements ResumeHandler.RequestFactory, Observable.OnSubscribe, Func2,
        ShareDialog.OnDialogCloseListener, OnShareListener, ShareImageLoader.Callback, NVGlobal.UnionIdProvider {

    /**
     * Set once by the constructor; a ShareActivity, a VerifyLoginService, a plain String and
     * others are all valid here, each for a different callback.
     */
    public final Object target;
    /**
     * Read only by `create`: 0 means `target` holds a Map of verify parameters, and every other
     * value means `target` is an Observable.
     */
    public final int kind;

    /**
     * No type check is done here, so a mismatched `target` only shows up later as a
     * ClassCastException inside the callback.
     */
    public ServiceCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        final WeixinShareService target = (WeixinShareService) this.target;
        ChangeQuickRedirect changeQuickRedirect = WeixinShareService.changeQuickRedirect;
        // Fails with NullPointerException before the patch check when `target` is null, so even a
        // redirected implementation never sees a null receiver.
        Objects.requireNonNull(target);
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = WeixinShareService.changeQuickRedirect;
        // When a redirect is registered for this method id, it handles the bitmap and the body
        // below is skipped.
        if (PatchProxy.isSupport(objArr, target, changeQuickRedirect2, 1144045)) {
            PatchProxy.accessDispatch(objArr, target, changeQuickRedirect2, 1144045);
            return;
        }
        // The bitmap is written out first and only its returned path is kept on `shareBean`;
        // `startShare` is called after that, so the path is already stored when sharing begins.
        target.shareBean.setImagePath(ShareDisplayUtils.saveBitmap(target.contextRef.get(), bitmap));
        target.startShare();
    }

    @Override
    public final void onShareStatusChanged(IShareBase.ShareType type, OnShareListener.ShareStatus status) {
        final ShareDialog target = (ShareFragment) this.target;
        ChangeQuickRedirect changeQuickRedirect = ShareFragment.changeQuickRedirect;
        Objects.requireNonNull(target);
        Object[] objArr = {type, status};
        ChangeQuickRedirect changeQuickRedirect2 = ShareFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, target, changeQuickRedirect2, 6146381)) {
            PatchProxy.accessDispatch(objArr, target, changeQuickRedirect2, 6146381);
            return;
        }
        target.closeDialog();
    }

    @Override
    public final void onClose(DialogInterface dialogInterface, boolean userAction) {
        final ShareActivity target = (ShareActivity) this.target;
        ChangeQuickRedirect changeQuickRedirect = ShareActivity.changeQuickRedirect;
        Objects.requireNonNull(target);
        // The boolean travels in the argument array as a Byte, 1 for true and 0 for false.
        Object[] objArr = {dialogInterface, new Byte(userAction ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = ShareActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, target, changeQuickRedirect2, 10679982)) {
            PatchProxy.accessDispatch(objArr, target, changeQuickRedirect2, 10679982);
            return;
        }
        int channelId = IShareBase.ShareType.NOCHANNELAVAILABLE.getChannelId();
        AppBean appBean = target.selectedApp;
        if (appBean != null) {
            channelId = appBean.getChannelId();
            if (channelId == 512 || channelId == 2) {
                return;
            }
        }
        if (Statistics.isInitialized() && userAction) {
            ShareReportUtils.reportDialogClose(target.getBaseContext(), target.pageSource, target.shareData, target.extraInfo, channelId);
        }
        AppBean appBean2 = target.selectedApp;
        if (appBean2 == null || appBean2.getChannelId() != 8192) {
            target.finish();
        }
    }

    /**
     * Returns a copy of `obj` whose status code is `target` parsed as an integer, e.g. "200" gives
     * code 200. A non-numeric `target` throws NumberFormatException. No implemented interface
     * declares this method, so it runs only when called by this exact name.
     */
    public final Object call_2(Object obj) {
        String str = (String) this.target;
        Response response = (Response) obj;
        Object[] objArr = {str, response};
        ChangeQuickRedirect changeQuickRedirect = NVResponseMapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8664521)) {
            return (Response) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8664521);
        }
        Response.Builder builder = response.newBuilder();
        builder.code(Integer.valueOf(str));
        return builder.build();
    }

    @Override
    public final Observable create(String requestCode, String responseCode) {
        switch (kind) {
            case 0:
                final Map target = (Map) this.target;
                Object[] objArr = {target, requestCode, responseCode};
                ChangeQuickRedirect changeQuickRedirect = CyberIdentityLoginService.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3855259)) {
                    return (Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3855259);
                }
                // The verify call built from the parameter map and both codes is merged with
                // plugin Observables through ObservableCombiner.
                return ObservableCombiner.combineWithPlugins(new VerifyCaller(target, requestCode, responseCode, 0));
            default:
                final Observable target2 = (Observable) this.target;
                ChangeQuickRedirect changeQuickRedirect3 = YodaHandler.changeQuickRedirect;
                Object[] objArr2 = {target2, requestCode, responseCode};
                ChangeQuickRedirect changeQuickRedirect4 = YodaHandler.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect4, 13046662)) {
                    return (Observable) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect4, 13046662);
                }
                // The held Observable is returned as is, whatever codes were passed.
                return target2;
        }
    }

    @Override
    public final String unionid() {
        final NetEnvironment target = (NetEnvironment) this.target;
        Object[] objArr = {target};
        ChangeQuickRedirect changeQuickRedirect = INetFactoryImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6422116)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6422116);
        }
        String unionId = target.getUnionId();
        return unionId == null ? "" : unionId;
    }

    @Override
    public final Object call(Object obj, Object obj2) {
        final AbstractLoginService target = (VerifyLoginService) this.target;
        String requestCode = (String) obj;
        String responseCode = (String) obj2;
        ChangeQuickRedirect changeQuickRedirect = VerifyLoginService.changeQuickRedirect;
        Objects.requireNonNull(target);
        Object[] objArr = {requestCode, responseCode};
        ChangeQuickRedirect changeQuickRedirect2 = VerifyLoginService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, target, changeQuickRedirect2, 9997979)) {
            return (Observable) PatchProxy.accessDispatch(objArr, target, changeQuickRedirect2, 9997979);
        }
        return ApiServiceProvider.getApi().verifyLogin(((VerifyLoginParams) target.params).getCommonParams(),
                ((VerifyLoginParams) target.params).primaryParam.getValue(),
                ((VerifyLoginParams) target.params).secondaryParam.getValue(),
                ((VerifyLoginParams) target.params).extraParam.getValue(), requestCode);
    }

    @Override
    public final void call(Object obj) {
        final PluginProvider target = (PluginProvider) this.target;
        Subscriber subscriber = (Subscriber) obj;
        ChangeQuickRedirect changeQuickRedirect = PluginProvider.changeQuickRedirect;
        Objects.requireNonNull(target);
        Object[] objArr = {subscriber};
        ChangeQuickRedirect changeQuickRedirect2 = PluginProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, target, changeQuickRedirect2, 15010836)) {
            // A subscriber that has already unsubscribed receives nothing at all, not even
            // onCompleted.
            PatchProxy.accessDispatch(objArr, target, changeQuickRedirect2, 15010836);
        } else if (subscriber.isUnsubscribed()) {
        } else {
            // Load and cache the value on first use, then emit the cached value.
            if (TextUtils.isEmpty(target.cachedValue)) {
                // An empty result from loadValue leaves the cache empty, so the next subscription
                // loads again. Both branches emit exactly one value and then complete.
                target.cachedValue = target.loadValue(ContextHolder.getContext());
                subscriber.onNext(target.cachedValue);
                subscriber.onCompleted();
                return;
            }
            subscriber.onNext(target.cachedValue);
            subscriber.onCompleted();
        }
    }
}
