/*
 * Decides whether an ImageView counts as showing a loaded image. matches is the entry point. When
 * the page path helper asks for it, matches runs the strict isImageLoaded check: visibility,
 * marker tags, a near-full-screen default-drawable test, then per-library checks for Lottie,
 * DPImageView, Glide request tags and Picasso, and finally sampling for single-colour bitmaps.
 * Otherwise it uses a looser rule that only rejects large non-bitmap drawables. isUniformBitmap
 * caches its verdicts in two weak-keyed maps that clear empties. matchesHitArea separately tests
 * which screen regions a view's hit rect touches.
 */
package com.meituan.android.common.weaver.impl.natives.matchers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.dianping.imagemanager.DPImageView;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.natives.PageViewIdStore;
import com.meituan.android.common.weaver.impl.natives.PageMatchContext;
import com.meituan.android.common.weaver.impl.utils.DensityUtils;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.ViewUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;
import com.squareup.picasso.PicassoBitmapDrawable;
import com.squareup.picasso.PicassoDrawable;

import java.util.Map;
import java.util.WeakHashMap;

public final class ImageViewMatcher extends ViewMatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as a weak set of bitmaps whose sampled pixels were all equal; the companion map holds
     * those that differed. Keys drop out once a bitmap is otherwise unreachable, and clear empties
     * both.
     */
    public WeakHashMap<Bitmap, Void> uniformBitmaps;
    public WeakHashMap<Bitmap, Void> nonUniformBitmaps;
    public PageMatchContext screenInfo;
    /**
     * Holds 50 dp in pixels, the smaller side a view needs to count in isLargeEnough.
     */
    public int minSize;
    /**
     * A third of the screen width and height. These stay zero until the first matches call fills
     * them from screenInfo, so isLargeEnough or isImageLoaded called earlier compare against zero.
     */
    public int thirdWidth;
    public int thirdHeight;
    /**
     * Empty unless the context is an Activity; it keys the default-drawable lookup in
     * isImageLoaded.
     */
    public String pageId;
    // 图片加载请求所在的 tag id
    public int targetViewId;

    static {
        PaladinReporter.reportId(3590907992489891343L);
    }

    public ImageViewMatcher(@NonNull final Context context, @NonNull final PageMatchContext screenInfo) {
        Object[] objArr = {context, screenInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7365287)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7365287);
            return;
        }
        this.uniformBitmaps = new WeakHashMap<>();
        this.nonUniformBitmaps = new WeakHashMap<>();
        this.pageId = "";
        this.screenInfo = screenInfo;
        if (context instanceof Activity) {
            this.pageId = ViewUtils.getPageId(context);
        }
        minSize = DensityUtils.dp2px(context, 50.0f);
        // getIdentifier yields 0 when no id with that name exists, which turns off the Glide tag
        // check in isImageLoaded.
        targetViewId = context.getResources().getIdentifier("mtpicasso_view_target", "id", context.getPackageName());
        Logger.getInstance();
    }

    /**
     * Empties both bitmap caches; the screen-third thresholds and the other fields are kept.
     */
    @Override
    public final void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12327075)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12327075);
        } else {
            this.uniformBitmaps.clear();
            this.nonUniformBitmaps.clear();
        }
    }

    @Override
    public final boolean matches(final View view, @Nullable PagePathHelper pagePathHelper) {
        Object[] objArr = {view, pagePathHelper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 539831)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 539831)).booleanValue();
        }
        // Non-ImageViews and ImageViews without a drawable never match under either rule.
        if (!(view instanceof ImageView)) {
            return false;
        }
        ImageView imageView = (ImageView) view;
        final Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return false;
        }

        // Computed once, keyed on thirdHeight being zero; a screen height under 3 leaves it zero,
        // so it is recomputed on each call.
        if (thirdHeight == 0) {
            thirdWidth = screenInfo.getWidth() / 3;
            thirdHeight = screenInfo.getHeight() / 3;
        }

        boolean matched = false;

        // The strict rule applies only when a helper is given with match mode 1 and image rule 1;
        // a null helper or any other values take the looser check below.
        if (pagePathHelper != null && 1 == pagePathHelper.getMatchMode() && 1 == pagePathHelper.getImageRule()) {
            matched = isImageLoaded(drawable, imageView);
        } else {
            Object[] objArr2 = {drawable, imageView};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 15889421)) {
                matched = ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 15889421)).booleanValue();
            } else {
                Logger.getInstance();
                Object[] objArr3 = {drawable, imageView};
                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                boolean isLargeNonBitmap;
                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 3834846)) {
                    isLargeNonBitmap = ((Boolean) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 3834846)).booleanValue();
                } else {
                    Object[] objArr4 = {drawable};
                    ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
                    boolean isNonBitmapDrawable;
                    if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect5, 8258750)) {
                        isNonBitmapDrawable = ((Boolean) PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect5, 8258750)).booleanValue();
                    } else {
                        try {
                            // A drawable counts as non-bitmap unless it is a BitmapDrawable or
                            // PicassoDrawable; if the type check throws, it is treated as
                            // non-bitmap.
                            isNonBitmapDrawable = !(drawable instanceof BitmapDrawable || drawable instanceof PicassoDrawable);
                        } catch (Throwable throwable) {
                            Logger.getInstance();
                            throwable.getMessage();
                            isNonBitmapDrawable = true;
                        }
                    }
                    isLargeNonBitmap = isNonBitmapDrawable && isLargeEnough(imageView);
                }
                // Large non-bitmap drawables are rejected, and anything else matches if visible.
                // With a 1080x1920 screen (thirds 360x640) and a minSize of 150, a 1080x300
                // ColorDrawable view is rejected, while a 1080x300 BitmapDrawable view passes.
                matched = !isLargeNonBitmap && ViewUtils.isVisible(imageView);
            }
        }
        Logger.getInstance();
        drawable.getBounds();
        drawable.getIntrinsicWidth();
        drawable.getIntrinsicHeight();
        return matched;
    }

    /**
     * Large means beyond a third of the screen on one axis and beyond minSize on the other. With
     * thirds of 360x640 and a minSize of 150, a 400x160 view qualifies, a 400x100 view does not,
     * and a 100x700 view fails because its width is under minSize.
     */
    public final boolean isLargeEnough(@NonNull final ImageView imageView) {
        Object[] objArr = {imageView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16529900)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16529900)).booleanValue();
        }
        return ((imageView.getMeasuredWidth() > thirdWidth && imageView.getMeasuredHeight() > this.minSize) ||
                (imageView.getMeasuredHeight() > thirdHeight && imageView.getMeasuredWidth() > this.minSize));
    }

    /**
     * Returns false at the first failing guard, in this order: visibility, the placeholder and
     * invalid tags, then the default-holder match. Next come the library checks, each of which
     * returns its own result directly. The final size test runs only when no library check
     * applies.
     */
    public final boolean isImageLoaded(@NonNull final Drawable drawable, @NonNull final ImageView imageView) {
        Object[] objArr = {drawable, imageView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13422507)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13422507)).booleanValue();
        }

        Logger.getInstance();
        if (!ViewUtils.isVisible(imageView)) {
            return false;
        }
        // The placeholder marker lives under its own tag key, separate from the plain tag checked
        // next.
        if ("ffp_placeholder_view".equals(imageView.getTag(R.id.ffp_placeholder_view))) {
            // View被tag为占位View
            return false;
        }
        if ("_invalidView".equals(imageView.getTag())) {
            return false;
        }
        // 近全屏的图片若仍显示页面配置的默认图，视为未加载
        Object[] objArr2 = {imageView, drawable};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        final boolean useDefaultHolder;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 6054084)) {
            useDefaultHolder = ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 6054084)).booleanValue();
        } else if (RemoteConfig.INSTANCE.isDefaultHolderCheckEnabled()) {
            Object[] objArr3 = {imageView};
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            boolean isNearFullScreen;
            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 12632972)) {
                isNearFullScreen = ((Boolean) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 12632972)).booleanValue();
            } else {
                int width = imageView.getMeasuredWidth();
                int height = imageView.getMeasuredHeight();
                int screenWidth = screenInfo.getWidth();
                int screenHeight = screenInfo.getHeight();
                Logger.getInstance();
                Logger.getInstance();
                // Zero measures, such as before layout or with unknown screen bounds, never count
                // as near full screen.
                if (width > 0 && height > 0 && screenWidth > 0 && screenHeight > 0) {
                    Logger.getInstance();
                    // Both sides must exceed 80% of the screen. On 1080x1920, a 1000x1600 view
                    // gives 0.93 and 0.83 and qualifies, while a 1000x1400 view gives 0.73 in
                    // height and does not.
                    isNearFullScreen = width * 1.0f / screenWidth > 0.8 && height * 1.0f / screenHeight > 0.8;
                } else {
                    isNearFullScreen = false;
                }
            }
            if (isNearFullScreen) {
                int id = imageView.getId();
                Drawable.ConstantState constantState = drawable.getConstantState();
                Logger.getInstance();
                // A view without an id (-1) cannot be looked up in the page's default-drawable
                // map, so it skips this check.
                if (-1 != id) {
                    Map<Integer, Integer> defaultDrawableIds = PageViewIdStore.getInstance().getDefaultDrawableIds(pageId);
                    Logger.getInstance();
                    if (defaultDrawableIds != null && defaultDrawableIds.size() != 0 && defaultDrawableIds.containsKey(id)) {
                        int drawableId = defaultDrawableIds.get(id).intValue();
                        Logger.getInstance();
                        boolean sameState;
                        try {
                            Drawable.ConstantState defaultState = imageView.getContext().getDrawable(drawableId)
                                    .getConstantState();
                            Logger.getInstance();
                            // Constant states are compared by reference; equality means the view
                            // still shows the drawable configured as its default. A missing
                            // resource or any other error makes it count as different.
                            sameState = constantState == defaultState;
                        } catch (Throwable throwable) {
                            Logger.getInstance();
                            throwable.getMessage();
                            sameState = false;
                        }
                        useDefaultHolder = sameState;
                    } else {
                        useDefaultHolder = false;
                    }
                } else {
                    useDefaultHolder = false;
                }
            } else {
                useDefaultHolder = false;
            }
        } else {
            useDefaultHolder = false;
        }
        if (useDefaultHolder) {
            return false;
        }

        // 处理Lottie的显示
        try {
            // Each library branch sits in its own try block, so a Throwable, such as one from a
            // class absent at runtime, is logged and control falls through to the next branch.
            if (imageView instanceof LottieAnimationView && (drawable instanceof LottieDrawable)) {
                return true;
            }
        } catch (Throwable throwable) {
            logThrowable(throwable);
        }

        try {
            // 处理DPImage的显示
            if (imageView instanceof DPImageView) {
                final DPImageView dpImageView = (DPImageView) imageView;
                // Returns for any DPImageView, true only when it holds a bitmap, so later checks
                // never run for this type.
                return null != dpImageView.getBitmap();
            }
        } catch (Throwable throwable) {
            logThrowable(throwable);
        }

        try {
            // 处理当前ImageView是Glide或者mtpicasso
            if (targetViewId != 0) {
                final Object taggedObj = imageView.getTag(targetViewId);
                Logger.getInstance();
                // 兼容Glide的View判断
                if (taggedObj instanceof com.bumptech.glide.request.a) {
                    final com.bumptech.glide.request.a request = (com.bumptech.glide.request.a) taggedObj;
                }
                if (taggedObj instanceof com.bumptech.glide.request.Request) {
                    final com.bumptech.glide.request.Request request = (com.bumptech.glide.request.Request) taggedObj;
                    final boolean complete = request.isComplete();
                    Logger.getInstance();
                    return complete;
                }
            }

            // A Picasso bitmap drawable whose c() result is uniform counts as not loaded; any
            // PicassoDrawable that gets past this check counts as loaded.
            if (drawable instanceof PicassoBitmapDrawable) {
                final PicassoBitmapDrawable picassoBitmapDrawable = (PicassoBitmapDrawable) drawable;
                if (isUniformBitmap(picassoBitmapDrawable.c())) {
                    return false;
                }
            }
            if (drawable instanceof PicassoDrawable) {
                return true;
            }
        } catch (Throwable throwable) {
            logThrowable(throwable);
        }
        // A plain BitmapDrawable whose sampled pixels all match counts as not loaded.
        if (drawable instanceof BitmapDrawable) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (isUniformBitmap(bitmapDrawable.getBitmap())) {
                return false;
            }
        }
        Object[] objArr4 = {imageView, drawable};
        ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
        // Final rule: not loaded only when the drawable is not a BitmapDrawable and the view is
        // large enough. Small non-bitmap drawables and non-uniform bitmaps count as loaded.
        return !(PatchProxy.isSupport(objArr4, this, changeQuickRedirect5, 15094781) ? ((Boolean) PatchProxy
                .accessDispatch(objArr4, this, changeQuickRedirect5, 15094781)).booleanValue() : !(drawable instanceof BitmapDrawable) && isLargeEnough(imageView));
    }


    /**
     * Bitmap是否是纯色填充，并缓存结果快速返回
     */
    public final boolean isUniformBitmap(final Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4619444)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4619444)).booleanValue();
        }
        try {
            Logger.getInstance();
            // Null, zero-sized or throwing bitmaps, such as recycled ones whose getPixel throws,
            // return false and are not cached, so they are sampled again on the next call.
            if (null == bitmap) {
                return false;
            }
            if (uniformBitmaps.containsKey(bitmap)) {
                Logger.getInstance();
                return true;
            }
            if (nonUniformBitmaps.containsKey(bitmap)) {
                Logger.getInstance();
                return false;
            }

            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            if (width <= 0 || height <= 0) {
                return false;
            }
            final int pixel = bitmap.getPixel(0, 0);
            // Samples up to a 3x3 grid, using the first, middle and last index on each axis (fewer
            // for sides of 1 or 2 pixels), and compares each sample with pixel (0,0). A 5x1 bitmap
            // checks x = 0, 2, 4 at y = 0, and a 2x2 bitmap checks its four corners. Only these
            // nine or fewer pixels are read.
            int yCount = height >= 3 ? 3 : (height == 2 ? 2 : 1);
            int xCount = width >= 3 ? 3 : (width == 2 ? 2 : 1);
            for (int indexX = 0; indexX < xCount; indexX++) {
                for (int indexY = 0; indexY < yCount; indexY++) {
                    int i = 0;
                    if (xCount == 3) {
                        i = indexX == 1 ? (width - 1) / 2 : i;
                        i = indexX == 2 ? width - 1 : i;
                    }
                    if (xCount == 2 && indexX == 1) {
                        i = width - 1;
                    }
                    int j = 0;
                    if (yCount == 3) {
                        j = indexY == 1 ? (height - 1) / 2 : j;
                        j = indexY == 2 ? height - 1 : j;
                    }
                    if (yCount == 2 && indexY == 1) {
                        j = height - 1;
                    }
                    // The first mismatch records the bitmap as non-uniform and stops sampling.
                    if (pixel != bitmap.getPixel(i, j)) {
                        Logger.getInstance();
                        nonUniformBitmaps.put(bitmap, null);
                        Logger.getInstance();
                        return false;
                    }
                }
            }
            uniformBitmaps.put(bitmap, null);
            Logger.getInstance();
            return true;
        } catch (Throwable throwable) {
            Logger.getInstance();
            throwable.getMessage();
            return false;
        }
    }


    /**
     * Shifts the view's hit rect, which is in its parent's coordinates, by offset.left and
     * offset.top, then builds a bitmask of the regions it intersects. RemoteConfig judges that
     * mask together with the view's size as fractions of the screen.
     */
    public final boolean matchesHitArea(@NonNull final PageMatchContext context, PagePathHelper pagePathHelper,
                                        @NonNull final View view,
                                        @NonNull final Rect offset) {
        Object[] objArr = {context, pagePathHelper, view, offset};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2001013)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2001013)).booleanValue();
        }
        final Rect rect = PageMatchContext.obtainRect();
        view.getHitRect(rect);
        rect.set(
                rect.left + offset.left,
                rect.top + offset.top,
                rect.right + offset.left,
                rect.bottom + offset.top
        );
        int hitMask = 0;
        // Bit i is set when region i intersects the shifted rect; touching regions 0 and 2 gives
        // mask 0b101, which is 5.
        for (int i = 0; i < context.regions.length; i++) {
            if (context.regions[i].intersects(rect)) {
                hitMask |= (1 << i);
            }
        }
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int screenWidth = context.getWidth();
        int screenHeight = context.getHeight();
        // Any zero size fails without consulting remote config.
        if (width > 0 && height > 0 && screenWidth > 0 && screenHeight > 0 && RemoteConfig.INSTANCE.isValidHitArea(pagePathHelper, hitMask,
                (float) width / screenWidth, (float)height / screenHeight)) {
            Logger.getInstance();
            return true;
        }
        return false;
    }

    @Override
    public final String getTypeCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11449782)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11449782);
        }
        return "I";
    }

    @Nullable
    @Override
    public final String getTypeCodeOf(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6735011)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6735011);
        }
        if (view instanceof ImageView) {
            return "I";
        }
        return null;
    }

    /**
     * Shared handler for the Throwables caught in the library branches of isImageLoaded.
     */
    public final void logThrowable(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4787684)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4787684);
            return;
        }
        Logger.getInstance();
        throwable.getMessage();
    }
}
