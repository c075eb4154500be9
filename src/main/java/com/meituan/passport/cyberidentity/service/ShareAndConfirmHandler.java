/*
 * Interprets three captured objects (`handler`, `context`, `payload`) differently for each of four
 * callbacks. The callbacks cover saving a loaded bitmap for a QQ image share and starting Yoda
 * verification when a request code arrives. They also cover launching a Yoda confirmation for an
 * Observable subscriber, and showing a poster page once a share launch completes. Each method
 * casts the three fields to its own types and tries PatchProxy first. The constructor takes
 * `handler` before `context`, so argument order matters when building an instance.
 */
package com.meituan.passport.cyberidentity.service;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaUIConfig;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.handler.exception.RequestCodeExceptionHandler;
import com.meituan.passport.handler.resume.ResumeVerifyHandler;
import com.meituan.passport.handler.resume.ResumeYodaResponseListener;
import com.meituan.passport.utils.ExceptionLogger;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ShareDisplayUtils;
import com.sankuai.android.share.common.util.ShareImageLoader;
import com.sankuai.android.share.common.util.ShareLauncher;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.keymodule.shareChannel.qq.QQShareService;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.android.share.util.ShareUtils;
import com.sankuai.kga.R;

import java.util.Objects;

import rx.Observable;
import rx.Subscriber;

/**
 * Shared callback holder whose three captured values are interpreted according to the interface method invoked.
 */
public final class ShareAndConfirmHandler implements Observable.OnSubscribe, ShareLauncher.CompleteListener,
        RequestCodeExceptionHandler.RequestCodeListener, ShareImageLoader.Callback {

    /**
     * Second constructor argument; it holds a FragmentActivity, an OnShareListener or a
     * ShareBaseBean, depending on the callback.
     */
    public final Object context;
    public final Object handler;
    public final Object payload;

    /**
     * Argument order is handler, context, payload; swapping the first two makes every callback's
     * casts fail.
     */
    public ShareAndConfirmHandler(Object handler, Object context, Object payload) {
        this.handler = handler;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        QQShareService qqService = (QQShareService) this.handler;
        OnShareListener target = (OnShareListener) this.context;
        ShareBaseBean shareBean = (ShareBaseBean) this.payload;
        ChangeQuickRedirect changeQuickRedirect = QQShareService.changeQuickRedirect;
        Objects.requireNonNull(qqService);
        Object[] objArr = {target, shareBean, bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = QQShareService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, qqService, changeQuickRedirect2, 4244532)) {
            PatchProxy.accessDispatch(objArr, qqService, changeQuickRedirect2, 4244532);
        } else {
            // The bitmap is saved with the service's own context, and the stored path goes to
            // shareImage along with the listener and bean taken from `context` and `payload`.
            qqService.shareImage(ShareDisplayUtils.saveBitmap(qqService.context, bitmap), target, shareBean);
        }
    }

    @Override
    public void startConfirm(String requestCode, String responseCode) {
        ResumeVerifyHandler resumeHandler = (ResumeVerifyHandler) this.handler;
        FragmentActivity target = (FragmentActivity) this.context;
        ApiException payload = (ApiException) this.payload;
        Objects.requireNonNull(resumeHandler);
        Object[] objArr = {target, payload, requestCode, responseCode};
        ChangeQuickRedirect changeQuickRedirect = ResumeVerifyHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, resumeHandler, changeQuickRedirect, 13506290)) {
            PatchProxy.accessDispatch(objArr, resumeHandler, changeQuickRedirect, 13506290);
        } else if (TextUtils.isEmpty(requestCode)) {
            resumeHandler.subscriber.onCompleted();
        } else {
            // -999 stands in for the error code when no ApiException was captured, in both the log
            // and the report.
            LoginPageReporter.getInstance().logVerifyTriggered(target, resumeHandler.reportAction, resumeHandler.reportSource, payload != null ? payload.code : -999);
            LoginPageReporter.getInstance().reportVerifyTriggered(target, resumeHandler.reportAction, resumeHandler.reportSource, payload != null ? payload.code : -999);
            try {
                // Scene 0 is set before the confirmation starts, so Babel logging during
                // verification runs under that scene.
                BabelLogger.setScene(0);
                YodaConfirm.getInstance(target, new ResumeYodaResponseListener(resumeHandler, responseCode, target, payload)).startConfirm(requestCode);
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
    }

    @Override
    public void call(Object obj) {
        CyberIdentityLoginService cyberService = (CyberIdentityLoginService) this.handler;
        FragmentActivity target = (FragmentActivity) this.context;
        String payload = (String) this.payload;
        Subscriber subscriber = (Subscriber) obj;
        Objects.requireNonNull(cyberService);
        Object[] objArr = {target, payload, subscriber};
        ChangeQuickRedirect changeQuickRedirect = CyberIdentityLoginService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, cyberService, changeQuickRedirect, 16722764)) {
            PatchProxy.accessDispatch(objArr, cyberService, changeQuickRedirect, 16722764);
            return;
        }
        YodaUIConfig uiConfig = YodaUIConfig.create();
        uiConfig.setTitle(target.getResources().getString(R.string.passport_confirm_title));
        int themeColor = ScreenUtils.getThemeColor(target, 1);
        // -1 from getThemeColor means no color was found, so the Yoda default stays.
        if (themeColor != -1) {
            uiConfig.setThemeColor(themeColor);
        }
        YodaResponseAdapter adapter = new YodaResponseAdapter(cyberService, target, subscriber);
        try {
            // A failure to launch becomes onError on the subscriber, wrapping the original
            // exception as its cause, so the Observable still terminates.
            YodaConfirm.getInstance(target, adapter).registerBusinessUIConfig(uiConfig).startConfirm(payload);
        } catch (Exception e) {
            subscriber.onError(new Exception("拉起Yoda失败", e));
            ExceptionLogger.log(e);
        }
    }

    @Override
    public void complete() {
        ShareActivity shareActivity = (ShareActivity) this.handler;
        ShareBaseBean target = (ShareBaseBean) this.context;
        PosterConfig payload = (PosterConfig) this.payload;
        ChangeQuickRedirect changeQuickRedirect = ShareActivity.changeQuickRedirect;
        Objects.requireNonNull(shareActivity);
        Object[] objArr = {target, payload};
        ChangeQuickRedirect changeQuickRedirect2 = ShareActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, shareActivity, changeQuickRedirect2, 9700548)) {
            PatchProxy.accessDispatch(objArr, shareActivity, changeQuickRedirect2, 9700548);
            return;
        }
        String shareContent = ShareUtils.getShareContent(shareActivity, IShareBase.ShareType.POSTER, target);
        try {
            // Any exception from showing the poster is logged by message only and not rethrown, so
            // the share completion callback returns normally.
            shareActivity.showPosterPage(payload, shareContent);
        } catch (Exception e) {
            ShareLogger.log("ShareActivity showPosterPage crash: " + e.getMessage());
        }
    }
}
