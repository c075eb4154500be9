/*
 * Opens a help page from the face detection screen. It stops detection, then looks for a
 * faceFaqActionRef URL in the fragment's face config, and with none it falls back to the detection
 * fragment's own FAQ page. With a URL, it either opens a link through YodaSchemeUtil and finishes
 * the page when JumpUtil.useScheme is true, or pushes a SimpleWebViewFragment through the fragment
 * host.
 */
package com.meituan.android.yoda.fragment.face;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.yoda.config.ui.UIConfigManager;
import com.meituan.android.yoda.fragment.FaceDetectionFragment;
import com.meituan.android.yoda.fragment.SimpleWebViewFragment;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.util.JumpUtil;
import com.meituan.android.yoda.util.YodaSchemeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class FaqClickListener implements View.OnClickListener {

    public final FaceDetectionSubFragment fragment;

    public FaqClickListener(FaceDetectionSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.stopDetection();

        // 如果后台没配或者客户端没拿到，就还是用默认页面
        String url = null;
        // A missing config, a missing key, a JSONException or an empty value all leave url null or
        // empty, which the check below sends to jumpToFaqPage.
        if (fragment.faceConfig != null && fragment.faceConfig.has("faceFaqActionRef")) {
            try {
                url = fragment.faceConfig.getString("faceFaqActionRef");
            } catch (JSONException e) {
            }
        }

        if (TextUtils.isEmpty(url)) {
            fragment.detectionFragment.jumpToFaqPage();
        } else {
            fragment.stopDetection();
            FaceDetectionFragment detectionFragment = fragment.detectionFragment;
            Object[] args = {url};
            ChangeQuickRedirect redirect = FaceDetectionFragment.changeQuickRedirect;
            // A patch registered on FaceDetectionFragment's redirect for this instance replaces
            // the whole jump, including the log line.
            if (PatchProxy.isSupport(args, detectionFragment, redirect, 6323812)) {
                PatchProxy.accessDispatch(args, detectionFragment, redirect, 6323812);
            } else {
                YodaLogger.log(detectionFragment.logTag, "jump2ConfigFaqPage, url = " + url, true);
                if (JumpUtil.useScheme()) {
                    // In scheme mode the link comes from UIConfigManager's face config, read again
                    // here, not from the url found above. It falls back to the default help URL
                    // when that key is absent or unreadable.
                    JSONObject config = UIConfigManager.getInstance().getFaceConfig();
                    String faqUrl;
                    if (config != null && config.has("faceFaqActionRef")) {
                        try {
                            faqUrl = config.getString("faceFaqActionRef");
                        } catch (JSONException e) {
                            faqUrl = "http://verify.example/faceHelp";
                        }
                    } else {
                        faqUrl = "http://verify.example/faceHelp";
                    }
                    YodaSchemeUtil.openUrl(detectionFragment.getActivity(), faqUrl);
                    // The detection page closes after the link is handed to the scheme handler.
                    detectionFragment.finishPage();
                } else if (detectionFragment.fragmentHost != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("wenview_url", url);
                    Fragment webViewFragment = new SimpleWebViewFragment();
                    webViewFragment.setArguments(bundle);
                    detectionFragment.fragmentHost.showFragment(webViewFragment, "config_faq_webview_fragment");
                }
            }
        }
    }
}
