/*
 * Builds the shared FavoriteController on first request. getFavoriteController reads a
 * SingletonCache whose create() gathers the context from ContextHolder, the UserCenter for that
 * context, the city controller from CityHolder wrapped in FavoriteCityConfig, the account
 * provider, and the privacy locate manager. Creating the favorite controller therefore also
 * creates the city and account-provider singletons if they do not exist yet. ContextHolder must be
 * set first, since both the context and the city controller depend on it.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.meituan.android.base.ICityController;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.favorite.rx.config.CityConfig;
import com.sankuai.android.favorite.rx.config.FavoriteController;
import com.sankuai.model.AccountProvider;

public final class FavoriteControllerHolder {
    
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final SingletonCache<FavoriteController> favoriteControllerFactory =
        new SingletonCache<FavoriteController>() {

            @Override
            public final com.sankuai.android.favorite.rx.config.FavoriteController create() {
                final Context context = ContextHolder.getContext();
                final UserCenter userCenter = UserCenter.getInstance(context);
                final FavoriteCityConfig cityConfig = new FavoriteCityConfig(CityHolder.getCity());
                Object[] objArr = {};
                // A patch under AccountProviderHolder's hook can supply the provider. Otherwise
                // the cached instance from AccountProviderHolder's factory is used, so every
                // consumer of that factory shares the same provider.
                ChangeQuickRedirect changeQuickRedirect2 = AccountProviderHolder.changeQuickRedirect;
                final AccountProvider accountProvider = PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2076679)
                        ? (AccountProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2076679)
                        : AccountProviderHolder.accountProviderFactory.get();
                // The last constructor argument is null unless a patch under RedirectHolder's hook
                // returns a value.
                Object[] redirectArgs = {};
                ChangeQuickRedirect redirectChangeQuickRedirect = RedirectHolder.changeQuickRedirect;
                return new com.sankuai.android.favorite.rx.config.FavoriteController(context,
                        userCenter, cityConfig, accountProvider,
                        com.meituan.android.privacy.locate.PrivacyLocateManager.getInstance(),
                        PatchProxy.isSupport(redirectArgs, null, redirectChangeQuickRedirect, 6204506)
                                ? PatchProxy.accessDispatch(redirectArgs, null, redirectChangeQuickRedirect, 6204506)
                                : null);
            }
        };

    public static FavoriteController getFavoriteController() {

        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4859936))
            return (FavoriteController) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4859936);

        return favoriteControllerFactory.get();
    }

    /**
     * Adapts a city controller to the favorite module's CityConfig. The field is set only when no
     * patch intercepts construction.
     */
    public static final class FavoriteCityConfig implements CityConfig {
        
        public static ChangeQuickRedirect changeQuickRedirect;

        public ICityController cityController;

        public FavoriteCityConfig(final ICityController cityController) {

            Object[] objArr = { cityController };
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11121711))
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11121711);
            else {
                this.cityController = cityController;
            }
        }

    }
}
