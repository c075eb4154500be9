/*
 * One click listener serves two kinds of views, picking its behavior from the type code given at
 * construction: 0 moves the login activity to another login page, and any other value forwards an
 * OAuth item to the manager's item listener. owner and navigateType are held as plain Objects and
 * cast on each click, so the caller must pair them with the type or the click throws
 * ClassCastException.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.OAuthManager;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ClickDispatcher implements View.OnClickListener {
    
    /**
     * Selects the branch in onClick; only 0 is special, and every other value takes the OAuth
     * path.
     */
    public final int type;
    public final Object owner;
    public final Object navigateType;
    
    public ClickDispatcher(Object owner, Object navigateType, int type) {
        this.type = type;
        this.owner = owner;
        this.navigateType = navigateType;
    }
    
    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                onNavigateClick((LoginActivity.NavigateListener) owner, (LoginNavigateType) navigateType, v);
                break;
            default:
                onOAuthItemClick((OAuthManager) owner, (OAuthItem) navigateType, v);
                break;
        }
    }
    
    static void onNavigateClick(final LoginActivity.NavigateListener owner, final LoginNavigateType navigateType,
            final View view) {
        // Navigates using the activity held by the listener in its this$0 field; the clicked view
        // is not used.
        Utils.navigateTo(owner.this$0, navigateType);
    }
    
    /**
     * 三方登录专用
     */
    static void onOAuthItemClick(final OAuthManager owner, final OAuthItem item, final View view) {
        
        ChangeQuickRedirect changeQuickRedirect = OAuthManager.changeQuickRedirect;
        
        // When PatchProxy reports a patch under this id on the manager's redirect, the call goes
        // to it and the listener is skipped.
        if (PatchProxy.isSupport(new Object[]{item, view}, owner, changeQuickRedirect, 15451673)) {
            
            PatchProxy.accessDispatch(new Object[]{item, view}, owner, changeQuickRedirect, 15451673);
            
        } else {
            // With no listener set, the click does nothing.
            if (owner.listener != null) {
                owner.listener.onItemClick(item);
            }
        }
    }
}
