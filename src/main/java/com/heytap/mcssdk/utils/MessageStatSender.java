/*
 * Sends a batch of message statistics to the push service by starting it with an intent. The
 * intent carries the app's package, type 12291, the count, and each stat as a JSON string. Sending
 * happens only when the list is non-empty and the push service package is installed at a supported
 * version. Any exception while building the intent or starting the service is swallowed.
 */
package com.heytap.mcssdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.heytap.mcssdk.PushConfig;
import com.heytap.msp.push.mode.MessageStat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class MessageStatSender
{
  public static void sendStats(Context context, List<MessageStat> statList)
  {
    // The input is copied first, so the count and the JSON list are both taken from the same
    // snapshot.
    List<MessageStat> stats = new LinkedList<>();
    stats.addAll(statList);
    isStatisticsSupported(context);
    stats.size();
    if ((stats.size() > 0) && (isStatisticsSupported(context)))
    {
      try
      {
        Intent intent = new Intent();
        PushConfig config = PushConfig.PushConfigHolder.INSTANCE;
        intent.setAction(config.getPushServiceAction());
        intent.setPackage(config.getPushServicePackage());
        intent.putExtra("appPackage", context.getPackageName());
        intent.putExtra("type", 12291);
        // count always equals the number of JSON entries, so 3 stats give count 3 and a list of 3
        // strings.
        intent.putExtra("count", stats.size());
        ArrayList<String> jsonList = new ArrayList<>();
        Iterator<MessageStat> iterator = stats.iterator();
        while (iterator.hasNext()) {
          jsonList.add(iterator.next().toJsonObject());
        }
        intent.putStringArrayListExtra("list", jsonList);
        context.startService(intent);
      }
      catch (Exception e)
      {
        e.getMessage();
      }
    }
  }
  
  // The push service must be installed with version code 1017 or newer.
  public static boolean isStatisticsSupported(Context context)
  {
    String servicePackage = PushConfig.PushConfigHolder.INSTANCE.getPushServicePackage();
    boolean installed = true;
    try
    {
      // A NameNotFoundException marks the package as not installed. Otherwise its version code is
      // checked, so an installed version 1016 still returns false.
      context.getPackageManager().getPackageInfo(servicePackage, PackageManager.GET_ACTIVITIES);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.getMessage();
      installed = false;
    }
    boolean supported = installed;
    if (installed)
    {
      supported = installed;
      if (AppUtil.getVersionCode(context, servicePackage) < 1017) {
        supported = false;
      }
    }
    return supported;
  }
}
