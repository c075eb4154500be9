/*
 * onCreateView reads the two app ids from the arguments and builds a row with two fixed entries,
 * WeChat then QQ. Each item gets a ThirdPartyItemClickListener, and the panel's listener routes
 * through ThirdPartyClickHandler to a CallbackAdapter of this fragment. Login answers end in
 * verify: WeChat's comes by broadcast to WechatLoginReceiver, and QQ's comes through
 * qqLoginListener. verify records the type and credential, copies them into the request's
 * DataEntry when there is one, and runs a network task. Success hands responseCode to the
 * listener, failure goes to onVerifyError, and a missing code or login cancel becomes a cancel.
 */
package com.meituan.android.yoda.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.network.YodaNetwork;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Verification by a third-party account (WeChat or QQ): the user picks one, logs in there, and the
 * verification server's answer goes to the verification's listener.
 */
public class ThirdPartyVerifyFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used both when the picked app is missing and for every QQ login error.
     */
    public static final int CODE_APP_NOT_INSTALLED = 121300;

    /** Starts the login of the picked third party. */
    public interface ThirdPartyListener {
        void startThirdPartyLogin(ThirdPartyBean thirdPartyBean);
    }

    /** A tap on a third party of the panel. */
    public interface OnThirdPartyClickListener {
        void onThirdPartyClick(ThirdPartyBean thirdPartyBean);
    }

    /** A third party: its type id (0 WeChat, 1 QQ) and type name. */
    public static final class ThirdPartyBean {
        public final int thirdTypeId;
        public final String thirdType;

        public ThirdPartyBean(int thirdTypeId, String thirdType) {
            this.thirdTypeId = thirdTypeId;
            this.thirdType = thirdType;
        }
    }

    /** The row of third parties to pick from. */
    public static final class ThirdPartyPanel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final ThirdPartyVerifyFragment fragment;
        public final List<ThirdPartyBean> items;
        /**
         * Set after construction and before bind in onCreateView.
         */
        public OnThirdPartyClickListener listener;

        public ThirdPartyPanel(ThirdPartyVerifyFragment fragment, List<ThirdPartyBean> items) {
            this.fragment = fragment;
            this.items = items;
        }

        public void bind(LinearLayout row) {
            // Index i goes to each item's listener, so it has to match the item's position in
            // items.
            for (int i = 0; i < items.size(); i++) {
                TextView item = new TextView(row.getContext());
                item.setText(items.get(i).thirdType);
                item.setOnClickListener(new ThirdPartyItemClickListener(this, i));
                row.addView(item);
            }
        }
    }

    /** The WeChat login's answer (broadcast "weixinshare" with the auth code). */
    public final class WechatLoginReceiver extends BroadcastReceiver {
        public WechatLoginReceiver() {
            // Registers as soon as it is built, so getActivity() must not be null then;
            // onDestroyView unregisters only the instance stored in wechatLoginReceiver.
            getActivity().registerReceiver(this, new IntentFilter("weixinshare"));
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            // A broadcast without a code counts as a cancel, not an error, under the fragment's
            // current requestCode.
            if (code == null) {
                onCancel(requestCode);
                return;
            }
            verify("wechat", code);
        }
    }

    public String wechatAppId;
    public String qqAppId;
    public Tencent tencent;
    public WechatLoginReceiver wechatLoginReceiver;
    /**
     * Reused across calls: each verify overwrites thirdType and credential before copying them
     * into the DataEntry.
     */
    public final Map<String, String> verifyParams = new HashMap<>();
    public final IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The response is passed in its string form, so a null response becomes the text
            // "null".
            verify("qq", String.valueOf(response));
        }

        @Override
        public void onError(UiError error) {
            // A null UiError gives an error with a null message.
            Error e = new Error(CODE_APP_NOT_INSTALLED, error == null ? null : error.errorMessage);
            e.requestCode = requestCode;
            onVerifyError(requestCode, e);
        }

        @Override
        public void onCancel() {
            // Qualified because this anonymous class's own onCancel hides the outer name; an
            // unqualified call with an argument would not compile.
            ThirdPartyVerifyFragment.this.onCancel(requestCode);
        }

        @Override
        public void onWarning(int code) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            wechatAppId = args.getString("wechatAppId");
            qqAppId = args.getString("qqAppId");
        }
        List<ThirdPartyBean> items = new ArrayList<>();
        items.add(new ThirdPartyBean(0, "wechat"));
        items.add(new ThirdPartyBean(1, "qq"));
        ThirdPartyPanel panel = new ThirdPartyPanel(this, items);
        panel.listener = new ThirdPartyClickHandler(new CallbackAdapter(this));
        LinearLayout row = new LinearLayout(inflater.getContext());
        panel.bind(row);
        return row;
    }

    @Override
    public void onDestroyView() {
        // Unregisters only the receiver kept in the field and then clears it, so a repeated call
        // does nothing; the activity has to be still attached.
        if (wechatLoginReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(wechatLoginReceiver);
            wechatLoginReceiver = null;
        }
        super.onDestroyView();
    }

    public static void onThirdTypeClicked(ThirdPartyVerifyFragment fragment, String thirdType) {
        // A fresh map per click carries the request code and type, written to the techportal
        // channel with no page key.
        Map<String, Object> valLab = new HashMap<>();
        valLab.put("requestCode", fragment.requestCode);
        valLab.put("thirdType", thirdType);
        Statistics.getChannel("techportal").writeModelClick(null, "b_techportal_yoda_third_party_mc", valLab, "c_techportal_yoda_third_party");
    }

    /** The picked app is not on the phone: the verification fails with a code of its own. */
    public void handleAppNotInstalled() {
        Error error = new Error(CODE_APP_NOT_INSTALLED, "app not installed");
        error.requestCode = requestCode;
        onVerifyError(requestCode, error);
    }

    /** Sends the third party's credential to the verification server. */
    public void verify(String type, String credential) {
        YodaLogger.log(logTag, "verify, type = " + type, true);
        verifyParams.put("thirdType", type);
        verifyParams.put("credential", credential);
        // The parameters reach the shared entry only when DataManager holds one for this
        // requestCode; otherwise they stay only in verifyParams.
        com.meituan.android.yoda.data.DataEntry entry = com.meituan.android.yoda.data.DataManager.get(requestCode);
        if (entry != null) {
            entry.verifyParams.putAll(verifyParams);
        }
        // run() is called directly; the callbacks pass on the code they receive, not the
        // fragment's requestCode.
        DispatchRunnable.newNetworkCallbackTask(YodaNetwork.getInstance(), requestCode, new VerifyListener<YodaResult>() {
            @Override
            public void onSuccess(String code, YodaResult result) {
                // A null result, a null data map or a missing "responseCode" all give the listener
                // a null response code.
                Object responseCode = result != null && result.data != null ? result.data.get("responseCode") : null;
                if (verifyListener != null) {
                    verifyListener.onSuccess(code, responseCode == null ? null : String.valueOf(responseCode));
                }
            }

            @Override
            public void onError(String code, Error error) {
                onVerifyError(code, error);
            }
        }).run();
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public String getPageTag() {
        return ThirdPartyVerifyFragment.class.getName();
    }

    @Override
    public void reset() {
    }

    @Override
    public void handleVerifyListSwitch(String requestCode, int index, @Nullable Bundle bundle) {
    }

    @Override
    public void onCancel(String requestCode) {
        // This page's cancel only informs the listener and does nothing else.
        if (verifyListener != null) {
            verifyListener.onCancel(requestCode);
        }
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
