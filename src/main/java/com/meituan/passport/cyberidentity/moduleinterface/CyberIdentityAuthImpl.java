/*
 * Starts the cyber identity OAuth login from a fragment. startOAuth returns early when the
 * fragment is null or its activity is null or finishing. Otherwise it builds a
 * CyberIdentityLoginService, gives it a request, the failure and success callbacks and the
 * fragment, and starts it.
 */
package com.meituan.passport.cyberidentity.moduleinterface;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.cyberidentity.interfaces.CyberIdentityFailureHandler;
import com.meituan.passport.cyberidentity.interfaces.OauthLoginSuccessCallback;
import com.meituan.passport.cyberidentity.service.CyberIdentityLoginService;
import com.meituan.passport.interfaces.CustomOAuthProvider;
import com.meituan.passport.pojo.request.PassportRequest;
import com.meituan.passport.service.BaseLoginService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class CyberIdentityAuthImpl implements CustomOAuthProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(537302257045307898L);
    }

    @Override
    public final void startOAuth(Fragment fragment, String bizTag, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{fragment, bizTag, params}, this, changeQuickRedirect, 12334468)) {
            PatchProxy.accessDispatch(new Object[]{fragment, bizTag, params}, this, changeQuickRedirect, 12334468);
            return;
        }
        if (fragment == null) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // params must not be null. A missing currentFragment entry becomes an empty string;
        // otherwise its toString() value is used.
        Object currentFragment = params.get("currentFragment");
        String fragmentStr = currentFragment == null ? "" : currentFragment.toString();
        BaseLoginService mBaseLoginService = new CyberIdentityLoginService(bizTag, fragmentStr);
        mBaseLoginService.setRequest(new PassportRequest<>(ClickActionFactory.create(bizTag)));
        // Argument order matters here: bizTag becomes the handler's monitorTag and fragmentStr
        // becomes its bizTag. fragmentStr is also the success callback's source.
        CyberIdentityFailureHandler failureHandler = new CyberIdentityFailureHandler(bizTag, fragmentStr);
        failureHandler.setFragment(fragment);
        mBaseLoginService.setFailureCallback(failureHandler);
        mBaseLoginService.setSuccessCallback(new OauthLoginSuccessCallback(activity, fragmentStr));
        mBaseLoginService.setFragment(fragment);
        // start is called last, after the request, both callbacks and the fragment have been set
        // on the service.
        mBaseLoginService.start();
    }
}
