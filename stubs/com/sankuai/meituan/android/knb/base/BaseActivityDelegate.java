// Stand-in for the KNB/Titans web container SDK (outside code): default KNB page flow: init the container, create the web view, load the page URL.
package com.sankuai.meituan.android.knb.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.KNBWebManager;

public class BaseActivityDelegate extends AbsActivityDelegate {
    public final ActionBar actionBar;
    public final String defaultUrl;
    public KNBWebCompat mKnbWebCompat;

    public BaseActivityDelegate(Activity activity, ActionBar actionBar, String defaultUrl) {
        super(activity);
        this.actionBar = actionBar;
        this.defaultUrl = defaultUrl;
    }

    @Override
    public void onCreate(Bundle bundle) {
        KNBWebManager.ensureInit(impl);
        onCreateSelf(bundle);
    }

    public void onCreateSelf(Bundle bundle) {
        onWebCompatCreate();
        if (mKnbWebCompat == null) {
            mKnbWebCompat = KNBWebCompactFactory.getKNBCompact(0, impl);
        }
        onWebCompatCreated();
        View view = onWebCompatViewCreated(mKnbWebCompat.onCreateView());
        impl.setContentView(view);
        mKnbWebCompat.loadUrl(RouterIntent.getPageUrl(impl.getIntent(), defaultUrl));
    }

    public void onWebCompatCreate() {
    }

    public void onWebCompatCreated() {
    }

    public View onWebCompatViewCreated(View view) {
        return view;
    }

    @Override
    public void onDestroy() {
        if (mKnbWebCompat != null) {
            mKnbWebCompat.onDestroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        WebView webView = mKnbWebCompat != null ? mKnbWebCompat.getWebView() : null;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
