/*
 * Wraps the props produced by an Animate call together with a flag saying whether a relayout is
 * needed. The flag starts false, is written by setIsNeedLayout and read through isNeedLayout2,
 * which a subclass can override to compute the answer instead.
 */
package com.meituan.msc.uimanager.animate.bean;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * Animate 方法返回结果的封装
 */
public class AnimateResult {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinReporter.reportId(5772023167046267079L);
  }

  public JSONObject animateProps;

  /**
   * 是否需要重新布局
   */
  public boolean isNeedLayout;

  public AnimateResult(JSONObject animateProps) {
    Object[] objArr = {animateProps};
    ChangeQuickRedirect changeQuickRedirect = AnimateResult.changeQuickRedirect;

    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4065397)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4065397);
      return;
    }

    // The reference is kept as passed, and null is stored without a check.
    this.animateProps = animateProps;
  }

  public boolean isNeedLayout2() {
    return isNeedLayout;
  }

  public final void setIsNeedLayout(boolean isNeedLayout) {
    this.isNeedLayout = isNeedLayout;
  }

}
