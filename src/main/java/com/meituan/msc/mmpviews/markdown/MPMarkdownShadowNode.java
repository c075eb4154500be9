package com.meituan.msc.mmpviews.markdown;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Keeps a fixed 12px top margin in front of the inline style set on the node, applying any new
 * style just before layout.
 */
public class MPMarkdownShadowNode extends MPLayoutShadowNode {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Last style received through setCssInlineStyle, with null stored as an empty string.
   */
  public String customStyle;
  public boolean styleChanged;

  static {
    PaladinReporter.reportId(7237318014740913090L);
  }

  public MPMarkdownShadowNode() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = MPMarkdownShadowNode.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 7823963)) {
      PatchProxy.accessDispatch(args, this, redirect, 7823963);
      return;
    }
    customStyle = "";
    styleChanged = false;
    // This call runs the override below, so it only records "margin-top:12px;" as customStyle and
    // sets styleChanged; the style reaches the superclass at the first onBeforeLayout.
    setCssInlineStyle("margin-top:12px;");
    markStyleUpdated();
    markLayoutDirty();
  }

  @Override
  public final void onBeforeLayout() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = MPMarkdownShadowNode.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 2296617)) {
      PatchProxy.accessDispatch(args, this, redirect, 2296617);
      return;
    }
    if (styleChanged) {
      styleChanged = false;
      // Calling super skips the recording override; for style "color:red;" the superclass receives
      // "margin-top:12px;color:red;". Clearing styleChanged first makes later layouts skip this
      // until a new style arrives.
      super.setCssInlineStyle("margin-top:12px;" + customStyle);
      markStyleUpdated();
      markLayoutDirty();
    }
  }

  // only records the style; it is applied with the default margin in onBeforeLayout
  @Override
  @ReactProp(name = "style")
  public void setCssInlineStyle(String style) {
    Object[] args = {style};
    ChangeQuickRedirect redirect = MPMarkdownShadowNode.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 14297340)) {
      PatchProxy.accessDispatch(args, this, redirect, 14297340);
      return;
    }
    customStyle = (style == null ? "" : style);
    styleChanged = true;
  }

}
