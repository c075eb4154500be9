/*
 * Clears local login state on the device. clearSocialSessions removes four stored social-login
 * OAuth states and only the WebView session cookies. logout removes all WebView cookies, clears
 * local data held by the DaoSession and FavoriteController when they exist, and finally calls
 * logout on the user center. Both methods first offer the call to PatchProxy.
 */
package com.sankuai.meituan.common.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meituan.android.singleton.DaoSessionHolder;
import com.meituan.android.singleton.FavoriteControllerHolder;
import com.meituan.android.singleton.UserCenterHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.favorite.rx.config.FavoriteController;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.oauth.OauthStateStore;

public final class LogoutUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4683396189922237036L);
    }

    public static void clearSocialSessions(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16529258)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16529258);
        }else {
            OauthStateStore oauth = OauthStateStore.getInstance(context.getApplicationContext());
            oauth.remove("sina");
            oauth.remove("renren");
            oauth.remove("tencent");
            oauth.remove("tencent_weibo");
            // On older Android versions CookieSyncManager.createInstance has to run before
            // CookieManager is used; here it gets the given context, not the application one.
            CookieSyncManager.createInstance(context);
            // Only session cookies are dropped; persistent cookies remain, unlike in logout.
            CookieManager.getInstance().removeSessionCookie();
        }
    }

    public static void logout(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 399067)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 399067);
        } else {
            CookieSyncManager.createInstance(context.getApplicationContext());
            CookieManager.getInstance().removeAllCookie();

            DaoSession daoSession = DaoSessionHolder.getDaoSession();
            // The holders may return null, so each local store is cleared only if present.
            if (daoSession != null) {
                daoSession.b().a();
            }

            FavoriteController favoriteController = FavoriteControllerHolder.getFavoriteController();
            if (favoriteController != null) {
                favoriteController.clearLocalFavorites();
            }

            // Unlike the two holders above this result is not null-checked; it runs last, after
            // cookies and local data are cleared.
            UserCenterHolder.getUserCenter().logout();
        }
    }
}
