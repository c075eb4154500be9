/*
 * Registers the MSCMarkdownText component: its shadow node is MPMarkdownShadowNode, its view is
 * MPMarkdownView, and each ReactProp setter below converts a Dynamic value with DimensionUtils and
 * hands it to the matching view setter. Dropping a view lets the superclass clean up first, then
 * releases the view's own resources. Two prop names, charactersPerRender and charsPerRender, feed
 * the same setter; the second is honored only while MSCRenderRealtimeConfig enables it.
 */
package com.meituan.msc.mmpviews.markdown;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

@ReactModule(name = "MSCMarkdownText")
public class MPMarkdownViewManager extends MPShellDelegateViewGroupManager {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinReporter.reportId(-4411912323870895136L);
  }

  @Override
  public final String getName() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = MPMarkdownViewManager.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 12170175)) {
      return (String) PatchProxy.accessDispatch(args, this, redirect, 12170175);
    }
    return "MSCMarkdownText";
  }

  @Override
  public final MPLayoutShadowNode createShadowNodeInstance() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = MPMarkdownViewManager.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 6525218)) {
      return (MPLayoutShadowNode) PatchProxy.accessDispatch(args, this, redirect, 6525218);
    }
    return new MPMarkdownShadowNode();
  }

  @Override
  public final Class<? extends MPLayoutShadowNode> getShadowNodeType() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = MPMarkdownViewManager.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 14318015)) {
      return (Class) PatchProxy.accessDispatch(args, this, redirect, 14318015);
    }
    return MPMarkdownShadowNode.class;
  }

  @Override
  public final View createViewInstance(MSCContext context) {
    Object[] args = {context};
    ChangeQuickRedirect redirect = MPMarkdownViewManager.changeQuickRedirect;
    // The Robust patch result is cast to MPMarkdownView, so a patch must return that type.
    return PatchProxy.isSupport(args, this, redirect, 15454261)
        ? (MPMarkdownView) PatchProxy.accessDispatch(args, this, redirect, 15454261)
        : new MPMarkdownView(context);
  }

  public final void onDropViewInstance(@NonNull MPMarkdownView view) {
    Object[] args = {view};
    ChangeQuickRedirect redirect = MPMarkdownViewManager.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 4972156)) {
      PatchProxy.accessDispatch(args, this, redirect, 4972156);
      return;
    }
    // The superclass sees the view before release runs.
    super.onDropViewInstance(view);
    // release resources
    view.release();
  }

  @Override
  public final void onDropViewInstance(@NonNull ViewGroup group) {
    // Both overloads route to the MPMarkdownView version; a view of any other type makes the cast
    // throw ClassCastException.
    onDropViewInstance((MPMarkdownView) group);
  }

  @Override
  public final void onDropViewInstance(@NonNull View view) {
    onDropViewInstance((MPMarkdownView) view);
  }


  @ReactProp(name = "content")
  public void setContent(MPMarkdownView view, Dynamic content) {
    Object[] args = {view, content};
    ChangeQuickRedirect redirect = MPMarkdownViewManager.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 15279134)) {
      PatchProxy.accessDispatch(args, this, redirect, 15279134);
      return;
    }
    view.setContent(DimensionUtils.getString(content));
  }

  @ReactProp(name = "customMdStyle")
  public void setCustomMdStyle(MPMarkdownView view, Dynamic mdStyle) {
    Object[] args = {view, mdStyle};
    ChangeQuickRedirect redirect = MPMarkdownViewManager.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 16386375)) {
      PatchProxy.accessDispatch(args, this, redirect, 16386375);
      return;
    }
    String json = DimensionUtils.getString(mdStyle);
    // Parse failures and any Throwable from the view setter are logged under the MSCMarkdownText
    // tag and not rethrown, so one bad style value does not stop other props from being applied.
    try {
      view.setCustomMdStyle(new JSONObject(json));
    } catch (Throwable e) {
      MSCLogger.error("MSCMarkdownText", "setCustomMdStyle error: " + e);
    }
  }

  @ReactProp(name = "streamFinished")
  public void setStreamFinished(MPMarkdownView view, Dynamic dynamic) {
    Object[] args = {view, dynamic};
    ChangeQuickRedirect redirect = MPMarkdownViewManager.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 10394785)) {
      PatchProxy.accessDispatch(args, this, redirect, 10394785);
      return;
    }
    // The streamFinished prop turns the view's finish callback on or off.
    view.setFinishCallbackEnabled(DimensionUtils.getBoolean(dynamic));
  }

  @ReactProp(name = "streamAnimationType")
  public void setStreamAnimationType(MPMarkdownView view, Dynamic dynamic) {
    Object[] args = {view, dynamic};
    ChangeQuickRedirect redirect = MPMarkdownViewManager.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 13849363)) {
      PatchProxy.accessDispatch(args, this, redirect, 13849363);
      return;
    }
    view.setStreamAnimationType(DimensionUtils.getString(dynamic));
  }

  @ReactProp(name = "streamPaused")
  public void setStreamPaused(MPMarkdownView view, Dynamic dynamic) {
    Object[] args = {view, dynamic};
    ChangeQuickRedirect redirect = MPMarkdownViewManager.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 9547029)) {
      PatchProxy.accessDispatch(args, this, redirect, 9547029);
      return;
    }
    view.setStreamPaused(DimensionUtils.getBoolean(dynamic));
  }

  @ReactProp(name = "charactersPerRender")
  public void setCharactersPerRender(MPMarkdownView view, Dynamic charPer) {
    Object[] args = {view, charPer};
    ChangeQuickRedirect redirect = MPMarkdownViewManager.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 10102320)) {
      PatchProxy.accessDispatch(args, this, redirect, 10102320);
      return;
    }
    // The cast truncates toward zero, so 12.9 becomes 12 and -1.5 becomes -1.
    view.setCharactersPerRender((int) DimensionUtils.getNumber(charPer));
  }

  @ReactProp(name = "renderInterval")
  public void setRenderInterval(MPMarkdownView view, Dynamic dynamic) {
    Object[] args = {view, dynamic};
    ChangeQuickRedirect redirect = MPMarkdownViewManager.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 12762600)) {
      PatchProxy.accessDispatch(args, this, redirect, 12762600);
      return;
    }
    // Passed on without a cast, unlike the character counts.
    view.setRenderInterval(DimensionUtils.getNumber(dynamic));
  }

  @ReactProp(name = "charsPerRender")
  public void setCharsPerRender(MPMarkdownView view, Dynamic charPer) {
    Object[] args = {view, charPer};
    ChangeQuickRedirect redirect = MPMarkdownViewManager.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 9080127)) {
      PatchProxy.accessDispatch(args, this, redirect, 9080127);
      return;
    }
    // With the flag off the prop is ignored and any earlier charactersPerRender value stays in
    // effect.
    if (!MSCRenderRealtimeConfig.isCharsPerRenderEnabled()) {
      return;
    }
    view.setCharactersPerRender((int) DimensionUtils.getNumber(charPer));
  }

}
