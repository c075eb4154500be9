/*
 * Builds a plain vertical page of title, hint, progress bar and button, then, once the view
 * exists, runs a network task for the request code with an AuthVerifyCallback holding this
 * fragment. The public helpers cover prompt parsing, custom texts, error display and metrics.
 * Metric values wait in metrics until submitMetric merges and writes them. The certification app's
 * reply returns through onActivityResult under REQUEST_AUTH and ends as a success or a cancel on
 * the verify listener. A missing app ends as an error with CODE_APP_MISSING.
 */
package com.meituan.android.yoda.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.yoda.bean.CustomHint;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.network.YodaNetwork;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

/**
 * Cyber-identity verification page: loads the prompt of the request code, then its button opens
 * the certification app (through AuthActivity); that app's answer goes to the listener.
 */
public class AuthVerifyFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * onActivityResult ignores results under any other request code, so the certification flow has
     * to be started with this one.
     */
    public static final int REQUEST_AUTH = 208;
    /**
     * Error code built by onCertificationAppMissing.
     */
    public static final int CODE_APP_MISSING = 121400;
    /** Request errors of the verification itself (expired, too many tries), not of the network. */
    public static final int[] KNOWN_ERRORS = {121020, 121038, 121060};

    /**
     * Log tag of onActivityResult; a fixed string, unlike the inherited logTag, which follows the
     * runtime class name.
     */
    public final String authTag = "AuthVerifyFragment";
    public String orgId;
    public String appId;
    public String bizSeq;
    public ProgressBar progress;
    public TextView titleView;
    public TextView hintView;
    public Button verifyButton;
    /**
     * Pending metric values by key, filled by recordMetric and emptied one key at a time by
     * submitMetric; a second record under the same key replaces the first.
     */
    public final Map<String, Map<String, Object>> metrics = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stays null when the fragment has no arguments or no "bizSeq" entry.
        bizSeq = getArguments() != null ? getArguments().getString("bizSeq") : null;
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        hintView = new TextView(inflater.getContext());
        progress = new ProgressBar(inflater.getContext());
        verifyButton = new Button(inflater.getContext());
        verifyButton.setText("Verify");
        root.addView(titleView);
        root.addView(hintView);
        root.addView(progress);
        root.addView(verifyButton);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // run() is called directly rather than posted, so the request starts as soon as the view
        // exists; requestCode must already be set by then.
        DispatchRunnable.newNetworkCallbackTask(YodaNetwork.getInstance(), requestCode, new AuthVerifyCallback(this)).run();
    }

    public void hideProgress() {
        // progress is only created in onCreateView, so an earlier call does nothing.
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /** The prompt arrives as a JSON string or as parsed fields. */
    public Prompt parsePrompt(Object prompt) {
        Gson gson = new Gson();
        // Both shapes end in the same fromJson call: a String is read as JSON as is, and any other
        // object is first serialized with Gson; a null prompt becomes "null" and so parses to
        // null.
        String json = prompt instanceof String ? (String) prompt : gson.toJson(prompt);
        return gson.fromJson(json, Prompt.class);
    }

    public static void applyCustomHint(AuthVerifyFragment fragment, CustomHint customHint) {
        // A null hint changes nothing; the views must exist, so this needs onCreateView to have
        // run.
        if (customHint == null) {
            return;
        }
        // Only non-null texts overwrite a view, so a hint with just buttonText keeps the current
        // title and content.
        if (customHint.title != null) {
            fragment.titleView.setText(customHint.title);
        }
        if (customHint.content != null) {
            fragment.hintView.setText(customHint.content);
        }
        if (customHint.buttonText != null) {
            fragment.verifyButton.setText(customHint.buttonText);
        }
    }

    /** Keeps the tags of a metric (its status code) until it is submitted. */
    public void recordMetric(String key, Map<String, Object> tags, boolean failed, int code) {
        // A fresh map keeps the caller's tags unchanged; failed and code are put after the tags,
        // so they override tags of the same names.
        Map<String, Object> values = new HashMap<>();
        if (tags != null) {
            values.putAll(tags);
        }
        values.put("failed", failed);
        values.put("code", code);
        metrics.put(key, values);
    }

    public void submitMetric(String key, Map<String, Object> tags) {
        // remove() both fetches and clears the pending record, so each record is sent once.
        Map<String, Object> values = metrics.remove(key);
        // Without an earlier recordMetric the metric goes out as a plain success with code 200 and
        // no failed flag.
        if (values == null) {
            values = new HashMap<>();
            values.put("code", 200);
        }
        // Tags given now are applied last and override recorded values, failed and code included;
        // requestCode is then put over any tag of that name.
        if (tags != null) {
            values.putAll(tags);
        }
        values.put("requestCode", requestCode);
        Statistics.getChannel("techportal").writeModelView(getPageInfoKey(), key, values, getCid());
    }

    public void handleRequestError(String requestCode, Error error, boolean showOnly) {
        // The hint shows the error's message only when both the view and the error exist.
        if (hintView != null && error != null) {
            hintView.setText(error.message);
        }
        // showOnly true stops at the display; false also ends the verification through
        // onVerifyError, which reaches this page's empty onError and then the verify listener.
        if (!showOnly) {
            onVerifyError(requestCode, error);
        }
    }

    public boolean isKnownError(Error error) {
        // A null error is never known.
        if (error == null) {
            return false;
        }
        // Linear scan over the three codes: an error with code 121038 returns true, one with
        // 121039 returns false.
        for (int code : KNOWN_ERRORS) {
            if (code == error.code) {
                return true;
            }
        }
        return false;
    }

    public String getPageInfoKey() {
        // Identity hash of this instance, so each fragment instance reports under its own page
        // key, fixed for its lifetime but different after recreation.
        return String.valueOf(System.identityHashCode(this));
    }

    public String getCid() {
        return "c_techportal_yoda_auth";
    }

    /** The certification app is not installed: the verification fails. */
    public void onCertificationAppMissing() {
        Error error = new Error(CODE_APP_MISSING, "certification app not installed");
        // The error carries the request code itself, besides the code passed to onVerifyError.
        error.requestCode = requestCode;
        onVerifyError(requestCode, error);
    }

    @Override
    public void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        if (request != REQUEST_AUTH) {
            return;
        }
        // A missing Intent is treated like a missing token.
        String token = data != null ? data.getStringExtra("token") : null;
        YodaLogger.log(authTag, "onActivityResult, resultCode = " + resultCode, true);
        // Only RESULT_OK with a token is a success; every other case, OK without a token included,
        // goes to the listener as a cancel rather than an error.
        if (resultCode == Activity.RESULT_OK && token != null) {
            if (verifyListener != null) {
                verifyListener.onSuccess(requestCode, token);
            }
        } else if (verifyListener != null) {
            verifyListener.onCancel(requestCode);
        }
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public String getPageTag() {
        return AuthVerifyFragment.class.getName();
    }

    @Override
    public void reset() {
    }

    @Override
    public void handleVerifyListSwitch(String requestCode, int index, @Nullable Bundle bundle) {
    }

    @Override
    public void onCancel(String requestCode) {
    }

    @Override
    public void setInteractionEnabled(boolean enabled) {
        // Only the button is toggled; before onCreateView it is null and the call does nothing.
        if (verifyButton != null) {
            verifyButton.setEnabled(enabled);
        }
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
