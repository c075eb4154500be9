/*
 * Places an image inside the editor text as a single object-replacement character and loads the
 * picture for it in the background with Picasso. The constructor collects the @EditorProp setters
 * and applies the incoming formats through formatAt, so width and height are known before loading.
 * It then inserts the placeholder with this embed attached as a marker span and starts the
 * request. When the drawable arrives, getDisplaySize picks the on-screen size and updateImageSpan
 * finds the marker's current position and lays an ImageSpan and a LineHeightSpan over it. After
 * the placeholder is in place, a finished load, a failed load, or having nothing to load is
 * reported through the edit callback, which the code casts to TextEditController.
 */
package com.meituan.msc.mmpviews.editor.format;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Pair;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.DynamicFromObject;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.mmpviews.editor.edit.BaseEditText;
import com.meituan.msc.mmpviews.editor.edit.EditorProp;
import com.meituan.msc.mmpviews.editor.edit.IBlockEmbed;
import com.meituan.msc.mmpviews.editor.edit.TextEditController;
import com.meituan.msc.mmpviews.image.MPImageManager;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.modules.api.msi.components.coverview.LineHeightSpan;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.views.image.ImageOptions;
import com.meituan.msc.views.imagehelper.ImageHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoDrawable;
import com.squareup.picasso.PicassoDrawableTarget;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.SizeReadyCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The instance itself is set as a span on the text, so getSpanStart(this) later finds where its
 * placeholder character currently sits.
 */
public final class ImageEmbed implements IBlockEmbed {
    /**
     * Checked at the start of each method: when PatchProxy.isSupport accepts the call, it is
     * handed to accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ImageSpan 的占位字符 (U+FFFC OBJECT REPLACEMENT CHARACTER)。
     */
    private static final String OBJECT_REPLACEMENT_CHARACTER = "\uFFFC";

    /**
     * Held weakly so the embed does not keep the editor view reachable; every use must handle
     * get() returning null.
     */
    public WeakReference<BaseEditText> editorViewRef;

    /**
     * Image options built from the resolved source; they decide which kind of request is created
     * and supply placeholder, error and resize settings.
     */
    public ImageOptions imageInfo;
    /**
     * Starts as the requested index, is clamped to the text length, and is moved to the marker's
     * position when the span is attached.
     */
    public int insertIndex;

    /**
     * Display size in pixels set by the width and height props; zero or less means unset, and
     * getDisplaySize then derives it from the drawable.
     */
    public int width;
    public int height;
    public HashMap propMethods;
    /**
     * Stays null until the first successful load; onResourceReady uses that null to tell the first
     * delivery from later ones.
     */
    public Drawable drawable;
    public ImageSpan imageSpan;

