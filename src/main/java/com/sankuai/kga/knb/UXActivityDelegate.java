/*
 * Customises the delegate of the web container activity. onCreate redirects or sets up the page,
 * and the web compat hooks build the compat object, attach listeners and wrap its view. The
 * application resources are also forced to a font scale of 1.0. onWebCompatCreate is the only
 * method that assigns mKnbWebCompat, so it must run before onWebCompatCreated and
 * onWebCompatViewCreated, which both dereference it. Each method first lets a replacement
 * registered through PatchProxy take over.
 */
package com.sankuai.kga.knb;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.knb.impl.AnalyzeParamsProvider;
import com.sankuai.kga.knb.impl.LoginCallback;
import com.sankuai.kga.knb.impl.MgeRedirectListener;
import com.sankuai.kga.util.KgaLogger;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.base.BaseActivityDelegate;
import com.sankuai.meituan.android.knb.base.RouterIntent;
import com.sankuai.meituan.android.knb.util.UIUtil;

import java.util.Arrays;

public final class UXActivityDelegate extends BaseActivityDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4767351021170621994L);
    }

    public UXActivityDelegate(Activity activity, ActionBar actionBar) {
        super(activity, actionBar, null);
        Object[] objArr = {activity, actionBar, null};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7633640)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7633640);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4495119)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4495119);
            return;
        }
        // There are three outcomes. If redirectIntent is true, the activity finishes and the
        // method returns before the font scale is set. If anything in the try throws, a short
        // toast is shown, the activity finishes, and configContextConfiguration still runs.
        // Otherwise the base onCreateSelf runs, and then the font scale is set.
        try {
            super.onCreate(bundle);
            if (RouterIntent.redirectIntent(this.impl, this.impl.getIntent())) {
                this.impl.finish();
                return;
            }
            // Called through super because this class overrides onCreateSelf with an empty body,
            // so the base setup runs here only after the redirect check has passed.
            super.onCreateSelf(bundle);
        } catch (Exception unused) {
            UIUtil.showShortToast(this.impl, "手机环境异常,请稍候重试");
            this.impl.finish();
        }
        configContextConfiguration(this.impl.getApplicationContext());
    }

    /**
     * Empty, so any call to onCreateSelf on this object does nothing. The base setup is reached
     * only through the explicit super call in onCreate.
     */
    @Override
    public final void onCreateSelf(Bundle bundle) {
    }

    @Override
    public final void onWebCompatCreate() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6670520)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6670520);
            return;
        }
        // The stored object is read by the two later hooks.
        this.mKnbWebCompat = KNBWebCompactFactory.getKNBCompact(1, this.impl);
    }

    @Override
    public final void onWebCompatCreated() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11917652)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11917652);
            return;
        }
        // Each call installs new listener instances. The login callback receives the activity, and
        // the page timing listener records page start and finish steps.
        this.mKnbWebCompat.setOnAnalyzeParamsListener(new AnalyzeParamsProvider());
        this.mKnbWebCompat.setOnLoginListener(new LoginCallback(this.impl));
        this.mKnbWebCompat.setOnMgeRedircetListener(new MgeRedirectListener());
        this.mKnbWebCompat.setOnWebViewInitFailedListener(com.meituan.passport.api.WebContainerCallbacks.FINISH_ON_INIT_FAILED);
        this.mKnbWebCompat.setOnWebViewClientListener(new PageTimingWebClientListener());
    }

    @Override
    public final View onWebCompatViewCreated(View view) {
        Object[] objArr = {view};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15235147)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15235147);
        }
        try {
            // Wraps the view with the page URL taken from the intent's data string. If any part of
            // this throws, the base class builds the view instead.
            return com.sankuai.ehcore.EhWebWrapper.wrap(this.impl, view, this.mKnbWebCompat, com.sankuai.ehcore.util.UrlUtils.getPageUrl(this.impl.getIntent().getDataString()));
        } catch (Exception unused) {
            return super.onWebCompatViewCreated(view);
        }
    }

    // Pins the font scale to 1.0 so the system font size does not affect page layout.
    private void configContextConfiguration(Context context) {
        Object[] objArr = {context};
        String str = "UXActivityDelegate";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13262681)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13262681);
            return;
        }
        // The Configuration returned by getConfiguration is changed in place and then applied with
        // updateConfiguration against the current display metrics. This affects the resources of
        // the context passed in, which onCreate supplies as the application context.
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (Exception e) {
            Arrays.toString(e.getStackTrace());
            StringBuilder sb = new StringBuilder();
            sb.append(" configContextConfiguration ");
            sb.append(e.getMessage());
            // A failure is logged under the tag "UXActivityDelegate" with the exception message
            // and is otherwise ignored, so creation goes on.
            KgaLogger.logError(str, sb.toString());
        }
    }
}
