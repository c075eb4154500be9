/*
 * Makes a WebView the whole page and loads the URL from its arguments once, at view creation.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A help or protocol web page shown over the verification page (argument "wenview_url"). */
public class SimpleWebViewFragment extends Fragment {
    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() != null ? getArguments().getString("wenview_url") : null;
        // With no arguments or no URL the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
