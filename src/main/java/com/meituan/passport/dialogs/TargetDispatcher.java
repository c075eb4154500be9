/*
 * Adapts one object, held as target, to several callback interfaces used by passport login, share
 * and network code. Each interface method casts target to the one type it expects and runs that
 * type's logic, unless PatchProxy reports a replacement, in which case the call goes through
 * accessDispatch instead. Only the two call methods read kind: call(Object, Object) picks one of
 * four login or SMS API requests, each returning an Observable, and call(Object) either emits a
 * device fingerprint to a Subscriber or fires a login callback. Every other method casts target
 * without checking, so the object given to the constructor must match the interface through which
 * the instance is later invoked.
 */
package com.meituan.passport.dialogs;

import android.text.Editable;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.passport.ResumeMovementMethod;
import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.onekeylogin.model.OneKeyLoginModel;
import com.meituan.passport.onekeylogin.service.TelecomLoginService;
import com.meituan.passport.plugins.FingerprintPlugin;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BindMobileLoginParams;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.request.TicketLoginParams;
import com.meituan.passport.service.BaseLoginService;
import com.meituan.passport.service.BindMobileLoginService;
import com.meituan.passport.service.BpSendSmsCodeService;
import com.meituan.passport.service.ChinaTelecomLoginService;
import com.meituan.passport.service.ConfirmRequestAction;
import com.meituan.passport.service.IdentifyVerificationCodeService;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.ExceptionLogger;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.PassportMobileInputViewV2;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.ShareFragment;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.keymodule.SharePanel.SharePanelAdapter;
import com.sankuai.android.share.util.ShareEventUtil;
import com.sankuai.android.share.util.ShareReportUtils;
import com.sankuai.android.share.util.ShareUtils;
import com.sankuai.kga.knb.impl.LoginCallback;
import com.sankuai.meituan.android.knb.listener.OnLoginListener;
import com.sankuai.meituan.kernel.net.NetworkStatus;
import com.sankuai.meituan.kernel.net.base.NetGlobals;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Shared callback wrapper; {@code kind} selects which target the call and call_2 methods work on.
 */
