/*
 * Callback contract for the app's start, stop and release events.
 */
package com.sankuai.kga.util;

public interface AppLifecycleListener {
  void onStart();
  void onStop();
  void onRelease();
}
