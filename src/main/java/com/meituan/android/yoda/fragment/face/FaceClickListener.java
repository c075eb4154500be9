/*
 * Serves two click roles chosen by type. For type 0 it opens the face protocol page in a
 * SimpleWebViewFragment shown through the host fragment's fragment host, taking the URL from the
 * UI config's face config or a default. For any other type it closes the detection tip dialog and
 * calls retry on the holder's fragment. The protocol path passes two PatchProxy checks in turn,
 * first with a null receiver and then with the fragment, and either can take over the rest of the
 * work.
 */
package com.meituan.android.yoda.fragment.face;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.yoda.config.ui.UIConfigManager;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.fragment.SimpleWebViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the face protocol page (type 0) or retries the detection (other types).
 */
public final class FaceClickListener implements View.OnClickListener {

    /**
     * type picks the branch: 0 expects a FaceProtocolSubFragment target, any other value a
     * FaceDetectionHolder. A mismatched pair throws ClassCastException on click.
     */
    public final int type;
    public final Object target;

    public FaceClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 0 selects the protocol-page branch.
     */
    public static View.OnClickListener create(FaceProtocolSubFragment fragment) {
        return new FaceClickListener(fragment, 0);
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                FaceProtocolSubFragment fragment = (FaceProtocolSubFragment) target;
                Object[] args = {fragment, v};
                ChangeQuickRedirect redirect = FaceProtocolSubFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 2787818)) {
                    PatchProxy.accessDispatch(args, null, redirect, 2787818);
                } else {
                    Object[] noArgs = new Object[0];
                    ChangeQuickRedirect instanceRedirect = FaceProtocolSubFragment.changeQuickRedirect;
                    // Unlike the first check, this one passes the fragment as the receiver; a
                    // dispatch here skips only the page-opening body.
                    if (PatchProxy.isSupport(noArgs, fragment, instanceRedirect, 11921232)) {
                        PatchProxy.accessDispatch(noArgs, fragment, instanceRedirect, 11921232);
                    } else {
                        BaseFragment host = fragment.hostFragment;
                        // Without a host fragment or its callback, the click does nothing at all.
                        if (host != null && host.callback != null) {
                            // Fall back to the default protocol page when none is configured
                            JSONObject config = UIConfigManager.getInstance().getFaceConfig();
                            String url;
                            // Three cases give the default URL: no config, no userProtocolUrl key,
                            // or getString throwing. An empty value also falls back, so
                            // {"userProtocolUrl":""} opens the default page.
                            if (config != null && config.has("userProtocolUrl")) {
                                try {
                                    url = config.getString("userProtocolUrl");
                                    if (TextUtils.isEmpty(url)) {
                                        url = "http://verify.example/faceProtocol";
                                    }
                                } catch (JSONException e) {
                                    url = "http://verify.example/faceProtocol";
                                }
                            } else {
                                url = "http://verify.example/faceProtocol";
                            }
                            Bundle bundle = new Bundle();
                            // The URL reaches the web view fragment only through this argument
                            // bundle.
                            bundle.putString("wenview_url", url);
                            Fragment webViewFragment = new SimpleWebViewFragment();
                            webViewFragment.setArguments(bundle);
                            // This goes through fragment.hostFragment again, which is the same
                            // object as the local host checked above.
                            fragment.hostFragment.fragmentHost.showFragment(webViewFragment, "protocol_webview_fragment");
                        }
                    }
                }
                break;
            }
            default:
                final FaceDetectionHolder _this = (FaceDetectionHolder) target;

                // The dialog is dismissed and marked closed before retry runs.
                _this.fragment.tipDialog.dismiss();
                _this.fragment.dialogShowing = false;
                _this.fragment.retry();
        }
    }

}
