/*
 * Holds shared threading helpers: a single-thread executor that runs background tasks one at a
 * time in submission order, and a Handler bound to the main looper. The dispatchers post their
 * callbacks to this Handler.
 */
package com.heytap.mcssdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadHelper
{
  public static final ExecutorService executor = Executors.newSingleThreadExecutor();

  public static Handler mainHandler = new Handler(Looper.getMainLooper());
}
