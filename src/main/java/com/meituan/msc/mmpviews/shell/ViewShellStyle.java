/*
 * Holds the styling state of one Android view and turns it into view calls and a lazily created
 * MSCViewBackgroundDrawable that carries borders, corner radii, shadows, clip paths and background
 * layers. Setters take one of three paths: they write straight to the view (alpha, elevation,
 * outline shadow colors), forward to the drawable through ensureBackgroundDrawable, or only store
 * values and set dirty so that updateBackgroundLayers rebuilds the layer drawables later. Geometry
 * getters derive border, padding and content sizes from the drawable's border widths, the padding
 * holder and the view size, using edge index 0 left, 1 top, 2 right, 3 bottom. The drawing helpers
 * save the canvas and must be paired with a restore.
 */
package com.meituan.msc.mmpviews.shell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.jse.modules.i18nmanager.I18nManager;
import com.meituan.msc.mmpviews.csstypes.BackgroundPosition;
import com.meituan.msc.mmpviews.csstypes.BackgroundRepeats;
import com.meituan.msc.mmpviews.csstypes.BackgroundSize;
import com.meituan.msc.mmpviews.csstypes.CssList;
import com.meituan.msc.mmpviews.shell.backdropfilter.BackdropFilter;
import com.meituan.msc.mmpviews.shell.background.AbstractBackgroundDrawable;
import com.meituan.msc.mmpviews.shell.background.BackgroundImageDrawable;
import com.meituan.msc.mmpviews.shell.background.LinearGradientDrawable;
import com.meituan.msc.mmpviews.shell.background.MSCViewBackgroundDrawable;
import com.meituan.msc.mmpviews.shell.clippath.ClipPathUtils;
import com.meituan.msc.uimanager.NodeLayout;
import com.meituan.msc.uimanager.DimensionUtil;

import java.util.List;
import java.util.Objects;

/**
 * View 的样式载体：背景、边框、内边距、外边距、阴影、透明度与裁剪路径
 */
public class ViewShellStyle {
    public View view;

    /**
     * updateBackgroundLayers builds layer i from entry i of backgroundColors, which holds
     * BackgroundSize values, and from entry i of the repeat and clip lists.
     */
    public BackgroundPosition backgroundClips;
    public BackgroundSize backgroundColors;
    public BackgroundRepeats backgroundRepeats;
    public ReadableArray backgroundImages;

    /**
     * Created by BlurEventListener on the first image event and reused on later ones.
     */
    public BackdropFilter backdropFilter;

    /**
     * Stays null until ensureBackgroundDrawable first runs. setShadowSize, refreshBackground and
     * getBorderRadii check it so that they don't create a drawable needlessly.
     */
    @Nullable
    public MSCViewBackgroundDrawable backgroundDrawable;

    public NodeLayout margin;

    public NodeLayout padding;

    public List<ClipPathUtils.ClipPathSegment> clipPath;

    /**
     * updateAlpha compares this with "visible"; any other string counts as not visible.
     */
    public String visibility;

    /**
     * This is the opacity the style asked for; the alpha the view actually gets also depends on
     * visibility and rotation (see updateAlpha).
     */
    public float alpha = 1;

    public String path;

    public boolean clipPathEnabled = false;
    public boolean pageOptimized = false;
    /**
     * The three background list setters set this, and updateBackgroundLayers clears it, so
     * repeated updates with no change do nothing.
     */
    public boolean dirty;
    public ReadableMap boxShadow;
    public boolean newBoxShadowEnabled = false;

    /**
     * The feature flags are read from the runtime delegate only when the context is a
     * ReactContext; otherwise all three stay false. With eager backgrounds enabled, the drawable
     * is installed right away instead of on the first border, radius or shadow call.
     */
    public ViewShellStyle(View view) {
        this.visibility = "visible";
        this.view = view;
        if (getContext() instanceof ReactContext) {
            clipPathEnabled = ((ReactContext) getContext()).getRuntimeDelegate().enablePagePath();
            pageOptimized = MSCRenderPageConfig.isPageOptimized(((ReactContext) getContext()).getRuntimeDelegate().getPageId());
            newBoxShadowEnabled = ((ReactContext) getContext()).getRuntimeDelegate().enableNewBoxShadow();
        }
        if (MSCRenderConfig.isEagerBackgroundEnabled()) {
            ensureBackgroundDrawable();
        }
    }

    /**
     * Only refreshes a drawable that already exists; this call never creates one.
     */
    public final void refreshBackground(int color) {
        if (backgroundDrawable != null) {
            backgroundDrawable.refresh();
        }
    }

