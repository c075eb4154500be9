/*
 * Hosts the two face-verification sub pages in one FrameLayout. onViewCreated shows the protocol
 * page, and startDetection replaces it with the detection page; both pages get this fragment and
 * its request code. A close button above the container uses FragmentClickListener. A cancel is
 * reported to the verify listener, and then the activity finishes. The FAQ opens in a
 * SimpleWebViewFragment through the host when the activity is a FragmentHost, or by URL otherwise.
 */
package com.meituan.android.yoda.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.android.yoda.config.ui.UIConfigManager;
import com.meituan.android.yoda.fragment.face.FaceProtocolSubFragment;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment;
import com.meituan.android.yoda.interfaces.FragmentHost;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.YodaSchemeUtil;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

/**
 * Face verification page: first the protocol page (sub page 1), then the liveness detection
 * (sub page 2), whose result goes to the verification's listener.
 */
public class FaceDetectionFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DEFAULT_FAQ_URL = "http://verify.example/faceHelp";

    /**
     * Copy of callback taken in onAttach; null when the activity is not a FragmentHost.
     */
    public FragmentHost fragmentHost;
    public FrameLayout container;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Has to follow super.onAttach, which is where callback gets set.
        fragmentHost = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(inflater.getContext());
        close.setText("×");
        close.setOnClickListener(new FragmentClickListener(this, 0));
        root.addView(close);
        container = new FrameLayout(inflater.getContext());
        // Child transactions find the container by id, so it needs one; each new view gets a fresh
        // generated id.
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FaceProtocolSubFragment protocolPage = new FaceProtocolSubFragment();
        // Fields are set before the commit so the page already has them when its own lifecycle
        // starts.
        protocolPage.requestCode = requestCode;
        protocolPage.hostFragment = this;
        showPage(protocolPage);
    }

    /** The user agreed to the protocol: the detection page replaces it. */
    public void startDetection() {
        FaceDetectionSubFragment detectionPage = new FaceDetectionSubFragment();
        detectionPage.requestCode = requestCode;
        detectionPage.hostFragment = this;
        detectionPage.detectionFragment = this;
        showPage(detectionPage);
    }

    private void showPage(Fragment page) {
        // commitNow performs the replace before returning, so the new page is attached at once;
        // the state-loss variant lets it run even after state is saved. container must exist, so
        // this needs onCreateView first.
        getChildFragmentManager().beginTransaction().replace(container.getId(), page).commitNowAllowingStateLoss();
    }

    public void onVerifyCancel() {
        YodaLogger.log(logTag, "onVerifyCancel, requestCode = " + requestCode, true);
        if (verifyListener != null) {
            verifyListener.onCancel(requestCode);
        }
        // The listener is told before the activity finishes.
        finishPage();
    }

    /** The FAQ of the face verification, in the page or by URL. */
    public void jumpToFaqPage() {
        JSONObject config = UIConfigManager.getInstance().getFaceConfig();
        // With no face config, or a config without "faceFaqActionRef", the default URL is used.
        String url = config != null ? config.optString("faceFaqActionRef", DEFAULT_FAQ_URL) : DEFAULT_FAQ_URL;
        if (fragmentHost != null) {
            Bundle bundle = new Bundle();
            // The key "wenview_url" has to match the one SimpleWebViewFragment reads, spelling
            // included.
            bundle.putString("wenview_url", url);
            Fragment webViewFragment = new SimpleWebViewFragment();
            webViewFragment.setArguments(bundle);
            fragmentHost.showFragment(webViewFragment, "faq_webview_fragment");
        } else {
            // Without a host the URL is handed to YodaSchemeUtil with the activity.
            YodaSchemeUtil.openUrl(getActivity(), url);
        }
    }

    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public int getPageType() {
        // 100, unlike the 0 returned by the other pages in this package.
        return 100;
    }

    @Override
    public String getPageTag() {
        return FaceDetectionFragment.class.getName();
    }

    @Override
    public void reset() {
        // Rebuilding through onViewCreated puts the protocol page back with the current
        // requestCode, so after restartVerify the new code reaches the new page; before
        // onCreateView there is nothing to reset.
        if (container != null) {
            onViewCreated(getView(), null);
        }
    }

    @Override
    public void handleVerifyListSwitch(String requestCode, int index, @Nullable Bundle bundle) {
    }

    @Override
    public void onCancel(String requestCode) {
        // The argument is ignored: the cancel goes out under the fragment's own requestCode and
        // also finishes the activity.
        onVerifyCancel();
    }

    @Override
    public void setInteractionEnabled(boolean enabled) {
    }

    @Override
    public void onError(String requestCode, Error error) {
    }

    @Override
    public void onSuccess(String requestCode, String responseCode) {
    }

    @Override
    public void onSwitch(String requestCode, int index) {
    }
}
