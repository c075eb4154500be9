/*
 * intsToString turns each int into the char with that code and joins them. getVersionCode reads an
 * installed package's versionCode and returns 0 if the lookup throws, for example when the package
 * is absent.
 */
package com.heytap.mcssdk.utils;

import android.content.Context;

public final class AppUtil
{
  public static String intsToString(int[] codes)
  {
    StringBuilder builder = new StringBuilder();
    int count = codes.length;
    for (int j = 0; j < count; j++) {
      builder.append((char)codes[j]);
    }
    return builder.toString();
  }
  
  public static int getVersionCode(Context context, String packageName)
  {
    try
    {
      return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    }
    catch (Exception e)
    {
      e.getMessage();
      return 0;
    }
  }
}