    /**
     * Each call with a blur key registers a new BlurEventListener on the UI manager's dispatcher,
     * and the blur is applied later when an image event arrives. A null map, a map without a blur
     * key or a non-React context does nothing.
     */
    public final void setBlur(ReadableMap coords) {
        if (coords != null && coords.hasKey("blur")) {
            float blurRadius = (float) coords.getDouble("blur");
            if (getContext() instanceof ReactContext) {
                ReactContext reactContext = (ReactContext) getContext();
                reactContext.getUIManagerModule().getEventDispatcher().addListener(new BlurEventListener(this, blurRadius));
            }
        }
    }

    public final void setVisibility(String visibility) {
        this.visibility = visibility;
        updateAlpha();
    }

    /**
     * Visible views get the stored alpha. Otherwise the stored alpha is kept only when both X and
     * Y rotation lie in [-90, 90); any other rotation hides the view with alpha 0. For example,
     * hidden with rotationY 180 gives alpha 0, while hidden with rotationY 45 keeps the stored
     * alpha.
     */
    public final void updateAlpha() {
        if (this.visibility.equals("visible")) {
            // 如果visibility是visible，不需要额外操作
            this.view.setAlpha(this.alpha);
        } else {
            boolean isFlip = false;

            float rotateX = this.view.getRotationX();
            float rotateY = this.view.getRotationY();

            if (rotateX >= -90 && rotateX < 90 && rotateY >= -90 && rotateY < 90) {
                isFlip = true;
            }
            if (isFlip) { // 翻转考虑透明度的问题
                this.view.setAlpha(this.alpha);
            } else {
                this.view.setAlpha(0);
            }
        }

    }

    /**
     * These hold the view's own shadow colors and elevation, captured before the first box shadow
     * overrides them. MIN_VALUE means not captured yet, which lets setBoxShadow restore only
     * values it actually saved.
     */
    public volatile int ambientShadowColor = Integer.MIN_VALUE;
    public volatile int spotShadowColor = Integer.MIN_VALUE;
    public volatile float originalElevation = Float.MIN_VALUE;

    public final void setShadowSize(int shadowSize) {

        // A zero size with no drawable is skipped, so clearing a shadow does not create a
        // background.
        if (shadowSize == 0 && backgroundDrawable == null) {
            return;
        }

        ensureBackgroundDrawable().setShadowSize(shadowSize);
    }

    /**
     * The three list setters only store the value and mark the state dirty; the layers are rebuilt
     * later by updateBackgroundLayers.
     */
    public final void setBackgroundColors(BackgroundSize backgroundColors) {
        this.dirty = true;
        this.backgroundColors = backgroundColors;
    }

    public final void setBackgroundRepeats(BackgroundRepeats backgroundRepeats) {
        this.dirty = true;
        this.backgroundRepeats = backgroundRepeats;
    }

    public final void setBackgroundClips(BackgroundPosition backgroundClips) {
        this.dirty = true;
        this.backgroundClips = backgroundClips;
    }

    public final void setCornerRadius(float position) {
        ensureBackgroundDrawable().setCornerRadius(position);
    }

    public final void setCornerRadiusAt(float position, int index) {
        ensureBackgroundDrawable().setCornerRadiusAt(position, index);
    }

