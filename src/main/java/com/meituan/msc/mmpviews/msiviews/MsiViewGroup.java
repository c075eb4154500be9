/*
 * Hosts one child view supplied by MSI inside a ShellView, sizes it, and relays its events and
 * height changes to the page. Per page, shouldUseNativeLayout picks the mode. In native mode
 * onMeasure and onLayout size the child, and under autoHeight the child's height drives the
 * group's, reported through notifyHeightChanged. Otherwise a layout-change listener stretches the
 * child over the group. requestLayout posts a MeasureLayoutTask, which reads lineCountChanged (set
 * by afterTextChanged) and the style max height from getMaxHeight.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.meituan.android.markdown.api.MarkdownViewApi;
import com.meituan.msc.common.MSCRenderException;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.LifecycleEventListener;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.label.LabelTapEvent;
import com.meituan.msc.mmpviews.label.LabelTapListener;
import com.meituan.msc.mmpviews.list.ListRecyclerView;
import com.meituan.msc.mmpviews.shell.ShellComponent;
import com.meituan.msc.mmpviews.shell.ShellView;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.ViewSizeUpdate;
import com.meituan.msc.utils.ViewVisibilityUtils;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.EventSink;
import com.meituan.msi.view.MsiLifecycleView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class MsiViewGroup extends ShellView
        implements ShellComponent, LifecycleEventListener, EventSink, LabelTapListener, TextWatcher {

    private static final String TAG = "MSCMSIViewGroup";
    public View msiView;
    /**
     * When true in native mode, the child is measured with unspecified height and the group's
     * height follows it.
     */
    public boolean autoHeight = false;
    /**
     * Stays -1 until onLayout or requestLayout records a height; onLayout uses it to avoid
     * reporting the same height twice.
     */
    public int lastHeight = -1;
    public String componentName;
    /**
     * Read from the runtime delegate in the constructor; enables the map touch handling in
     * onInterceptTouchEvent.
     */
    public boolean mapScrollFix = false;
    /**
     * When true, MeasureLayoutTask lays out the child without invalidating it.
     */
    public boolean skipInvalidate = false;
    /**
     * Starts at -1 so the first line count afterTextChanged reads counts as a change.
     */
    public int lineCount = -1;
    /**
     * Set by afterTextChanged and cleared by MeasureLayoutTask when it posts a ScrollCursorTask.
     */
    public boolean lineCountChanged = false;

    @Override
    public final boolean isTapEnabled() {
        // TextUtils.equals is null-safe, so a null componentName disables taps.
        return TextUtils.equals("MSCInput", componentName);
    }

    @Override
    public final boolean handleLabelTap(LabelTapEvent event) {
        // Returns false whenever the tap cannot reach the input: wrong component, no ReactContext,
        // no runtime delegate or no API portal.
        if (!isTapEnabled()) {
            return false;
        }
        if (!(getContext() instanceof ReactContext)) {
            return false;
        }
        ReactContext reactContext = (ReactContext) getContext();
        if (reactContext.getRuntimeDelegate() == null) {
            return false;
        }
        // the page hears of the tap on its input (onLabelTap)
        if (reactContext.getUIManagerModule() != null) {
            reactContext.getUIManagerModule().getEventDispatcher().dispatchEvent(event);
        }
        ApiPortal apiPortal = reactContext.getRuntimeDelegate().getApiPortal();
        if (apiPortal == null) {
            return false;
        }
        int viewId = getId();
        int pageId = MsiViewUtils.getPageId(reactContext);
        JSONObject obj = new JSONObject();
        // A JSON error here is only logged; updateView is still called with whatever the object
        // holds.
        try {
            obj.put("focus", true);
        } catch (Exception e) {
            MSCLogger.log("[MSCMSIViewGroup]", String.format("fail to create input json, err[%s]", e));
        }
        // Asks the input to take focus through the API portal, addressed by this view's id and the
        // page id.
        apiPortal.updateView(this.msiView, String.valueOf(viewId), String.valueOf(pageId), obj);
        // True even when the page dispatch was skipped for lack of a UI manager.
        return true;
    }

    public MsiViewGroup(Context context, String componentName) {
        super(context);
        this.componentName = componentName;
        if (context instanceof ReactContext) {
            ReactContext reactContext = (ReactContext) context;
            IRuntimeDelegate runtimeDelegate = reactContext.getRuntimeDelegate();
            if (runtimeDelegate != null) {
                // Both switches are fixed at construction and keep their false defaults when there
                // is no runtime delegate.
                mapScrollFix = runtimeDelegate.enableMsiMapScrollFix();
                skipInvalidate = MSCRenderPageConfig.shouldSkipMsiViewInvalidate(runtimeDelegate.getPageId(),
                                                       runtimeDelegate.getAppId(),
                                                       runtimeDelegate.getPagePath());
            }
            // Registered before the native-layout check, so every group built with a ReactContext
            // receives onHostDestroy.
            reactContext.addLifecycleEventListener(this);
            // The insets listener below is installed only in native-layout mode and only when the
            // activity, window and decor view all exist.
            if (!shouldUseNativeLayout()) {
                return;
            }
            Activity activity = reactContext.getCurrentActivity();
            if (activity == null) {
                return;
            }
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            if (decorView == null) {
                return;
            }

            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                if (shouldUseNativeLayout()) {
                    // On an insets change the group re-measures and re-lays out at its current
                    // size; the mode is rechecked at call time.
                    measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                    layout(getLeft(), getTop(), getRight(), getBottom());
                    invalidate();
                }
                // Returning the decor view's own result keeps its default inset handling.
                return v.onApplyWindowInsets(insets);
            });
        }
    }

    @Override
    public final void forward(String eventName, String data) {
    }

    @Override
    public final void onEvent(
            EventType eventType, String name, String data, BroadcastEvent event) {

        // The UI data's viewId must match this view's id; events for other views are dropped
        // further down.
        Map<String, String> uiData = event.getUiData();
        if (uiData == null || uiData.isEmpty() || !uiData.containsKey("viewId")) {
            MSCLogger.logError(TAG, null, "[dispatch] uiData null,name:", name, ",msg:", data, ",uiData:", uiData);
            return;
        }

        int shellViewId = -1;
        int pageId;

        // Example: viewId "7" with no pageId parses 7, then parseInt(null) throws, so pageId
        // becomes -1 and handling continues. A non-numeric viewId leaves shellViewId at -1, and
        // the check below throws.
        try {
            shellViewId = Integer.parseInt(uiData.get("viewId"));
            pageId = Integer.parseInt(uiData.get("pageId"));
        } catch (Throwable t) {
            MSCLogger.logError(TAG, t, "[dispatch]");
            pageId = -1;
        }

        if (shellViewId == -1) {
            throw new MSCRenderException("[MSIViewManager@dispatchEvent] view tag null!");
        }

        if (shellViewId != getId()) {
            return;
        }

        // Event data becomes a JSONObject. A JSONObject is used as is and null gives an empty
        // object. Anything else is serialized through ConversionUtil, keeping null values when the
        // realtime config asks for it. A conversion failure is logged and falls back to an empty
        // object.
        Object eventData = event.getData();
        JSONObject dataObj = null;
        try {
            if (eventData instanceof JSONObject) {
                dataObj = (JSONObject) eventData;
            } else if (eventData == null) {
                dataObj = new JSONObject();
            } else {
                if (MSCRenderRealtimeConfig.isJsonNullValueEnabled()) {
                    dataObj = new JSONObject(ConversionUtil.toJsonStringWithNullValue(eventData));
                } else {
                    dataObj = new JSONObject(ConversionUtil.toJsonString(eventData));
                }
            }
        } catch (Throwable t) {
            MSCLogger.logError(TAG, t, "[dispatch]");
        }
        if (dataObj == null) {
            dataObj = new JSONObject();
        }

        MSCWritableMap msiEventData = new MSCWritableMap(dataObj);
        final ReactContext reactContext = (ReactContext) getContext();

        if (reactContext != null) {
            // The event goes through the UI manager's dispatcher with this group as its source.
            reactContext.getUIManagerModule().getEventDispatcher().dispatchEvent(
                    new MsiViewEvent(name, shellViewId, msiEventData, this)
            );
        } else {
            MSCLogger.logError("[MSIViewManager@dispatch]", null, "dispatch msi view event ,but ReactContext null", pageId, name, shellViewId, msiEventData);
        }
    }

    @Override
    public final void onHostResume() {
    }

    @Override
    public final void onHostPause() {
    }

    @Override
    public final void onHostDestroy() {
        // Stops lifecycle callbacks and lets a lifecycle-aware child release itself.
        Context context = getContext();
        if (context instanceof ReactContext) {
            ((ReactContext) context).removeLifecycleEventListener(this);
        }
        if (msiView instanceof MsiLifecycleView) {
            ((MsiLifecycleView) msiView).onRelease();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every return passes super's result through; this method only adjusts the ancestor list.
        boolean result = super.onInterceptTouchEvent(ev);
        if (!mapScrollFix) {
            return result;
        }
        if (!TextUtils.equals(componentName, "MSCMap")) {
            return result;
        }
        // Only an MSCMap with mapScrollFix inside a ListRecyclerView changes anything.
        RecyclerView view = ViewVisibilityUtils.findAncestor(this, ListRecyclerView.class);
        if (view == null) {
            return result;
        }
        int actionMasked = ev.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // From finger down until up or cancel the list may not intercept, so drags that
                // start on the map stay with the map.
                view.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.requestDisallowInterceptTouchEvent(false);
                break;
            default: {
                //do nothing
            }
        }
        return result;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!shouldUseNativeLayout()) {
            return;
        }
        // Native mode places the child at the origin with the group's width and the child's own
        // measured height.
        if (msiView != null) {
            int h = msiView.getMeasuredHeight();
            layoutMsiView(0, 0, r - l, h);
            if (autoHeight) {
                // Example: the group is laid out 100 tall, lastHeight is 100 and the child
                // measures 140; lastHeight becomes 140 and 140 is reported. Once the group is 140
                // tall, the next layout reports nothing. lastHeight updates even when auto height
                // is disabled.
                if (h != b - t || h != lastHeight) {
                    lastHeight = h;
                    if (isAutoHeightDisabled()) {
                        return;
                    }
                    notifyHeightChanged(h);
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reads as (editable auto height and not disabled) or not native: the group takes the
        // parent's sizes and the child is forced to the same exact size.
        if (isEditableAutoHeight() && !isAutoHeightDisabled() || !shouldUseNativeLayout()) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(w, h);

            if (msiView != null) {
                measureMsiView(
                        MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                );
            }
            return;
        }

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);


        if (msiView != null) {
            // Width is exact or at-most the group width per realtime config; under autoHeight the
            // height is unspecified, so the child reports its natural height.
            int mode = MSCRenderRealtimeConfig.isExactMsiWidthEnabled() ?
                    MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;

            measureMsiView(
                    MeasureSpec.makeMeasureSpec(w, mode),
                    autoHeight ?
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) :
                            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            int mw = msiView.getMeasuredWidth();
            int mh = msiView.getMeasuredHeight();
            // Under autoHeight the group adopts the child's height. Without a child this branch
            // sets nothing, leaving the size from super.onMeasure.
            setMeasuredDimension(w, autoHeight ? mh : h);
        }
    }

    public View getMsiView() {
		return msiView;
    }

    public final void attachMsiView(View view) {
        // The field is set before addView, so the requestLayout that addView triggers already sees
        // the child.
        msiView = view;
        addView(view);
        if (view instanceof MsiLifecycleView) {
            ((MsiLifecycleView) view).onAttached();
        }
        // Native mode sizes the child in onMeasure and onLayout and only needs the text watcher;
        // otherwise a listener stretches the child over the group on every layout change.
        if (shouldUseNativeLayout()) {
            registerTextWatcher();
            return;
        }
        addOnLayoutChangeListener(
                (refView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> layoutMsiView(0,
                        0,
                        refView.getWidth(),
                        refView.getHeight()));
    }

    public final void notifyMsiViewDetached() {
        if (msiView instanceof MsiLifecycleView) {
            ((MsiLifecycleView) msiView).onDetached();
        }
    }

    /**
     * Reads the page config on each call rather than caching it.
     */
    public final boolean shouldUseNativeLayout() {
        return MSCRenderPageConfig.isNativeLayoutEnabled(MsiViewUtils.getPageId(getContext()));
    }

    /**
     * Overridable hooks; both expect msiView to be set.
     */
    public void measureMsiView(int widthMeasureSpec, int heightMeasureSpec) {
        msiView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    public void layoutMsiView(int l, int t, int r, int b) {
        msiView.layout(l, t, r, b);
    }

    // Deliberately does not call super: the MSI view is measured and laid out on the next frame instead.
    @Override
    public final void requestLayout() {
        // Does nothing when the SKIP_INPUT_RELAYOUT switch is on and the child is an EditText
        // without autoHeight.
        if ((getContext() instanceof ReactContext &&
                MSCRenderPageConfig.isSwitchEnabled(((ReactContext) getContext()),
                        MsiViewSwitches.SKIP_INPUT_RELAYOUT) &&
                msiView instanceof EditText) && !autoHeight) {
            return;
        }
        if (shouldUseNativeLayout()) {
            // In native mode a group with zero width or height posts nothing, but the recorded
            // height is still updated.
            lastHeight = getHeight();
            if (msiView != null) {
                if (getWidth() > 0 && lastHeight > 0) {
                    postMeasureLayout(msiView, getWidth(), lastHeight);
                }
            }
            return;
        }
        // Non-native mode posts even at size 0.
        if (msiView != null) {
            postMeasureLayout(msiView, getWidth(), getHeight());
        }
    }

    public void postMeasureLayout(final View view, final int width, final int height) {
        // Each call posts a new task on the child's queue; repeated requests are not merged.
        view.post(
                new MeasureLayoutTask(this, height, view, width));
    }

    public final boolean isEditableAutoHeight() {
        // Example: autoHeight with an EditText child gives true; autoHeight with a plain View
        // child, or an EditText without autoHeight, gives false.
        return autoHeight && (msiView instanceof EditText || msiView instanceof MarkdownViewApi);
    }

    public final void registerTextWatcher() {
        // Only EditText children get the watcher, and only while auto height is on and not
        // disabled.
        if (autoHeight && !isAutoHeightDisabled()) {
            if (msiView instanceof EditText) {
                ((EditText) msiView).addTextChangedListener(this);
            }
        }
    }

    public final boolean isAutoHeightDisabled() {
        // False outside a ReactContext or without a runtime delegate.
        if (!(getContext() instanceof ReactContext)) {
            return false;
        }
        IRuntimeDelegate runtimeDelegate = ((ReactContext) getContext()).getRuntimeDelegate();
        return runtimeDelegate != null && runtimeDelegate.disableAutoHeightMinMaxHeightList();
    }

    public void setAutoHeight(boolean enabled) {
        // No-op when the value is unchanged; otherwise the watcher is registered and a relayout is
        // requested.
        if (autoHeight != enabled) {
            autoHeight = enabled;
            registerTextWatcher();
            requestLayout();
        }
    }

    public final void notifyHeightChanged(int height) {
        final WritableMap body = Arguments.createMap();
        // Width is the group's current width and height is the given pixel value, both converted
        // to dp.
        body.putDouble("width", DimensionUtil.pxToDp(getWidth()));
        body.putDouble("height", DimensionUtil.pxToDp(height));
        ViewSizeUpdate event =
                new ViewSizeUpdate(
                        getId(), body);
        // A weak reference lets the event point back to the group without keeping it alive.
        event.viewRef = new WeakReference<>(this);
        // Outside a ReactContext the event is built but not sent.
        if (!(getContext() instanceof ReactContext)) {
            return;
        }
        ((ReactContext) getContext()).getUIManagerModule().getSizeUpdateHandler().handleSizeUpdate(event);
    }

    private JSONObject getMaxHeight() {
        ReactContext reactContext = (ReactContext) getContext();
        // Resolves this view's shadow node, runs StyleHeightFetcher on the native-modules queue
        // thread and blocks until it answers.
        ShadowNode shadowNode = reactContext.getUIManagerModule().getUIImplementation().resolveShadowNode(getId());
        Future<JSONObject> submit = reactContext.callOnNativeModulesQueueThread(new StyleHeightFetcher(shadowNode));
        try {
            return submit.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Null when the fetch fails or is interrupted; MeasureLayoutTask then reports the height
        // instead of scrolling.
        return null;
    }

    /**
     * Static entry point that MeasureLayoutTask uses to reach the private getMaxHeight.
     */
    public static JSONObject fetchMaxHeight(MsiViewGroup group) {
        return group.getMaxHeight();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The line count is read only once the EditText has a layout, and the flag stays set until
        // MeasureLayoutTask clears it. Example: a first edit with 2 lines turns lineCount from -1
        // to 2 and sets the flag.
        if (msiView instanceof EditText) {
            EditText editText = (EditText) msiView;
            if (editText.getLayout() != null) {
                int newCount = editText.getLineCount();
                if (lineCount != newCount) {
                    lineCount = newCount;
                    lineCountChanged = true;
                }
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // With border radii set, drawing is clipped to a rounded rect built from the delegate's
        // clip box, intersected with the current clip, before beforeDraw and super.onDraw run.
        float[] cornerRadii = getDelegate().getBorderRadii();
        if (cornerRadii != null) {
            Path clipPath = new Path();
            float leftX = getDelegate().getClipLeft();
            float topY = getDelegate().getClipTop();
            float rightX = getDelegate().getClipLeft() + getDelegate().getClipWidth();
            float bottomY = getDelegate().getClipTop() + getDelegate().getClipHeight();
            clipPath.addRoundRect(new RectF(leftX, topY, rightX, bottomY), cornerRadii, Path.Direction.CW);
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        }

        getDelegate().beforeDraw(canvas);

        super.onDraw(canvas);

        getDelegate().afterDraw(canvas);
    }
}
