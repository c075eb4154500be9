/*
 * Holds the favorites module's collaborators, passed in once and exposed as public final fields,
 * and clears the favorites cached on the device by deleting the favorite folder under the app's
 * files directory.
 */
package com.sankuai.android.favorite.rx.config;

import android.content.Context;

import com.meituan.android.privacy.locate.PrivacyLocateManager;
import com.meituan.passport.UserCenter;
import com.sankuai.android.favorite.rx.util.FileUtils;
import com.sankuai.model.AccountProvider;

import java.io.File;

/**
 * The user's favorites, with what they depend on.
 */
public class FavoriteController {
    public final Context context;
    public final UserCenter userCenter;
    public final CityConfig cityConfig;
    public final AccountProvider accountProvider;
    public final PrivacyLocateManager locateManager;
    public final Object redirect;

    /**
     * Stores each argument as given, with no null checks; of these, only context is used by the
     * code here.
     */
    public FavoriteController(Context context, UserCenter userCenter, CityConfig cityConfig, AccountProvider accountProvider,
                              PrivacyLocateManager locateManager, Object redirect) {
        this.context = context;
        this.userCenter = userCenter;
        this.cityConfig = cityConfig;
        this.accountProvider = accountProvider;
        this.locateManager = locateManager;
        this.redirect = redirect;
    }

    /** Clears the favorites kept on this device (their cache folder), as on logout. */
    public void clearLocalFavorites() {
        // Needs a non-null context; the folder path is resolved against getFilesDir on each call.
        FileUtils.deleteRecursively(new File(context.getFilesDir(), "favorite"));
    }
}
