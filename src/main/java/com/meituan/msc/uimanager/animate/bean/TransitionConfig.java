/*
 * Adds start and end values, typed as Object, to an AnimationConfig, so a transition carries both
 * of its endpoints.
 */
package com.meituan.msc.uimanager.animate.bean;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

public class TransitionConfig extends AnimationConfig {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinReporter.reportId(2900080972564688570L);
  }

  public Object startValue;
  public Object endValue;
}
