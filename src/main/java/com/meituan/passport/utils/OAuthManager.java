package com.meituan.passport.utils;

import com.meituan.passport.pojo.OAuthItem;
import com.meituan.robust.ChangeQuickRedirect;

/** The third-party login entries of a login page and the listener of their clicks. */
public class OAuthManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OnOAuthItemSelectedListener {
        void onOAuthItemSelected(OAuthItem item);

        /** A click on an item of the OAuth list. */
        default void onItemClick(OAuthItem item) {
            onOAuthItemSelected(item);
        }
    }

    public OnOAuthItemSelectedListener listener;

    public void setListener(OnOAuthItemSelectedListener listener) {
        this.listener = listener;
    }
}
