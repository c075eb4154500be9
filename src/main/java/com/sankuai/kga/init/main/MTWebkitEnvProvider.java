/*
 * Supplies MTWebView with app environment values: the application context, the passport user id,
 * the city id from AddressController, the channel and the UUID. MTWebkitInit creates one provider
 * on each execute and passes it to MTWebViewManager.init. The UUID getter tries KgaBaseConfig.uuid
 * first, then UuidManager's cached value, then the UUID library's own cache. If all of these are
 * empty, it starts a request through GetUUID.
 */
package com.sankuai.kga.init.main;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.model.AddressController;
import com.sankuai.kga.singleton.AddressControllerSingleton;
import com.sankuai.kga.util.UuidChangedListenerAdapter;
import com.sankuai.kga.util.UuidListenerAdapter;
import com.sankuai.kga.util.UuidManager;

public final class MTWebkitEnvProvider implements com.meituan.mtwebkit.internal.env.AppEnv {
    /**
     * Held for the provider's lifetime. The user, context and UUID getters all pass it on.
     */
    public final Application application;

    @Override // com.meituan.mtwebkit.internal.env.AppEnv
    public final void getAppID() {
    }

    @Override // com.meituan.mtwebkit.internal.env.AppEnv
    public final Context getApplicationContext() {
        return this.application.getApplicationContext();
    }

    @Override // com.meituan.mtwebkit.internal.env.AppEnv
    public final String getUserId() {
        User user = UserCenter.getInstance(this.application).getUser();
        if (user != null) {
            // Example: user id 42 becomes "42". With no user, the empty string is returned rather
            // than null.
            return user.id + "";
        }
        return "";
    }

    @Override // com.meituan.mtwebkit.internal.env.AppEnv
    public final long getCityID() {
        AddressController addressController = AddressControllerSingleton.getAddressController();
        // Any negative city id is reported as -1, the same as a missing controller. For example,
        // -5 becomes -1.
        if (addressController == null || addressController.getCityId() < 0) {
            return -1;
        }
        return addressController.getCityId();
    }

    @Override // com.meituan.mtwebkit.internal.env.AppEnv
    public final String getChannel() {
        return KgaBaseConfig.channel;
    }

    @Override // com.meituan.mtwebkit.internal.env.AppEnv
    public final String getUUID() {
        if (TextUtils.isEmpty(KgaBaseConfig.uuid)) {
            Application application = this.application;
            Object[] objArr = {application};
            ChangeQuickRedirect changeQuickRedirect = UuidManager.changeQuickRedirect;
            String uuid;
            // A patch of UuidManager's lookup replaces the whole cache-and-request sequence below.
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8304024)) {
                uuid = (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8304024);
            } else {
                // Try the local cache first, otherwise request the UUID in the background
                if (TextUtils.isEmpty(UuidManager.cachedUuid)) {
                    Object[] objArr2 = {application, null};
                    ChangeQuickRedirect changeQuickRedirect2 = UuidManager.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 3370001)) {
                        PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 3370001);
                    } else {
                        // Whatever the library's self cache returns, including an empty value,
                        // overwrites cachedUuid.
                        UuidManager.cachedUuid = GetUUID.getInstance()
                                .loadUUIDFromSelfCache(application, new UuidChangedListenerAdapter());
                        if (TextUtils.isEmpty(UuidManager.cachedUuid)) {
                            // Nothing waits for this request. The current call goes on to the
                            // fallback below, and the UUID arrives later through
                            // UuidListenerAdapter.
                            GetUUID.getInstance()
                                    .getSyncUUID(com.meituan.android.singleton.ContextHolder.context, new UuidListenerAdapter());
                        }
                    }
                }
                if (TextUtils.isEmpty(UuidManager.cachedUuid)) {
                    // KgaBaseConfig.uuid is read again here. It was empty at the top of the
                    // method, but BaseConfigUuidListener may have set it since.
                    UuidManager.cachedUuid = KgaBaseConfig.uuid;
                }
                // The result is never null, because an empty or null cache becomes "".
                uuid = TextUtils.isEmpty(UuidManager.cachedUuid) ? "" : UuidManager.cachedUuid;
            }
            return uuid;
        }
        return KgaBaseConfig.uuid;
    }

    public MTWebkitEnvProvider(Application application) {
        this.application = application;
    }
}
