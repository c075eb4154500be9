/*
 * Starts a unified network identity login. It reads three identity settings from PassportConfig,
 * merges them with the request parameters into one map, and builds an Rx pipeline that issues the
 * request-code call, resumes errors through the identity handler, and passes results through the
 * identity callback and then the bridge to the login step. Failures go to a chain of resume
 * handlers and the final result to a result handler. LoginTaskBuilder runs the whole task against
 * the activity's support fragment manager with the service's callback. start() needs an attached
 * activity and all three settings; otherwise it returns without calling the callback.
 */
package com.meituan.passport.cyberidentity.service;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.handler.HandlerNode;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.handler.resume.LoginResumeHandler;
import com.meituan.passport.handler.resume.ResumeRegisterHandler;
import com.meituan.passport.handler.resume.ProviderResumeHandler;
import com.meituan.passport.handler.resume.CommonResumeHandler;
import com.meituan.passport.handler.resume.recommend.BindNewPhoneErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.ErrorLogResumeHandler;
import com.meituan.passport.handler.resume.recommend.NotBindPhoneErrorResumeHandler;
import com.meituan.passport.handler.resume.CallbackResumeHandler;
import com.meituan.passport.converter.LoginTaskBuilder;
import com.meituan.passport.ObservableBridge;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.PassportRequest;
import com.meituan.passport.service.BaseLoginService;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public final class CyberIdentityLoginService extends BaseLoginService<PassportRequest<String>, User> {

    /**
     * Hot-patch hook shared by the methods here: when PatchProxy.isSupport reports a patch for a
     * method's id, accessDispatch runs instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source and business tags forwarded to the resume handlers and the result handler built in
     * start().
     */
    public String sourceTag;
    public String bizTag;

    static {
        PaladinReporter.reportId(2573445656639099975L);
    }

    public CyberIdentityLoginService(String sourceTag, String bizTag) {
        Object[] args = {sourceTag, bizTag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15401838)) {
            PatchProxy.accessDispatch(args, this, redirect, 15401838);
            return;
        }
        this.sourceTag = sourceTag;
        this.bizTag = bizTag;
    }

    @Override
    public final void start() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11674446)) {
            PatchProxy.accessDispatch(args, this, redirect, 11674446);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        String appName = PassportConfig.getCyberIdentityAppName();
        String appId = PassportConfig.getCyberIdentityAppId();
        String orgId = PassportConfig.getCyberIdentityOrgId();

        // Any empty setting aborts before a request is made; the three values are logged so a
        // missing one can be spotted, and the callback is not called.
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(orgId)) {
            LogUtils.logError("CyberIdentityLoginService.start", "", "appName=" + appName + ", appId=" + appId + ", orgId=" + orgId);
            return;
        }

        Map<String, Object> r = new HashMap<>();
        // Caller parameters are copied first so the four fixed keys written below override
        // same-named entries; for example, a caller-supplied appId is replaced by the configured
        // one.
        Map<String, Object> params = ((PassportRequest) this.params).getParams();
        if (params != null) {
            r.putAll(params);
        }
        r.put("appName", appName);
        r.put("appId", appId);
        r.put("orgId", orgId);
        r.put("thirdType", "unified_network_identity");

        // Kind 0 makes LoginCallFunc treat r as its target and call getRequestCode with it.
        Observable o = ObservableCombiner.combineWithPlugins(new LoginCallFunc(r, 0));

        // Errors are first resumed through CyberIdentityHandler; successful items then pass
        // through CyberIdentityCallback and finally ObservableBridge, which receives the same map
        // r.
        Observable observable = o.onErrorResumeNext(new CyberIdentityHandler(this, 0))
                .flatMap(new CyberIdentityCallback(this, 0))
                .flatMap(new ObservableBridge(this, r)::apply);
        // Handlers are linked in append order and getHead returns the first, the
        // CallbackResumeHandler; the value 700 here matches the one given to the result handler
        // below.
        ResumeHandler head = (ResumeHandler) HandlerNode.ChainBuilder
                .create()
                .append(new CallbackResumeHandler<>(activity, new ServiceCallback(r, 0), sourceTag, "login"))
                .append(new LoginResumeHandler(activity, getCallback(), getLoginContext(), bizTag, sourceTag, "action"))
                .append(new ResumeRegisterHandler(activity, "", 700, bizTag, sourceTag, "login"))
                .append(new ProviderResumeHandler(activity, getCallback(), getLoginContext(), sourceTag, "login"))
                .append(new CommonResumeHandler(activity, sourceTag, bizTag))
                .append(new BindNewPhoneErrorResumeHandler<>(activity, getLoginInfo(), sourceTag))
                .append(new LoginCommonErrorResumeHandler<>(activity))
                .append(new ErrorLogResumeHandler<>(activity))
                .append(new NotBindPhoneErrorResumeHandler<>(activity, 700, getCallback()))
                .getHead();
        LoginTaskBuilder builder = LoginTaskBuilder.create();
        builder.setResumeHandler(head);
        builder.setResultHandler(createResultHandler(activity, 700, sourceTag));
        // setFragmentManager returns the builder that then receives the observable and callback;
        // start() comes last, after every part is set.
        LoginTaskBuilder taskBuilder = builder.setFragmentManager(activity.getSupportFragmentManager());
        taskBuilder.setObservable(observable);
        taskBuilder.setCallback(getCallback());
        taskBuilder.start();
    }
}
