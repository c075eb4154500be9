package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.webkit.WebView;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.model.behavior.tool.BioProbeSensorCollector;

/**
 * A verification done in a web page (argument "url") shown as a dialog; its close button reports
 * the page's sensor data and ends the verification as cancelled.
 */
public class YodaKNBDialogFragment extends DialogFragment {
    public String requestCode;
    public IYodaVerifyListener verifyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BioProbeSensorCollector.getInstance().startCollecting(inflater.getContext());
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(inflater.getContext());
        close.setText("×");
        close.setOnClickListener(new MonitorUploadClickListener(this));
        root.addView(close);
        WebView webView = new WebView(inflater.getContext());
        String url = getArguments() != null ? getArguments().getString("url") : null;
        if (url != null) {
            webView.loadUrl(url);
        }
        root.addView(webView);
        return root;
    }

    public String getPageInfoKey() {
        return String.valueOf(System.identityHashCode(this));
    }

    /** Closes the dialog; the verification of this request code ends cancelled. */
    public void finishWithResult(String requestCode) {
        dismissAllowingStateLoss();
        if (verifyListener != null) {
            verifyListener.onCancel(requestCode);
        }
    }
}
