/*
 * Startup task that writes the distribution channel, sub-channel and MAC address into both
 * KgaBaseConfig and BaseConfig, then sets the push token, the mthash meta value and an optional
 * build number. initChannel is static, synchronized and guarded by the initialized flag. It can
 * therefore be called from elsewhere before execute, and its body completes at most once per
 * process. The same values go into both config classes so they agree.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.common.channel.ChannelReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.config.KgaBaseConfig;

/**
 * BaseConfig 初始化、渠道获取
 */
public final class BaseConfigAsyncTask extends com.meituan.android.aurora.BackgroundTask {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * 渠道信息是否已初始化
   */
  public static boolean initialized = false;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-4744338478352300665L);
  }

  public BaseConfigAsyncTask() {
    super("BaseConfigAsyncTask");
    Object[] objArr = {"BaseConfigAsyncTask"};
    ChangeQuickRedirect changeQuickRedirect = BaseConfigAsyncTask.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13444639)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13444639);
    }
  }

  /**
   * Returns at once after the first complete run. The channel comes from ChannelReader first, then
   * from the manifest meta-data key "channel". The flag is set only at the very end, so if the
   * sub-channel or MAC steps throw, a later call repeats everything.
   */
  public static synchronized void initChannel(Context context2) {
    Object[] objArr = {context2};
    ChangeQuickRedirect changeQuickRedirect = BaseConfigAsyncTask.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16162401)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16162401);
      return;
    }
    if (initialized) {
      return;
    }
    String channel = ChannelReader.getChannel(context2);
    if (!TextUtils.isEmpty(channel)) {
      KgaBaseConfig.channel = channel;
      BaseConfig.channel = channel;
    } else {
      try {
        // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled. A
        // missing meta-data bundle throws NullPointerException and lands in the catch; a bundle
        // without the key gives a null channel without any exception.
        KgaBaseConfig.channel = context2.getPackageManager().getApplicationInfo(context2.getPackageName(), 128).metaData.getString("channel");
        BaseConfig.channel = KgaBaseConfig.channel;
      } catch (Exception e2) {
        // Any failure puts the value "exception_channel" into both configs, so this path never
        // leaves the channel unset.
        KgaBaseConfig.channel = "exception_channel";
        BaseConfig.channel = "exception_channel";
      }
    }
    StringBuilder append = new StringBuilder("MEITUAN CHANNEL TEST: final channel:");
    append.append(KgaBaseConfig.channel);
    System.out.println(append.toString());
    // The sub-channel and MAC are read whichever channel branch ran.
    KgaBaseConfig.subChannel = ChannelReader.getSubChannel(context2);
    BaseConfig.subChannel = KgaBaseConfig.subChannel;
    KgaBaseConfig.initMacAddress(context2);
    BaseConfig.mac = KgaBaseConfig.mac;
    initialized = true;
  }

  /**
   * Written in execute() while holding the class lock, the same lock getMthash uses, so readers see a
   * fully assigned value.
   */
  public static String mthash;

  public static synchronized String getMthash() {
    return mthash;
  }

  @Override
  public final void execute(Application application) {
    Object[] objArr = {application};
    ChangeQuickRedirect changeQuickRedirect = BaseConfigAsyncTask.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14902557)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14902557);
      return;
    }
    // The guarded initializer does nothing if another caller has already completed it.
    initChannel(application);
    String pushToken = com.dianping.base.push.pushservice.e.d(application);
    KgaBaseConfig.updatePushToken(pushToken);
    BaseConfig.updatePushToken(pushToken);
    synchronized (BaseConfigAsyncTask.class) {
      mthash = ChannelReader.getMETAInfo(application, "mthash");
    }
    Object[] objArr2 = {application};
    ChangeQuickRedirect changeQuickRedirect2 = BaseConfigAsyncTask.changeQuickRedirect;
    // The build-number step has its own static redirect check, with null as the target.
    if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 13466102)) {
      PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 13466102);
    } else {
      String channelInfo = ChannelReader.getChannelInfo(application, "buildnum");
      // An empty buildnum leaves any earlier KgaBaseConfig.buildTime in place.
      if (!TextUtils.isEmpty(channelInfo)) {
        KgaBaseConfig.buildTime = channelInfo;
      }
    }
  }
}
