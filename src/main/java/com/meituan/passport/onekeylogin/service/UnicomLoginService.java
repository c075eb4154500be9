/*
 * Starts the unicom one-key login through a LoginTaskBuilder task. If the activity and model are
 * both present, startLogin links resume handlers headed by a verify handler that uses a
 * MultiCallbackAdapter, and links an exception chain of network then fallback handlers. It then
 * gives both chains, a plugin-combined LoginCallFunc Observable and the login params to the task
 * and executes it. An installed Robust patch for startLogin replaces all of this.
 */
package com.meituan.passport.onekeylogin.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.MultiCallbackAdapter;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.converter.LoginTaskBuilder;
import com.meituan.passport.cyberidentity.service.LoginCallFunc;
import com.meituan.passport.handler.HandlerNode;
import com.meituan.passport.handler.exception.ExceptionChain;
import com.meituan.passport.handler.exception.FallbackExceptionHandler;
import com.meituan.passport.handler.exception.NetworkErrorHandler;
import com.meituan.passport.handler.resume.IdentityResumeHandler;
import com.meituan.passport.handler.resume.LoginResumeHandler;
import com.meituan.passport.handler.resume.ProviderResumeHandler;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.handler.resume.ResumeRegisterHandler;
import com.meituan.passport.handler.resume.ResumeVerifyHandler;
import com.meituan.passport.handler.resume.recommend.BindNewPhoneErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.ErrorLogResumeHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.NotBindPhoneErrorResumeHandler;
import com.meituan.passport.onekeylogin.model.OneKeyLoginModel;
import com.meituan.passport.pojo.User;
import com.meituan.passport.service.BaseLoginService;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import rx.Observable;

public final class UnicomLoginService extends BaseLoginService<OneKeyLoginModel, User> {
    /**
     * Read by PatchProxy for each method id, and also by CarrierLoginFunc when it builds the
     * unicom request.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Passes a fixed id to PaladinReporter a single time, when the class is initialized.
        PaladinReporter.reportId(-3698001245572470341L);
    }

    @Override
    public final void startLogin() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12056754)) {
            FragmentActivity activity = getActivity();
            // The verify, login and register handlers take this tag, which is -999 in recommend
            // mode; ProviderResumeHandler gets china_unicom in every mode.
            String ot = RecommendHelper.getInstance().isRecommendMode() ? "-999" : "china_unicom";
            // Both values are used by every step below, so a missing one ends the call silently,
            // before any handler or task exists.
            if (activity == null || this.model == null) {
                return;
            }
            // The adapter is bound to this service and feeds only the verify handler at the head
            // of the chain.
            final MultiCallbackAdapter multiCallbackAdapter = new MultiCallbackAdapter(this, 5);
            // Unlike the other carriers, no carrier string is passed; the handler gets the model's
            // unicom parameter and unicom extra parameter next to its identity and request values.
            final IdentityResumeHandler identityResumeHandler = new IdentityResumeHandler(activity,
                    this.model.identityParam.getValue(), this.model.unicomParam.getValue(),
                    this.model.unicomExtraParam.getValue(), this.model.requestParam.getValue(),
                    getLoginParams());
            // The head returned by getHead is the first handler appended, so the append order
            // defines the chain.
            ResumeHandler head = (ResumeHandler) HandlerNode.ChainBuilder.create()
                    .append(new ResumeVerifyHandler<>(activity, multiCallbackAdapter, ot))
                    .append(new LoginResumeHandler(activity, getLoginParams(), getSource(), "", ot, "login"))
                    .append(new ResumeRegisterHandler(activity, "", 500, "", ot, "login"))
                    .append(new NotBindPhoneErrorResumeHandler<>(activity, 500, getLoginParams()))
                    .append(new BindNewPhoneErrorResumeHandler<>(activity, getResultSubject())).append(new LoginCommonErrorResumeHandler<>(activity)).append(identityResumeHandler)
                    .append(new ProviderResumeHandler(activity, getLoginParams(), getSource(), "china_unicom", "login"))
                    .append(new ErrorLogResumeHandler<>(activity))
                    .getHead();
            // The network handler is linked ahead of the fallback handler, and both report to the
            // base service's error listener.
            ExceptionChain head2 = (ExceptionChain) HandlerNode.ChainBuilder.create()
                    .append(new NetworkErrorHandler(activity, getErrorListener()))
                    .append(new FallbackExceptionHandler(activity, getErrorListener()))
                    .getHead();
            // The request Observable is a LoginCallFunc bound to this service, passed through
            // ObservableCombiner.combineWithPlugins.
            Observable combineWithPlugins = ObservableCombiner.combineWithPlugins(
                    new LoginCallFunc(this, 3));
            LoginTaskBuilder create = LoginTaskBuilder.create();
            // All configuration precedes execute; the loading message shown while the task runs is
            // the passport_login_loading string resource.
            create.setResumeHandler(head);
            create.setExceptionHandler(head2);
            LoginTaskBuilder withFragmentManager = create.withFragmentManager(activity.getSupportFragmentManager());
            withFragmentManager.withObservable(combineWithPlugins);
            LoginTaskBuilder withParams = withFragmentManager.withParams(getLoginParams());
            withParams.setLoadingMessage(R.string.passport_login_loading);
            withParams.execute();
            return;
        }
        // Reached only when PatchProxy finds a redirect, so the patch runs instead of the local
        // login code.
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12056754);
    }
}