public final class TargetDispatcher implements
        ResumeMovementMethod.CleanConfig, Func2,
        Observable.OnSubscribe,
        PassportEditText.InputValidator, SharePanelAdapter.ListCallback,
        OnShareListener, Action1,
        NetGlobals.Listener {
    /**
     * Selector read only by the two call methods; 1, 3 and 5 choose branches of the two-argument
     * call, 2 chooses a branch of the one-argument call, and any other value falls to the default
     * branch.
     */
    public final int kind;

    /**
     * Object the callbacks act on; its runtime type must be the one the invoked method casts to,
     * or a ClassCastException is thrown.
     */
    public final Object target;

    /**
     * Counts the text with all spaces removed and accepts it once that count reaches the country's
     * phone length. For example, "138 0013 8000" counts 11, so it passes when getPhoneLength()
     * returns 11 and fails when it returns 12; longer input also passes.
     */
    @Override
    public final boolean isValid(Editable editable) {
        PassportMobileInputViewV2 passportMobileInputViewV2 = (PassportMobileInputViewV2) target;
        if (PatchProxy.isSupport(new Object[]{editable}, passportMobileInputViewV2, PassportMobileInputViewV2.changeQuickRedirect, 6102536)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{editable}, passportMobileInputViewV2, PassportMobileInputViewV2.changeQuickRedirect, 6102536);
        }
        int length = editable.toString().replace(" ", "").length();
        return passportMobileInputViewV2.countryController.getPhoneLength() <= length;
    }

    /**
     * Both the share type and the status are ignored, so every status change, success or not,
     * leads to onShareResult on the fragment.
     */
    @Override
    public final void onShareStatusChanged(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus) {
        ShareFragment shareFragment = (ShareFragment) target;
        if (PatchProxy.isSupport(new Object[]{shareType, shareStatus}, shareFragment, ShareFragment.changeQuickRedirect, 15788223)) {
            PatchProxy.accessDispatch(new Object[]{shareType, shareStatus}, shareFragment, ShareFragment.changeQuickRedirect, 15788223);
        } else {
            shareFragment.onShareResult();
        }
    }

    /**
     * Here target is the String passed to BabelLogger as the event's second argument, alongside
     * fixed first and third arguments and true.
     */
    @Override
    public final void onAgreementClick() {
        String str = (String) target;
        if (PatchProxy.isSupport(new Object[]{str}, null, ConfirmDialog.changeQuickRedirect, 9923359)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, ConfirmDialog.changeQuickRedirect, 9923359);
        } else {
            BabelLogger.reportEvent("-999", str, "\u70b9\u51fb\u534f\u8bae", true);
        }
    }

    /**
     * Records the Integer on the service's request parameters under "confirm", as the
     * ClickActionFactory value of its decimal string (1 becomes "1"), then returns the
     * ConfirmRequestAction Observable combined with plugins. The parameter is added first, so it
     * is already in params when the action is built. A null Integer fails at intValue().
     */
    public final Object call_2(Object obj) {
        BindMobileLoginService bindMobileLoginService = (BindMobileLoginService) target;
        Integer num = (Integer) obj;
        if (PatchProxy.isSupport(new Object[]{num}, bindMobileLoginService, BindMobileLoginService.changeQuickRedirect, 13722691)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{num}, bindMobileLoginService, BindMobileLoginService.changeQuickRedirect, 13722691);
        } else {
            bindMobileLoginService.params.addParam("confirm", ClickActionFactory.create(Integer.toString(num.intValue())));
            return ObservableCombiner.combineWithPlugins(new ConfirmRequestAction(bindMobileLoginService, num));
        }
    }

    /**
     * Returns false while no NetworkStatus has been set; otherwise it returns whatever isAvailable
     * reports.
     */
    public final boolean isConnected() {
        INetFactoryImpl iNetFactoryImpl = (INetFactoryImpl) target;
        if (PatchProxy.isSupport(new Object[0], iNetFactoryImpl, INetFactoryImpl.changeQuickRedirect, 7902241)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], iNetFactoryImpl, INetFactoryImpl.changeQuickRedirect, 7902241)).booleanValue();
        }
        NetworkStatus networkStatus = iNetFactoryImpl.networkStatus;
        return networkStatus != null && networkStatus.isAvailable();
    }

    /**
     * Sends one model-view event describing the share panel's channels, and does nothing when
     * Statistics is not initialized.
     */
    public final void reportShareStatistics(List list) {
        ShareActivity shareActivity = (ShareActivity) target;
        if (PatchProxy.isSupport(new Object[]{list}, shareActivity, ShareActivity.changeQuickRedirect, 13714451)) {
            PatchProxy.accessDispatch(new Object[]{list}, shareActivity, ShareActivity.changeQuickRedirect, 13714451);
        } else if (Statistics.isInitialized()) {
            HashMap hashMap = new HashMap();
            // Page-wide fields come from the share data at index 0, while each item below uses the
            // share data matching its AppBean id.
            hashMap.put("bg_name", shareActivity.getBgName());
            hashMap.put("bu_name", ShareUtils.getBuName(shareActivity.getShareData(0)));
            // The items list can itself come from PatchProxy. Otherwise a null or empty list still
            // puts an empty list under "items" rather than omitting the key.
            if (!PatchProxy.isSupport(new Object[]{list}, shareActivity, ShareActivity.changeQuickRedirect, 14835324)) {
                ArrayList arrayList = new ArrayList();
                if (list != null && list.size() != 0) {
                    for (AppBean appBean : (List<AppBean>) list) {
                        HashMap hashMap2 = new HashMap();
                        hashMap2.put("title", ShareReportUtils.getChannelTitle(shareActivity.getShareData(appBean.id), appBean.id));
                        hashMap2.put("title_name", appBean.appName);
                        String str = appBean.bubbleText;
                        // haveicon carries the bubble text, or "-999" when that text is null or
                        // empty.
                        if (TextUtils.isEmpty(str)) {
                            hashMap2.put("haveicon", "-999");
                        } else {
                            hashMap2.put("haveicon", str);
                        }
                        arrayList.add(hashMap2);
                    }
                }
                hashMap.put("items", arrayList);
            } else {
                hashMap.put("items", (List) PatchProxy.accessDispatch(new Object[]{list}, shareActivity, ShareActivity.changeQuickRedirect, 14835324));
            }
            hashMap.put("wxapp", shareActivity.getWxAppInfo());
            hashMap.put("cid", ShareUtils.getCid(shareActivity.getShareData(0)));
            hashMap.put("pagenm", shareActivity.pageName);
            // These five keys always get the fixed "-999" value.
            hashMap.put("type", "-999");
            hashMap.put("mt_aurl", "-999");
            hashMap.put("sort_type", "-999");
            hashMap.put("picture_type", "-999");
            hashMap.put("qrcode_url", "-999");
            JSONObject trace = ShareUtils.getTrace(shareActivity.getShareData(0));
            // A null trace is recorded as "-999", so the key is always present.
            hashMap.put("trace", trace != null ? trace : "-999");
            ShareEventUtil.ShareEventInfo createModelViewEvent = ShareEventUtil.createModelViewEvent("b_PHDJN", hashMap);
            // clearPageKey (which sets the cid) must run before send on the same event object.
            createModelViewEvent.clearPageKey();
            createModelViewEvent.send();
        }
    }

    /**
     * Sends the two incoming values to one login API call chosen by kind and returns that call's
     * Observable. Both arguments are cast to String, so callers must pass strings or null.
     */
    @Override
    public final Object call(Object obj, Object obj2) {
        switch (this.kind) {
            case 1: {
                BaseLoginService telecomLoginService = (TelecomLoginService) target;
                String str = (String) obj;
                String str2 = (String) obj2;
                // Reads accessCode and authCode from the OneKeyLoginModel params and passes the
                // second argument before the first, unlike the other branches, with three empty
                // strings filling the remaining positions.
                return PatchProxy.isSupport(new Object[]{str, str2}, telecomLoginService, TelecomLoginService.changeQuickRedirect, 12604987)
                        ? (Observable) PatchProxy.accessDispatch(new Object[]{str, str2}, telecomLoginService, TelecomLoginService.changeQuickRedirect, 12604987)
                        : ApiServiceProvider.getOneKeyApiService()
                        .chinatelecomLogin(((OneKeyLoginModel) telecomLoginService.params).accessCode.getValue(), str2, str,
                        ((OneKeyLoginModel) telecomLoginService.params).authCode.getValue(), "", "", "",
                        ((OneKeyLoginModel) telecomLoginService.params).getParamsMap());
            }
            case 3: {
                BaseLoginService bpSendSmsCodeService = (BpSendSmsCodeService) target;
                String str = (String) obj;
                String str2 = (String) obj2;
                // Sends the mobile params map followed by both strings in the order received.
                return PatchProxy.isSupport(new Object[]{str, str2}, bpSendSmsCodeService, BpSendSmsCodeService.changeQuickRedirect, 2060148)
                        ? (Observable) PatchProxy.accessDispatch(new Object[]{str, str2}, bpSendSmsCodeService, BpSendSmsCodeService.changeQuickRedirect, 2060148)
                        : ApiServiceProvider.getApiService().bindMobileLoginCode(((MobileParams) bpSendSmsCodeService.params).getParamsMap(), str, str2);
            }
            case 5: {
                BaseLoginService chinaTelecomLoginService = (ChinaTelecomLoginService) target;
                String str = (String) obj;
                String str2 = (String) obj2;
                // Passes two zeros between the params map and the two strings.
                return PatchProxy.isSupport(new Object[]{str, str2}, chinaTelecomLoginService, ChinaTelecomLoginService.changeQuickRedirect, 12416853)
                        ? (Observable) PatchProxy.accessDispatch(new Object[]{str, str2}, chinaTelecomLoginService, ChinaTelecomLoginService.changeQuickRedirect, 12416853)
                        : ApiServiceProvider.getApiService().bindmobilelogin(((BindMobileLoginParams) chinaTelecomLoginService.params).getParamsMap(), 0, 0, str, str2);
            }
            default: {
                // Every kind other than 1, 3 and 5, including 0, lands here and requires target to
                // be an IdentifyVerificationCodeService whose params are TicketLoginParams.
                BaseLoginService identifyVerificationCodeService = (IdentifyVerificationCodeService) target;
                String str = (String) obj;
                String str2 = (String) obj2;
                // The ticket value is read from params at call time, not when the dispatcher is
                // created.
                return PatchProxy.isSupport(new Object[]{str, str2}, identifyVerificationCodeService, IdentifyVerificationCodeService.changeQuickRedirect, 15752932)
                        ? (Observable) PatchProxy.accessDispatch(new Object[]{str, str2}, identifyVerificationCodeService, IdentifyVerificationCodeService.changeQuickRedirect, 15752932)
                        : ApiServiceProvider.getApiService().ticketLogin(((TicketLoginParams) identifyVerificationCodeService.params).getParamsMap(),
                        (String) ((TicketLoginParams) identifyVerificationCodeService.params).ticket.getValue(), str, str2);
            }
        }
    }

    /**
     * With kind 2 this is an Observable.OnSubscribe body that emits a fingerprint. Any other kind
     * treats the argument as a User and notifies a login callback.
     */
    @Override
    public final void call(Object obj) {
        switch (this.kind) {
            case 2: {
                FingerprintPlugin fingerprintPlugin = (FingerprintPlugin) target;
                Subscriber subscriber = (Subscriber) obj;
                if (PatchProxy.isSupport(new Object[]{subscriber}, fingerprintPlugin, FingerprintPlugin.changeQuickRedirect, 9729541)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, fingerprintPlugin, FingerprintPlugin.changeQuickRedirect, 9729541);
                } else if (!subscriber.isUnsubscribed()) {
                    try {
                        String fingerprint = fingerprintPlugin.getFingerprint();
                        // An empty or null fingerprint is only logged; it is still emitted and
                        // followed by onCompleted.
                        if (TextUtils.isEmpty(fingerprint)) {
                            ExceptionLogger.log(new IOException("fingerPrint is empty"));
                        }
                        subscriber.onNext(fingerprint);
                        subscriber.onCompleted();
                    } catch (IOException exception) {
                        // An IOException from getFingerprint ends the stream with onError, so
                        // onNext and onCompleted are not called.
                        subscriber.onError(exception);
                    }
                }
                return;
            }
            default: {
                OnLoginListener.CallBack callBack = (OnLoginListener.CallBack) target;
                User user = (User) obj;
                // The user is forwarded only to the patched path. The default path ignores it and
                // calls onCall only when a callback is present.
                if (PatchProxy.isSupport(new Object[]{callBack, user}, null, LoginCallback.changeQuickRedirect, 15027179)) {
                    PatchProxy.accessDispatch(new Object[]{callBack, user}, null, LoginCallback.changeQuickRedirect, 15027179);
                } else if (callBack != null) {
                    callBack.onCall();
                }
                return;
            }
        }
    }

    /**
     * Stores the target and selector without checking that they match; a mismatch shows up later
     * as a ClassCastException in whichever method is invoked.
     */
    public TargetDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
