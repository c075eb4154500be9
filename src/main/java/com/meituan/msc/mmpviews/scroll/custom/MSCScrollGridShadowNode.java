/*
 * Holds a grid's layout props on a shadow node and tells the list layout when they change. Each
 * prop setter stores its new value and raises its own dirty flag only when the value differs.
 * consumeDirty reports and clears those flags, and also reports dirty under a sticky section with
 * a pinned ancestor. getPaddingRect merges the grid's padding with its sticky parent's rect. When
 * three page features are on, parseStyle fills a BackgroundState from the style's background, and
 * onScrollIndexChanged keeps that state's offset current.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Rect;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.csstypes.BackgroundPosition;
import com.meituan.msc.mmpviews.csstypes.BackgroundRepeats;
import com.meituan.msc.mmpviews.csstypes.BackgroundSize;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyMSCStickySectionShadowNode;
import com.meituan.msc.mmpviews.shell.background.AbstractBackgroundDrawable;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.mmpviews.util.StyleParser;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.utils.ListUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MSCScrollGridShadowNode extends MSCVirtualShadowNode {

  static {
    PaladinReporter.reportId(-5683984400398411705L);
  }

  /**
   * Columns per row; stays at 2 until a positive count is set.
   */
  public int crossAxisCount = 2;
  /**
   * Gaps are stored in pixels, after conversion and truncation.
   */
  public int mainAxisGap = 0;
  public int crossAxisGap = 0;
  public Rect paddingRect;
  public boolean disposeEnabled = false;
  public boolean crossAxisCountDirty = false;
  public boolean mainAxisGapDirty = false;
  public boolean crossAxisGapDirty = false;
  public boolean paddingDirty = false;
  /**
   * Set once at construction. All three features must be on, or parseStyle leaves backgroundState
   * untouched.
   */
  public boolean backgroundEnabled;
  public BackgroundState backgroundState;

  public MSCScrollGridShadowNode(ReactContext mscContext) {
    super(mscContext);
    backgroundEnabled = MSCRenderPageConfig.isFeatureEnabled(mscContext, "enableGridBackground")
      && MSCRenderPageConfig.isFeatureEnabled(mscContext, "enableCustomListBackground")
        && MSCRenderPageConfig.isFeatureEnabled(mscContext, "enableSectionBackground");
    // Created in every case, so getBackgroundState has a value even when backgrounds are disabled.
    backgroundState = new BackgroundState();
  }

  @Override
  public final void onScrollIndexChanged(int offset) {
    super.onScrollIndexChanged(offset);
    if (backgroundState != null) {
      backgroundState.setOffset(offset);
    }
  }

  public final Rect getPaddingRect() {
    Rect paddingRect;
    // Without a sticky parent the stored Rect itself is returned, so changing it changes the
    // node's padding. When no padding was set, a new empty Rect is used.
    if (this.paddingRect != null) {
      paddingRect = this.paddingRect;
    } else {
      paddingRect = new Rect();
    }
    if (getParent() instanceof MultiStickyMSCStickySectionShadowNode) {
      MultiStickyMSCStickySectionShadowNode parent = (MultiStickyMSCStickySectionShadowNode) getParent();
      Rect stickyRect = parent.getStickyRect();
      // The parent's child count and this node's index are passed so the sticky rect is merged
      // according to the grid's position in the section.
      paddingRect = ListUtils.mergeRect(paddingRect, stickyRect, parent.getChildCount(), parent.getChildIndex(this));
    }
    return paddingRect;
  }

  public final boolean consumeDirty() {
    boolean dirty = crossAxisCountDirty || mainAxisGapDirty || crossAxisGapDirty || paddingDirty;
    if (!dirty) {
      // Under a sticky section with a pinned ancestor, the grid is reported dirty on every call,
      // even with no prop change.
      dirty = getParent() instanceof MultiStickyMSCStickySectionShadowNode && ((MultiStickyMSCStickySectionShadowNode) getParent()).hasPinnedAncestor();
    }

    // All four flags are cleared whatever is returned, so a second call with no new changes
    // returns false unless the pinned case applies.
    crossAxisCountDirty = false;
    mainAxisGapDirty = false;
    crossAxisGapDirty = false;
    paddingDirty = false;
    return dirty;
  }

  @Override
  public final void parseStyle(JSONObject style) throws JSONException {
    super.parseStyle(style);
    if (!backgroundEnabled) {
      return;
    }
    // Sets the context first so it is stored alongside the parsed background fields.
    backgroundState.setReactContext(getThemedContext());
    StyleParser.parseBackground(style, backgroundState);
  }

  /**
   * Background values for the grid plus its position data: sectionIndex and spanIndex come through
   * setters, and offset comes from onScrollIndexChanged.
   */
  public final static class BackgroundState {
    public AbstractBackgroundDrawable[] backgroundLayers;
    public BackgroundSize backgroundSize;
    public BackgroundRepeats backgroundRepeat;
    public BackgroundPosition backgroundPosition;
    public int sectionIndex;
    public int spanIndex;
    public int offset;
    public ReactContext reactContext;


    public final int getSpanIndex() {
      return spanIndex;
    }

    public final AbstractBackgroundDrawable[] getBackgroundLayers() {
      return backgroundLayers;
    }

    public final BackgroundSize getBackgroundSize() {
      return backgroundSize;
    }

    public final BackgroundRepeats getBackgroundRepeat() {
      return backgroundRepeat;
    }

    public final BackgroundPosition getBackgroundPosition() {
      return backgroundPosition;
    }

    public final int getSectionIndex() {
      return sectionIndex;
    }

    public final ReactContext getReactContext() {
      return reactContext;
    }

    public final int getOffset() {
      return offset;
    }

    public final void setSpanIndex(int spanIndex) {
      this.spanIndex = spanIndex;
    }

    public final void setBackgroundLayers(AbstractBackgroundDrawable[] backgroundLayers) {
      this.backgroundLayers = backgroundLayers;
    }

    public final void setBackgroundSize(BackgroundSize backgroundSize) {
      this.backgroundSize = backgroundSize;
    }

    public final void setBackgroundRepeat(BackgroundRepeats backgroundRepeat) {
      this.backgroundRepeat = backgroundRepeat;
    }

    public final void setBackgroundPosition(BackgroundPosition backgroundPosition) {
      this.backgroundPosition = backgroundPosition;
    }

    public final void setSectionIndex(int sectionIndex) {
      this.sectionIndex = sectionIndex;
    }

    public final void setReactContext(ReactContext reactContext) {
      this.reactContext = reactContext;
    }

    public final void setOffset(int offset) {
      this.offset = offset;
    }
  }

  @ReactProp(name = "crossAxisCount")
  public void setCrossAxisCount(Dynamic crossAxisCount) {
    int itemCount = (int) DimensionUtils.getNumber(crossAxisCount);
    // Zero or negative counts are ignored and the previous count stays. The cast truncates, so 2.9
    // gives 2.
    if (itemCount <= 0) {
      return;
    }
    // Sending the same count again leaves the flag as it is, so an earlier change that was not yet
    // consumed is still reported.
    if (this.crossAxisCount != itemCount) {
      crossAxisCountDirty = true;
    }
    this.crossAxisCount = itemCount;
  }

  @ReactProp(name = "crossAxisGap")
  public void setCrossAxisGap(Dynamic dynamic) {
    // The number is converted to pixels and then truncated toward zero. The dirty check compares
    // these pixel values, so two inputs that truncate to the same value do not mark a change.
    int gap = (int) DimensionUtil.toPixel((float) DimensionUtils.getNumber(dynamic));
    if (this.crossAxisGap != gap) {
      crossAxisGapDirty = true;
    }
    this.crossAxisGap = gap;
  }

  @ReactProp(name = "mainAxisGap")
  public void setMainAxisGap(Dynamic dynamic) {
    int gap = (int) DimensionUtil.toPixel((float) DimensionUtils.getNumber(dynamic));
    if (this.mainAxisGap != gap) {
      mainAxisGapDirty = true;
    }
    this.mainAxisGap = gap;
  }

  @ReactProp(name = "padding")
  public void setPadding(Dynamic dynamic) {
    // Only arrays are parsed; a null or other-typed value keeps the previous padding and flag.
    if (dynamic != null && dynamic.getType() == ReadableType.Array) {
      Rect rect = MSCScrollListShadowNode.parseRect(dynamic);
      // Objects.equals handles the first, null padding, and Rect compares its four edges, so
      // resending equal values does not mark padding dirty.
      if (!java.util.Objects.equals(paddingRect, rect)) {
        paddingDirty = true;
      }
      this.paddingRect = rect;
    }
  }

  public final BackgroundState getBackgroundState() {
    return backgroundState;
  }

  @ReactProp(name = "enableDispose")
  public void setEnableDispose(Dynamic dynamic) {
    // Stored without a dirty flag, so changing it alone does not make consumeDirty return true.
    this.disposeEnabled = DimensionUtils.getBoolean(dynamic);
  }

  @ReactProp(name = "maxCrossAxisExtent")
  public void setMaxCrossAxisExtent(Dynamic dynamic) {
    DimensionUtils.getNumber(dynamic);
  }

  @ReactProp(name = "type")
  public void setType(Dynamic dynamic) {
    DimensionUtils.getString(dynamic);
  }
}
