/*
 * Supplies the statistics library with environment values: city ids from the city controller,
 * coordinates from the last-location listener, and user id and login type from the passport
 * UserCenter, plus a fixed app name and the configured channel. The controller and listener are
 * fetched from their singletons on first use and kept. Getters backed by them return null when the
 * source is missing, while the user getters return "0".
 */
package com.sankuai.kga.init;

import android.content.Context;

import com.meituan.android.common.statistics.Interface.AbsEnvironment;
import com.meituan.passport.UserCenter;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.model.CityController;
import com.sankuai.kga.singleton.CityControllerSingleton;
import com.sankuai.kga.singleton.LocationListenerSingleton;

public final class KgaEnvironment extends AbsEnvironment {
  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-195079692393039131L);
  }

  public Context context;
  public CityController cityController;
  public LocationListenerSingleton.LastLocationListener locationHolder;

  public KgaEnvironment(Context context) {
    this.context = context;
  }

  @Override
  public String getCityId() {
    // A null result from the singleton is not cached, so the lookup is tried again on the next
    // call.
    if (cityController == null) {
      cityController = CityControllerSingleton.getCityController();
    }
    if (cityController != null) {
      return String.valueOf(cityController.getCityId());
    }
    return null;
  }

  @Override
  public String getLocateCityId() {
    if (cityController == null) {
      cityController = CityControllerSingleton.getCityController();
    }

    if(cityController != null){
      return String.valueOf(cityController.getLocateCityId());
    }
    return null;
  }

  @Override
  public String getAppName() {
    return "kangarooa";
  }

  @Override
  public String getCh() {
    // The static channel field is read on each call, so a later change to it is what gets
    // reported.
    return KgaBaseConfig.channel;
  }

  @Override
  public String getLat() {
    if (locationHolder == null) {
      locationHolder = LocationListenerSingleton.getLocationListener();
    }
    // With no location yet this gives null rather than a number; getLng follows the same rule.
    if (locationHolder != null && locationHolder.getLocation() != null) {
      return String.valueOf(locationHolder.getLocation().getLatitude());
    } else {
      return null;
    }
  }

  @Override
  public String getLng() {
    if (locationHolder == null) {
      locationHolder = LocationListenerSingleton.getLocationListener();
    }
    if (locationHolder != null && locationHolder.getLocation() != null) {
      return String.valueOf(locationHolder.getLocation().getLongitude());
    } else {
      return null;
    }
  }

  @Override
  public String getUid() {
    UserCenter userCenter = UserCenter.getInstance(context);
    // A logged-out user is reported as "0", not null.
    if (userCenter.isLogin()) {
      return String.valueOf(userCenter.getUser().id);
    }
    return String.valueOf(0);
  }

  @Override
  public String getLoginType() {
    UserCenter userCenter = UserCenter.getInstance(context);
    if (userCenter.isLogin()) {
      return String.valueOf(userCenter.getLoginType());
    }
    return String.valueOf(0);
  }
}
