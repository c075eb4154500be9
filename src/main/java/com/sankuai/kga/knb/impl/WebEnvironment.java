/*
 * Answers the web container's queries about the app and device. It covers app id, device and user
 * identifiers, selected and located city, last known coordinates, fingerprint, build type and
 * device level. Most values are read fresh on each call from shared singletons and static config,
 * and missing sources turn into "" rather than null. Only the application Context taken in the
 * constructor is kept as state, and it is used for the device level.
 */
package com.sankuai.kga.knb.impl;

import android.content.Context;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.singleton.FingerprintHolder;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.config.KgaAppKeys;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.singleton.CityControllerSingleton;
import com.sankuai.kga.singleton.LocationListenerSingleton;
import com.sankuai.kga.user.UserManager;
import com.sankuai.kga.util.AppStateUtils;
import com.sankuai.kga.util.CityService;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.HashMap;
import java.util.Map;

public final class WebEnvironment implements KNBWebManager.IEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3227592073303627075L);
    }

    public WebEnvironment(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = WebEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15711918)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15711918);
        } else {
            // The application context is stored rather than the given one, so an Activity passed
            // in is not retained.
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public final String getKNBAppId() {
        // Static config values such as this one are read on every call, so later changes to them
        // are seen.
        return KgaAppKeys.flavorCode;
    }

    @Override
    public final String getDeviceId() {
        return KgaBaseConfig.deviceId;
    }

    @Override
    public final String getCityId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WebEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6967320)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6967320);
        }
        CityService cityController = CityControllerSingleton.getCityController();
        // The numeric city id is converted with String.valueOf. A missing city controller gives ""
        // rather than "null".
        return cityController != null ? String.valueOf(cityController.getCityId()) : "";
    }

    @Override
    public final String getCityName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WebEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13223490)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13223490);
        }
        CityService cityController = CityControllerSingleton.getCityController();
        return cityController != null ? cityController.getCityName() : "";
    }

    @Override
    public final String getLocateCityId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WebEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5157349)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5157349);
        }
        CityService cityController = CityControllerSingleton.getCityController();
        return cityController != null ? String.valueOf(cityController.getLocateCityId()) : "";
    }

    @Override
    public final String getLocateCityName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WebEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 763055)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 763055);
        }
        // The controller is looked up but its result is not used. The method returns "" in every
        // case.
        CityControllerSingleton.getCityController();
        return "";
    }

    @Override
    public final String getFingerprint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WebEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1819506)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1819506);
        }
        FingerprintManager fingerprintManager = FingerprintHolder.getFingerprintManager();
        // The fingerprint comes from the shared holder, and "" is returned while no manager is
        // available.
        return fingerprintManager != null ? fingerprintManager.fingerprint() : "";
    }

    @Override
    public final String getChannel() {
        return KgaBaseConfig.channel;
    }

    @Override
    public final String getMac() {
        return KgaBaseConfig.mac;
    }

    @Override
    public final String getUserToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WebEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7125737)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7125737);
        }
        // The token and user id are delegated to the shared UserManager on each call, so they
        // reflect the current login state.
        return UserManager.getInstance().getToken();
    }

    @Override
    public final String getUserId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WebEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14286101)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14286101);
        }
        return UserManager.getInstance().getUserIdString();
    }

    @Override
    public final String getLat() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WebEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15674816)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15674816);
        }
        LocationListenerSingleton.LastLocationListener locationListener = LocationListenerSingleton.getLocationListener();
        // "" is returned when there is no listener or no stored location. Otherwise the latitude
        // is turned into its decimal string, such as "39.9".
        return (locationListener == null || locationListener.getLocation() == null) ? "" : String.valueOf(locationListener.getLocation().getLatitude());
    }

    @Override
    public final String getLng() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WebEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5233286)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5233286);
        }
        LocationListenerSingleton.LastLocationListener locationListener = LocationListenerSingleton.getLocationListener();
        // Same rules as getLat, applied to longitude.
        return (locationListener == null || locationListener.getLocation() == null) ? "" : String.valueOf(locationListener.getLocation().getLongitude());
    }

    @Override
    public final String getUUID() {
        return KgaBaseConfig.uuid;
    }

    @Override
    public final boolean geolocationEnable() {
        // Geolocation is always reported as enabled, whatever the device settings.
        return true;
    }

    @Override
    public final Map<String, String> getAppInfoExtras() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WebEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5589345)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5589345);
        }
        // A new map is built on each call. packageType is "dev" in default mode. Otherwise it is
        // "test" when AppStateUtils.isNotCompatible() is true and "prod" when it is false. flavor
        // is always "kga".
        HashMap<String, String> hashMap = new HashMap<>();
        if (AppStateUtils.isDefaultMode()) {
            hashMap.put("packageType", "dev");
        } else {
            hashMap.put("packageType", AppStateUtils.isNotCompatible() ? "test" : "prod");
        }
        hashMap.put("flavor", "kga");
        return hashMap;
    }

    @Override
    public final String getWebviewUri() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WebEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4748715)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4748715);
        }
        // A fixed URI, the same for every build type.
        return "appscheme://app.example/web";
    }

    @Override
    public final String getDeviceLevel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WebEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4605543)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4605543);
        }
        // The numeric device level from DeviceUtil is computed with the stored application context
        // and returned as text.
        return String.valueOf(DeviceUtil.getDeviceLevel(this.context));
    }

    @Override
    public final String getIMEI() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WebEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 108034)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 108034);
        }
        // This reads from the global ContextHolder context instead of the stored one.
        return AppUtil.getIMEI1(com.meituan.android.singleton.ContextHolder.getContext());
    }
}