    /**
     * src is cast to String, and a non-null editCallback must be a TextEditController, because the
     * callbacks below cast it.
     */
    public ImageEmbed(BaseEditText editorView, int insertIndex, Object src, Map<String, Object> formats, final BaseEditText.EditCallback editCallback) {
        Object[] objArr = {editorView, Integer.valueOf(insertIndex), src, formats, editCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15491497)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15491497);
            return;
        }
        // 收集带 @EditorProp 注解的属性设置方法
        propMethods = new HashMap();
        // getMethods returns only public methods, inherited ones included; if two share a prop
        // name, the one met last replaces the earlier entry.
        Method[] methods = ImageEmbed.class.getMethods();
        for (Method method : methods) {
            EditorProp annotation = method.getAnnotation(EditorProp.class);
            if (annotation != null) {
                propMethods.put(annotation.name(), method);
            }
        }
        // The map is built before this check, so the instance stays usable by formatAt even when
        // construction stops here.
        if (editorView == null || !(editorView.getContext() instanceof ReactContext)) {
            MSCLogger.error("EditorImage", "editorView is null, or context is not ReactContext");
            return;
        }
        editorViewRef = new WeakReference(editorView);
        this.insertIndex = insertIndex;
        ReactContext reactContext = (ReactContext) editorView.getContext();
        // Formats are applied before the request starts so getSize and getDisplaySize already see
        // width and height; the setters ignore the range arguments.
        if (formats != null && !formats.isEmpty()) {
            for (String key : formats.keySet()) {
                formatAt(insertIndex, insertIndex + 1, key, formats.get(key));
            }
        }
        // MPImageManager resolves the raw src against the React context before it becomes the
        // image source.
        final String srcString = MPImageManager.resolveSource(reactContext, (String) src);
        IFileModule iFileModule = ((ReactContext) editorView.getContext()).getRuntimeDelegate().getModule(IFileModule.class);
        ImageOptions imageOptions = new ImageOptions(reactContext);
        this.imageInfo = imageOptions;
        imageOptions.setFileModule(iFileModule);
        this.imageInfo.setSource(srcString);
        CharSequence editable = editorView.getText();
        if (editable == null) {
            MSCLogger.error("EditorImage", "editorView.getText() is null");
            return;
        }
        // Clamped so that inserting past the end of the text cannot throw. Later spans are
        // attached where the placeholder's marker span sits at that time.
        this.insertIndex = Math.min(insertIndex, editable.length());
        // Edits a copy and writes it back with one setText, so the view sees the inserted
        // character and the marker span together.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(editable);
        spannableStringBuilder.insert(this.insertIndex, OBJECT_REPLACEMENT_CHARACTER);
        // This embed marks the placeholder, so its position follows edits made before the load ends.
        spannableStringBuilder.setSpan(this, this.insertIndex, this.insertIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editorView.setText(spannableStringBuilder);
        ImageOptions imageOptions2 = this.imageInfo;
        RequestCreator load = null;
        if (imageOptions2 != null) {
            Uri h = imageOptions2.getUri();
            // An ImageHelper request is used only when the options ask for it and a URI exists;
            // otherwise the URI, then a positive resource id, then the local source is tried in
            // that order.
            if (!this.imageInfo.needsImageHelper() || this.imageInfo.getUri() == null) {
                if (h != null) {
                    load = Picasso.with(reactContext.getApplicationContext()).load(h);
                } else if (this.imageInfo.isResource() && this.imageInfo.getResourceId() > 0) {
                    load = Picasso.with(reactContext.getApplicationContext()).load(this.imageInfo.getResourceId());
                } else if (this.imageInfo.getLocalSource() != null) {
                    load = Picasso.with(reactContext.getApplicationContext()).load(this.imageInfo.getLocalSource());
                } else {
                    // Nothing is loaded on this path, so the code falls through to notifyContentsChanged
                    // below.
                    MSCLogger.warn("EditorImage", "sourceUri is null");
                    if (this.imageInfo.isRemote()) {
                        MSCLogger.report("EditorImage", null, "Image editorView:",
                                new StringBuilder("GET ").append(this.imageInfo.getOriginalSource()).append(" 404 (Not Found)")
                                .toString());
                    }
                }
            } else {
                load = ImageHelper.createRequest(reactContext.getApplicationContext(), this.imageInfo.getUri());
            }
        }
        if (load != null) {
            // Zero ids mean no placeholder or error drawable is set on the request.
            if (this.imageInfo.getPlaceholderResId() != 0) {
                load.placeholder(this.imageInfo.getPlaceholderResId());
            }
            if (this.imageInfo.getErrorResId() != 0) {
                load.error(this.imageInfo.getErrorResId());
            }
            // Resizes only when both sides are nonzero; adding 0.5 before the int cast rounds to
            // nearest, e.g. 99.6 gives 100 and 99.4 gives 99.
            if (this.imageInfo.getResizeWidth() != 0.0d && this.imageInfo.getResizeHeight() != 0.0d) {
                load.resize((int) (this.imageInfo.getResizeWidth() + 0.5d), (int) (this.imageInfo.getResizeHeight() + 0.5d));
            }
            load.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            // From here on, the target's callbacks do the reporting, which is why the constructor
            // returns right after this call.
            load.into(new PicassoDrawableTarget() {
                @Override
                public void onLoadFailed(Exception exc, Drawable drawable2) {
                    super.onLoadFailed(exc, drawable2);
                    BaseEditText.EditCallback editCallback2 = editCallback;
                    if (editCallback2 != null) {
                        ((TextEditController) editCallback2).notifyContentsChanged();
                    }
                }

                @Override
                public void onResourceReady(PicassoDrawable picassoDrawable, Picasso.LoadedFrom loadedFrom) {
                    // Only the first delivered drawable is placed; any later delivery just reports
                    // a content change.
                    if (ImageEmbed.this.drawable == null) {
                        ImageEmbed.this.drawable = picassoDrawable;
                        Pair size = ImageEmbed.this.getDisplaySize();
                        int intValue = ((Integer) size.first).intValue();
                        int intValue2 = ((Integer) size.second).intValue();
                        // If either side is zero or negative, no span is attached and the
                        // placeholder stays a plain character.
                        if (intValue > 0 && intValue2 > 0) {
                            ImageEmbed.updateImageSpan(ImageEmbed.this, intValue, intValue2);
                        }
                        BaseEditText.EditCallback editCallback2 = editCallback;
                        if (editCallback2 != null) {
                            TextEditController controller = (TextEditController) editCallback2;
                            Object[] objArr2 = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect3 = TextEditController.changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, controller, changeQuickRedirect3, 5791354)) {
                                PatchProxy.accessDispatch(objArr2, controller, changeQuickRedirect3, 5791354);
                            } else {
                                controller.dispatchChangeEvent(6);
                                // The controller runs its next queued task only when this load
                                // brings its loading count down to zero.
                                if (controller.editorDelegate.decrementLoadingCount() == 0) {
                                    controller.runNextTask();
                                }
                            }
                        }
                        return;
                    }
                    BaseEditText.EditCallback editCallback3 = editCallback;
                    if (editCallback3 != null) {
                        ((TextEditController) editCallback3).notifyContentsChanged();
                    }
                }

                @Override
                public void getSize(SizeReadyCallback sizeReadyCallback) {
                    // With both sides set, Picasso is given that exact target size; otherwise the
                    // default sizing of PicassoDrawableTarget applies.
                    if (ImageEmbed.this.width > 0 && ImageEmbed.this.height > 0) {
                        sizeReadyCallback.onSizeReady(ImageEmbed.this.width, ImageEmbed.this.height);
                    } else {
                        super.getSize(sizeReadyCallback);
                    }
                }
            });
            return;
        }
        // No request could be built, so the controller is told at once rather than waiting for a
        // load that never comes.
        BaseEditText.EditCallback editCallback2 = editCallback;
        if (editCallback2 != null) {
            ((TextEditController) editCallback2).notifyContentsChanged();
        }
    }

    /**
     * 计算图片显示尺寸：宽高都已设置时直接使用；都未设置时使用图片原始尺寸；只设置一边时按原始比例计算另一边。
     */
    private Pair getDisplaySize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14639509)) {
            return (Pair) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14639509);
        }
        Integer zero = 0;
        // Example: width 300 and height 150 return (300, 150) without looking at the drawable.
        if (this.width > 0 && this.height > 0) {
            return new Pair<>(this.width, this.height);
        }
        if (this.width <= 0 && this.height <= 0) {
            if (this.drawable == null) {
                return new Pair<>(zero, zero);
            }
            return new Pair<>(this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
        }
        // With one side set and no drawable, the unset side comes back as zero or less, and the
        // caller then skips the span.
        if (this.drawable == null) {
            return new Pair<>(this.width, this.height);
        }
        int intrinsicWidth = this.drawable.getIntrinsicWidth();
        int intrinsicHeight = this.drawable.getIntrinsicHeight();
        int displayWidth = this.width;
        // Height-only case: width 0, height 100 and a 400x200 drawable give 400*100/200 = 200, so
        // the result is (200, 100).
        if (displayWidth <= 0) {
            intrinsicWidth = intrinsicWidth * this.height / intrinsicHeight;
            intrinsicHeight = this.height;
        }
        // Width-only case: width 300, height 0 and a 400x200 drawable give 200*300/400 = 150, so
        // the result is (300, 150).
        if (this.height <= 0) {
            intrinsicHeight = intrinsicHeight * displayWidth / intrinsicWidth;
        } else {
            displayWidth = intrinsicWidth;
        }
        return new Pair<>(displayWidth, intrinsicHeight);
    }

    /**
     * Static and takes the embed explicitly; it does nothing if there is no drawable or the editor
     * view is gone.
     */
    static void updateImageSpan(ImageEmbed imageEmbed, int i2, int i3) {
        Objects.requireNonNull(imageEmbed);
        Object[] objArr = {new Integer(i2), new Integer(i3), new Byte((byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, imageEmbed, changeQuickRedirect2, 15111852)) {
            PatchProxy.accessDispatch(objArr, imageEmbed, changeQuickRedirect2, 15111852);
            return;
        }
        BaseEditText baseEditText = imageEmbed.editorViewRef.get();
        if (imageEmbed.drawable != null && baseEditText != null) {
            // Selection is saved because setText below replaces the content and moves the cursor;
            // it is restored at the end.
            int selectionStart = baseEditText.getSelectionStart();
            int selectionEnd = baseEditText.getSelectionEnd();
            imageEmbed.drawable.setBounds(0, 0, i2, i3);
            // Alignment 1 is ImageSpan.ALIGN_BASELINE, so the image sits on the text baseline at
            // the bounds just set.
            imageEmbed.imageSpan = new ImageSpan(imageEmbed.drawable, 1);
            Editable editableText = baseEditText.getText();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(editableText);
            // The marker span follows edits made while the image loaded; if the placeholder was
            // deleted, getSpanStart returns -1 and nothing is attached.
            int index = spannableStringBuilder.getSpanStart(imageEmbed);
            if (index < 0 || index + 1 > spannableStringBuilder.length()) {
                return;
            }
            imageEmbed.insertIndex = index;
            // Covers exactly the one placeholder character.
            spannableStringBuilder.setSpan(imageEmbed.imageSpan, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Gives the placeholder's line a height equal to the image height so the line grows to
            // fit the picture.
            spannableStringBuilder.setSpan(new LineHeightSpan(i3), imageEmbed.insertIndex, imageEmbed.insertIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            baseEditText.setText(spannableStringBuilder);
            baseEditText.setSelection(selectionStart, selectionEnd);
        }
    }

    @Override
    public void formatAt(int i2, int i3, String str, Object obj) {
        Object[] objArr = {Integer.valueOf(i2), Integer.valueOf(i3), str, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13673208)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13673208);
            return;
        }
        // Keys with no registered setter are ignored.
        Method method = (Method) this.propMethods.get(str);
        if (method != null) {
            try {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // Setters whose last parameter is Dynamic get the raw value wrapped in
                // DynamicFromObject; others, such as the String one for alt, receive it unchanged.
                if (parameterTypes[parameterTypes.length - 1] == Dynamic.class) {
                    obj = new DynamicFromObject(obj);
                }
                // Arguments are passed as (start, end, value) to match the setter signatures.
                method.invoke(this, Integer.valueOf(i2), Integer.valueOf(i3), obj);
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
                MSCLogger.report("EditorImage", e2, "invokeProp attributeName:", str, "index:", Integer.valueOf(i2), "length:", Integer.valueOf(i3), "value:", obj, "");
            } catch (InvocationTargetException e3) {
                e3.printStackTrace();
                MSCLogger.report("EditorImage", e3, "invokeProp attributeName:", str, "index:", Integer.valueOf(i2), "length:", Integer.valueOf(i3), "value:", obj, "");
            }
        }
    }

    @EditorProp(name = "height")
    public void setHeight(int i2, int i3, Dynamic dynamic) {
        Object[] objArr = {new Integer(i2), new Integer(i3), dynamic};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15497040)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15497040);
            return;
        }
        // Ignored once the editor view is gone, since nothing would be drawn.
        if (this.editorViewRef.get() == null) {
            return;
        }
        // parseDimension's result is cast to int, so fractional sizes are truncated, e.g. 120.9
        // becomes 120.
        int intValue = (int) DimensionUtils.parseDimension(dynamic);
        if (this.height != intValue) {
            this.height = intValue;
        }
    }

    @EditorProp(name = "width")
    public void setWith(int i2, int i3, Dynamic dynamic) {
        Object[] objArr = {new Integer(i2), new Integer(i3), dynamic};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8717751)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8717751);
            return;
        }
        // Same guard as setHeight: nothing changes once the view is gone.
        if (this.editorViewRef.get() == null) {
            return;
        }
        // Truncated the same way as the height; the new width only takes effect at the next
        // getSize or getDisplaySize call.
        int intValue = (int) DimensionUtils.parseDimension(dynamic);
        if (this.width != intValue) {
            this.width = intValue;
        }
    }

    @EditorProp(name = "alt")
    public void setAlt(int i2, int i3, String str) {
    }

    @EditorProp(name = "nowrap")
    public void setNowrap(int i2, int i3, Dynamic dynamic) {
        Object[] objArr = {new Integer(i2), new Integer(i3), dynamic};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10585359)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10585359);
        } else {
            DimensionUtils.getBoolean(dynamic);
        }
    }

    static {
        PaladinReporter.reportId(4185881276271078862L);
    }
}