    /**
     * With the new box shadow flag, the whole map goes to the background drawable. Otherwise the
     * shadow is emulated with elevation: a y value such as "4px" becomes the elevation, and on
     * Android P and later a numeric color sets both outline shadow colors. Any other y restores
     * the captured values.
     */
    public final void setBoxShadow(ReadableMap coords) {
        if (newBoxShadowEnabled) {
            this.boxShadow = coords;
            ensureBackgroundDrawable().setBoxShadow(boxShadow);
            return;
        }
        Dynamic y = coords.hasKey("y") ? coords.getDynamic("y") : null;
        if (y != null && y.getType() == ReadableType.String && y.asString().endsWith("px")) {
            String yStr = y.asString();
            // Strips the two-character px suffix, so "4px" parses to 4, which
            // DimensionUtil.toPixel then converts.
            float yDp = DimensionUtil.toPixel(Float.parseFloat(yStr.substring(0, yStr.length() - 2)));
            int android = Build.VERSION.SDK_INT;

            // Captured only on the first override, so later calls can still restore the view's own
            // elevation.
            if (originalElevation == Float.MIN_VALUE) {
                originalElevation = this.view.getElevation();
            }
            // set elevation
            this.view.setElevation(yDp);
            if (android >= Build.VERSION_CODES.P) {
                Dynamic color = coords.getDynamic("color");
                if (color != null && color.getType() == ReadableType.Number) {
                    int colorInt = color.asInt();
                    if (ambientShadowColor == Integer.MIN_VALUE) {
                        ambientShadowColor = this.view.getOutlineAmbientShadowColor();
                    }
                    if (spotShadowColor == Integer.MIN_VALUE) {
                        spotShadowColor = this.view.getOutlineSpotShadowColor();
                    }
                    this.view.setOutlineAmbientShadowColor(colorInt);
                    this.view.setOutlineSpotShadowColor(colorInt);
                }
            }
        } else {
            // Restores only what was captured; a view that never had a px shadow keeps its current
            // elevation and colors.
            int android = Build.VERSION.SDK_INT;
            if (originalElevation != Float.MIN_VALUE) {
                this.view.setElevation(originalElevation);
            }
            if (android >= Build.VERSION_CODES.P) {
                if (ambientShadowColor != Integer.MIN_VALUE) {
                    this.view.setOutlineAmbientShadowColor(ambientShadowColor);

                }
                if (spotShadowColor != Integer.MIN_VALUE) {
                    this.view.setOutlineSpotShadowColor(spotShadowColor);

                }
            }
        }
    }

    /**
     * Ignored unless the runtime enables page paths. The parsed segments are kept for beforeDraw
     * and applyContentClip, handed to the drawable, and invalidate schedules a redraw.
     */
    public final void setClipPath(ReadableMap clipPathData) {
        if (!clipPathEnabled) {
            return;
        }
        this.clipPath = ClipPathUtils.parseClipPath(clipPathData);
        ensureBackgroundDrawable().setClipPath(this.clipPath);
        this.view.invalidate();
    }

    /**
     * The holder is created on first use; position is an edge index, as in the getters.
     */
    public final void putMargin(int position, float margin) {
        if (this.margin == null) {
            this.margin = new NodeLayout();
        }

        this.margin.set(position, margin);
    }

