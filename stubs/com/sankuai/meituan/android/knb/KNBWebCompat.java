// Stand-in for the KNB/Titans web container SDK (outside code): a KNB page's web view (the system WebView) with its JS bridge and listeners.
package com.sankuai.meituan.android.knb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.KNBJsBridge;
import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;
import com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener;
import com.sankuai.meituan.android.knb.listener.OnLoginListener;
import com.sankuai.meituan.android.knb.listener.OnMGERedirectUrlListener;
import com.sankuai.meituan.android.knb.listener.OnWebViewInitFailedListener;

public class KNBWebCompat implements JsHost {
    private final Activity activity;
    private WebView webView;
    private String url;
    private OnAnalyzeParamsListener analyzeParamsListener;
    private OnLoginListener loginListener;
    private OnMGERedirectUrlListener mgeRedirectUrlListener;
    private OnWebViewInitFailedListener webViewInitFailedListener;
    private AbsOnWebClientListener webClientListener;

    public KNBWebCompat(Activity activity) {
        this.activity = activity;
    }

    public void setOnAnalyzeParamsListener(OnAnalyzeParamsListener listener) {
        this.analyzeParamsListener = listener;
    }

    public void setOnLoginListener(OnLoginListener listener) {
        this.loginListener = listener;
    }

    public OnLoginListener getOnLoginListener() {
        return loginListener;
    }

    public void setOnMgeRedircetListener(OnMGERedirectUrlListener listener) {
        this.mgeRedirectUrlListener = listener;
    }

    public void setOnWebViewInitFailedListener(OnWebViewInitFailedListener listener) {
        this.webViewInitFailedListener = listener;
    }

    public void setOnWebViewClientListener(AbsOnWebClientListener listener) {
        this.webClientListener = listener;
    }

    public AbsOnWebClientListener getOnWebViewClientListener() {
        return webClientListener;
    }

    public WebView getWebView() {
        return webView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public View onCreateView() {
        try {
            webView = new WebView(activity);
        } catch (Throwable t) {
            if (webViewInitFailedListener != null) {
                webViewInitFailedListener.onWebViewInitFailed(activity, t);
            }
            TextView error = new TextView(activity);
            error.setText("WebView unavailable");
            return error;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new KNBJsBridge(this), "KNBBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                if (webClientListener != null) {
                    webClientListener.onPageStarted(pageUrl, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                if (webClientListener != null) {
                    webClientListener.onPageFinished(pageUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                if (mgeRedirectUrlListener != null) {
                    mgeRedirectUrlListener.mgeRedirectUrl(target);
                }
                return false;
            }
        });
        return webView;
    }

    public void loadUrl(String pageUrl) {
        if (analyzeParamsListener != null && pageUrl != null) {
            pageUrl = analyzeParamsListener.appendAnalyzeParams(pageUrl);
        }
        this.url = pageUrl;
        if (webView != null && pageUrl != null) {
            webView.loadUrl(pageUrl);
        }
    }

    public void onDestroy() {
        if (KNBWebManager.getJsbPerformer() != null) {
            KNBWebManager.getJsbPerformer().stopLocating();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void loadJs(final String js) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(js, null);
                }
            }
        });
    }
}
