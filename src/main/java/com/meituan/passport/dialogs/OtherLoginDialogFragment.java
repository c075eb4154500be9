/*
 * Builds a vertical list of login choices when the sheet's content is created: two fixed OAuth
 * items, plus the custom item only when the service loader finds a CustomOAuthProvider registered
 * under that key. Clicks go to the listener set on oAuthManager, a CyberIdentityCallback made with
 * this fragment. startOAuthLogin prefers the first registered custom provider, started on the
 * parent fragment with that page's class name as a parameter, and otherwise falls back to
 * OauthLoginHelper on this fragment; either way the sheet then closes with its animation.
 */
package com.meituan.passport.dialogs;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.cyberidentity.service.CyberIdentityCallback;
import com.meituan.passport.interfaces.CustomOAuthProvider;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.OAuthManager;
import com.meituan.passport.utils.OauthLoginHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom sheet listing the third-party logins (WeChat, QQ) and the app's own OAuth login of the
 * registry (CustomOAuthProvider "wangzheng", the cyber-identity login), started for the page that
 * shows the sheet (its parent fragment).
 */
public class OtherLoginDialogFragment extends BottomDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CYBER_IDENTITY = "wangzheng";
    public final OAuthManager oAuthManager = new OAuthManager();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // Set before the items exist, so a click finds the listener already in place.
        oAuthManager.setListener(new CyberIdentityCallback(this, 0));
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        addItem(layout, new OAuthItem("weixin", "\u5fae\u4fe1"));
        addItem(layout, new OAuthItem("tencent", "QQ"));
        // The same key and lookup as startOAuthLogin, so the item appears only when that method
        // would take the provider path for it.
        if (!ServiceLoaderManager.loadServices(CustomOAuthProvider.class, CYBER_IDENTITY).isEmpty()) {
            addItem(layout, new OAuthItem(CYBER_IDENTITY, "\u7f51\u8bc1"));
        }
        return layout;
    }

    private void addItem(LinearLayout layout, final OAuthItem item) {
        TextView text = new TextView(layout.getContext());
        text.setText(item.name);
        text.setPadding(48, 36, 48, 36);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time; with no listener the click does nothing.
                if (oAuthManager.listener != null) {
                    oAuthManager.listener.onOAuthItemSelected(item);
                }
            }
        });
        layout.addView(text);
    }

    public void startOAuthLogin(String type) {
        // Looked up anew on each call; a type with no registered provider, or a sheet with no
        // parent fragment, takes the helper path with an empty extra argument.
        List<CustomOAuthProvider> custom = ServiceLoaderManager.loadServices(CustomOAuthProvider.class, type);
        Fragment page = getParentFragment();
        if (!custom.isEmpty() && page != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("currentFragment", page.getClass().getSimpleName());
            custom.get(0).startOAuth(page, type, params);
        } else {
            OauthLoginHelper.startOauthLogin(this, type, "");
        }
        dismissWithAnimation();
    }
}