    /**
     * Stored first so that updateAlpha applies the new value under the current visibility rules.
     */
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
        updateAlpha();
    }

    public final void putPadding(int position, float padding) {
        if (this.padding == null) {
            this.padding = new NodeLayout();
        }

        this.padding.set(position, padding);
    }

    /**
     * Builds one layer per size entry, pairing entry i with repeat i and position i, and falls
     * back to the DEFAULT lists when repeats or positions are unset. Size entries that are neither
     * image nor gradient leave a null slot. With no sizes set, the layers are cleared.
     */
    public final void updateBackgroundLayers() {
        if (!this.dirty) {
            return;
        }

        // Cleared before building, so the layers are rebuilt at most once per batch of setter
        // calls.
        this.dirty = false;

        if (backgroundColors != null) {
            CssList repeats = this.backgroundRepeats;
            if (repeats == null) {
                repeats = BackgroundRepeats.DEFAULT;
            }

            CssList clips = this.backgroundClips;
            if (clips == null) {
                clips = BackgroundPosition.DEFAULT;
            }

            AbstractBackgroundDrawable[] drawables = new AbstractBackgroundDrawable[backgroundColors.size()];

            for (int i = 0; i < backgroundColors.size(); i++) {
                BackgroundSize.Value size = backgroundColors.get(i);
                BackgroundRepeats.RepeatValue repeat = (BackgroundRepeats.RepeatValue) repeats.get(i);
                BackgroundPosition.PositionValue clip = (BackgroundPosition.PositionValue) clips.get(i);

                drawables[i] = createDrawable(size, repeat, clip);
            }

            ensureBackgroundDrawable().setBackgroundLayers(drawables);
        } else {
            ensureBackgroundDrawable().setBackgroundLayers(null);
        }
    }

    /**
     * Reading a border width installs the background drawable if none exists; without border data
     * the width is 0.
     */
    public final float getBorderWidth(int position) {
        NodeLayout border = ensureBackgroundDrawable().getBorder();
        return border != null ? border.get(position) : 0.0F;
    }

    /**
     * Returns 0 until the view has a height. The padding getters include the border, so height 100
     * with border 2 and padding 8 on both top and bottom gives 100 - 10 - 10 = 80.
     */
    public final int getContentHeight() {
        int height = view.getHeight();

        if (height <= 0) {
            return 0;
        } else {
            return (height - getPaddingTop() - getPaddingBottom());
        }
    }

    public final int getContentWidth() {
        int width = view.getWidth();

        if (width <= 0) {
            return 0;
        } else {
            return (width - getPaddingLeft() - getPaddingRight());
        }
    }

    /**
     * Starts from the view's drawing rect and shrinks each side by its rounded border width;
     * 0,0,100,50 with 2px borders becomes 2,2,98,48.
     */
    public final void insetByBorder(Rect rect, View view) {
        view.getDrawingRect(rect);

        rect.left += getBorderLeft();
        rect.top += getBorderTop();

        rect.right -= getBorderRight();
        rect.bottom -= getBorderBottom();
    }

    /**
     * Works like insetByBorder but uses the padding getters, which already include the border
     * through getEdgeInset.
     */
    public final void insetByPadding(Rect rect, View view) {
        view.getDrawingRect(rect);

        rect.left += getPaddingLeft();
        rect.top += getPaddingTop();

        rect.right -= getPaddingRight();
        rect.bottom -= getPaddingBottom();
    }

    /**
     * On the first call the new drawable becomes the view's background. An existing background is
     * kept as the top layer of a LayerDrawable drawn over the new drawable, so view.getBackground
     * may then return that LayerDrawable rather than the MSC drawable.
     */
    public final MSCViewBackgroundDrawable ensureBackgroundDrawable() {
        if (backgroundDrawable == null) {
            backgroundDrawable = new MSCViewBackgroundDrawable(getContext());

            // Background drawable has been created. Check original background and set it again.
            Drawable original = view.getBackground();

            setBackground(null);
            if (original == null) {
                setBackground(backgroundDrawable);
            } else {
                Drawable[] layers = new Drawable[] {
                        backgroundDrawable,
                        original
                };
                setBackground(new LayerDrawable(layers));
            }

            // Throws NullPointerException if no I18nManager instance is available, before the new
            // drawable is refreshed.
            Objects.requireNonNull(I18nManager.getInstance());
            backgroundDrawable.refresh();
        }

        return backgroundDrawable;
    }

    /**
     * Adds border and padding for one edge and rounds once after summing: border 1.4 and padding
     * 1.4 give round(2.8) = 3, not 1 + 1.
     */
    public final int getEdgeInset(int position) {
        NodeLayout border = ensureBackgroundDrawable().getBorder();
        float b = border != null ? border.get(position) : 0;
        float p = padding != null ? padding.get(position) : 0;

        return Math.round(b + p);
    }

    /**
     * Saves the canvas, which the caller must later restore (for example with restoreCanvas),
     * applies the clip path, then moves the origin to the content box and clips to its size. The
     * scale maps full view coordinates into the content area: width 100 with 10 inset on each side
     * gives sx = 80 / 100 = 0.8, and a view with zero size keeps scale 1.
     */
    public final void applyContentClip(Canvas canvas) {
        canvas.save();
        ClipPathUtils.applyClipPath(getContext(), canvas, clipPath);
        canvas.translate(getPaddingLeft(), getPaddingTop());
        Rect rect = new Rect();
        view.getDrawingRect(rect);

        // Only right and bottom are reduced because the origin has already moved by the left and
        // top insets.
        rect.right -= getPaddingLeft() + getPaddingRight();
        rect.bottom -= getPaddingTop() + getPaddingBottom();

        canvas.clipRect(rect);
        // child view space ==> padding box space
        float sx = view.getWidth() > 0 ? ((float) getContentWidth()) / ((float) view.getWidth()) : 1;
        float sy = view.getHeight() > 0 ? ((float) getContentHeight()) / ((float) view.getHeight()) : 1;
        canvas.scale(sx, sy);
    }

    public final void setBackgroundPosition(int which, float horizontal, float vertical) {
        ensureBackgroundDrawable().setBackgroundPosition(which, horizontal, vertical);
    }

    public final void setBackgroundImage(@Nullable String imageSource, int which) {
        ensureBackgroundDrawable().setBackgroundImage(imageSource, which);
    }

    public final void setBackgroundSize(int which, float size) {
        ensureBackgroundDrawable().setBackgroundSize(which, size);
    }

    public final void setPath(String path) {
        this.path = path;
    }

    /**
     * Replaces the holder outright; putMargin later writes into this same object.
     */
    public final void setMarginsHolder(NodeLayout marginsHolder) {
        this.margin = marginsHolder;
    }

    public final void setPadding(NodeLayout paddingsHolder) {
        this.padding = paddingsHolder;
    }

    public final void setBackgroundImages(ReadableArray backgroundImages) {
        this.backgroundImages = backgroundImages;
    }

    @Nullable
    public final MSCViewBackgroundDrawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public final void setBackground(Drawable drawable) {
        this.view.setBackground(drawable);
    }

    public final View getView() {
        return view;
    }

    /**
     * Rounded to whole pixels; calling any border getter installs the background drawable.
     */
    public final int getBorderBottom() {
        return Math.round(getBorderWidth(3));
    }

    public final int getBorderLeft() {
        return Math.round(getBorderWidth(0));
    }

    public final int getBorderRight() {
        return Math.round(getBorderWidth(2));
    }

    public final int getBorderTop() {
        return Math.round(getBorderWidth(1));
    }

    public final Context getContext() {
        return this.view.getContext();
    }

    public final String getPath() {
        return path;
    }

    /**
     * Calling this creates the background drawable if none exists yet.
     */
    public final float[] getBackgroundValues() {
        float[] back = ensureBackgroundDrawable().getBackgroundValues();

        return back == null ? null : back;
    }

    /**
     * A missing margin holder reads as 0.
     */
    public final int getMarginBottom() {
        return Math.round(this.margin != null ? this.margin.get(3) : 0.0F);
    }

    public final int getMarginRight() {
        return Math.round(this.margin != null ? this.margin.get(2) : 0.0F);
    }

    /**
     * Padding getters return border plus padding through getEdgeInset, not the padding alone.
     */
    public final int getPaddingBottom() {
        return getEdgeInset(3);
    }

    public final int getPaddingLeft() {
        return getEdgeInset(0);
    }

    public final int getPaddingRight() {
        return getEdgeInset(2);
    }

    public final int getPaddingTop() {
        return getEdgeInset(1);
    }

    public final int getViewId() {
        return this.view.getId();
    }

    public final void restoreCanvas(Canvas canvas) {
        canvas.restore();
    }

    /**
     * Image layers start loading as soon as they are built, and gradient layers receive the view
     * id. Any other size value yields null, which becomes an empty slot in the layer array.
     */
    private AbstractBackgroundDrawable createDrawable(BackgroundSize.Value size, BackgroundRepeats.RepeatValue repeat,
            BackgroundPosition.PositionValue clip) {
        AbstractBackgroundDrawable background;

        if (size instanceof BackgroundSize.ImageValue) {
            background = new BackgroundImageDrawable(getContext(), ((BackgroundSize.ImageValue) size).getSource(), repeat,
                    clip);

            BackgroundImageDrawable backgroundImage = (BackgroundImageDrawable) background;
            backgroundImage.prepare();
            backgroundImage.start();
        } else if (size instanceof BackgroundSize.GradientValue) {
            background = new LinearGradientDrawable(getContext(), (BackgroundSize.GradientValue) size, repeat, clip, getViewId());
        } else {
            background = null;
        }

        return background;
    }

    /** 视图的 react tag */
    public final int getReactTag() {
        return view.getId();
    }

    /** 圆角半径（8 个值）；没有背景或没有圆角时为 null */
    @Nullable
    public final float[] getBorderRadii() {
        return backgroundDrawable == null ? null : backgroundDrawable.getBorderRadii();
    }

    /** 裁剪区域（边框以内） */
    public final float getClipLeft() {
        return getBorderLeft();
    }

    public final float getClipTop() {
        return getBorderTop();
    }

    /**
     * Clamped at 0 so that borders wider than the view don't produce a negative size.
     */
    public final float getClipWidth() {
        return Math.max(0, view.getWidth() - getBorderLeft() - getBorderRight());
    }

    public final float getClipHeight() {
        return Math.max(0, view.getHeight() - getBorderTop() - getBorderBottom());
    }

    /** 子视图的裁剪范围：视图的绘制区域去掉边框 */
    public final void computeClipBounds(Rect rect, View view) {
        insetByBorder(rect, view);
    }

    /** 绘制前按 clip-path 裁剪；须与 afterDraw 成对调用 */
    public final void beforeDraw(Canvas canvas) {
        // The save happens even with no clip path, so the restore in afterDraw always has a
        // matching save.
        canvas.save();
        if (clipPathEnabled && clipPath != null) {
            ClipPathUtils.applyClipPath(getContext(), canvas, clipPath);
        }
    }

    public final void afterDraw(Canvas canvas) {
        restoreCanvas(canvas);
    }
}
