package com.meituan.passport.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.cyberidentity.service.CyberIdentityCallback;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.OAuthManager;
import com.meituan.passport.utils.OauthLoginHelper;
import com.meituan.robust.ChangeQuickRedirect;

/** Bottom sheet listing the third-party logins (WeChat, QQ). */
public class OtherLoginDialogFragment extends BottomDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final OAuthManager oAuthManager = new OAuthManager();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        oAuthManager.setListener(new CyberIdentityCallback(this, 0));
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        addItem(layout, new OAuthItem("weixin", "\u5fae\u4fe1"));
        addItem(layout, new OAuthItem("tencent", "QQ"));
        return layout;
    }

    private void addItem(LinearLayout layout, final OAuthItem item) {
        TextView text = new TextView(layout.getContext());
        text.setText(item.name);
        text.setPadding(48, 36, 48, 36);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oAuthManager.listener != null) {
                    oAuthManager.listener.onOAuthItemSelected(item);
                }
            }
        });
        layout.addView(text);
    }

    public void startOAuthLogin(String type) {
        OauthLoginHelper.startOauthLogin(this, type, "");
        dismissWithAnimation();
    }
}
