/*
 * Connects native views that carry WXS handlers to the WXS JavaScript runtime. attachWxsProps
 * records a WxsViewInfo for each such view on the UI thread; the first record also registers an
 * event listener and fetches a JS instance, and work is queued in pendingTasks until readyCallback
 * supplies an instance. Dispatched events reach dispatchEvent, which finds views whose wxsProps
 * name the event and invokes WxsJSBridge with an execWxsEvent payload. Calls coming back from the
 * runtime read views, query shadow nodes or restyle nodes; setStyle runs a native CSS cascade
 * whose results are applied through several paths. destroy tears everything down on the UI thread
 * and sets the destroyed flag, which several entry points check.
 */
package com.meituan.msc.uimanager.wxs;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.csslib.RenderStyleWrapper;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.MSCWritableArray;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.modules.mainthread.WxsModule;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.BoundingClientRectHelper;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.MSCUIImplementation;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.ShadowNodeRegistry;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.events.EventListener;
import com.meituan.msc.uimanager.events.TouchEvent;
import com.meituan.msc.uimanager.events.UIEvent;
import com.meituan.msc.utils.FileHelper;
import com.meituan.msc.utils.ShadowNodeSelector;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WxsController {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Style keys that change layout. When cascade runs as cascade root and a returned style map
     * needs layout, it is applied as a property-only update plus a pending operation with a null
     * map only if none of its keys is in this list.
     */
    public static final List<String> LAYOUT_KEYS = Arrays.asList(
            RenderStyleWrapper.TransformKey.Width.key(),
            RenderStyleWrapper.TransformKey.MinWidth.key(),
            RenderStyleWrapper.TransformKey.MaxWidth.key(),
            RenderStyleWrapper.TransformKey.Height.key(),
            RenderStyleWrapper.TransformKey.MinHeight.key(),
            RenderStyleWrapper.TransformKey.MaxHeight.key(),
            RenderStyleWrapper.TransformKey.PaddingLeft.key(),
            RenderStyleWrapper.TransformKey.PaddingRight.key(),
            RenderStyleWrapper.TransformKey.PaddingTop.key(),
            RenderStyleWrapper.TransformKey.PaddingBottom.key(),
            RenderStyleWrapper.TransformKey.MarginLeft.key(),
            RenderStyleWrapper.TransformKey.MarginRight.key(),
            RenderStyleWrapper.TransformKey.MarginTop.key(),
            RenderStyleWrapper.TransformKey.MarginBottom.key(),
            RenderStyleWrapper.TransformKey.FlexGrow.key(),
            RenderStyleWrapper.TransformKey.FlexShrink.key(),
            RenderStyleWrapper.TransformKey.FlexBasis.key(),
            RenderStyleWrapper.TransformKey.FlexDirection.key(),
            RenderStyleWrapper.TransformKey.FlexWrap.key(),
            RenderStyleWrapper.TransformKey.AlignContent.key(),
            RenderStyleWrapper.TransformKey.AlignItems.key(),
            RenderStyleWrapper.TransformKey.JustifyContent.key(),
            RenderStyleWrapper.TransformKey.AlignSelf.key(),
            RenderStyleWrapper.TransformKey.Position.key(),
            RenderStyleWrapper.TransformKey.Top.key(),
            RenderStyleWrapper.TransformKey.Left.key(),
            RenderStyleWrapper.TransformKey.Bottom.key(),
            RenderStyleWrapper.TransformKey.Right.key(),
            RenderStyleWrapper.TransformKey.ZIndex.key());

    static {
        PaladinReporter.reportId(6039987626376472819L);
    }

    /**
     * Must be non-null: the constructor throws otherwise.
     */
    public ReactContext reactContext;
    /**
     * Stays null until an instance is available. While it is null, sendEventToView and
     * notifyPropChange queue their JS calls in pendingTasks. readyCallback sets it to the
     * main-thread instance, and doDestroy clears it.
     */
    public JSInstance mJsInstance;
    public com.meituan.msc.mmpviews.scroll.custom.manager.CustomQueryHost scrollControllerManager;
    /**
     * Read from page config. When true, the touch walk in dispatchEvent passes over registered
     * ancestors whose wxsProps lack the event name instead of stopping at them.
     */
    public boolean sameThreadEvents;
    /**
     * Per-view record, keyed by view tag in viewInfos.
     */
    public static final class WxsViewInfo {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int viewId;
        public int rootViewId;
        /**
         * Maps event names and "change:<prop>" keys to handler function names. Dispatch checks
         * has(eventName) on this object before sending anything.
         */
        public JSONObject wxsProps;
        public int ownerViewId; // mscTag of ownerView
        public String ownerIs; // is of ownerView
        /**
         * Taken from the wxsFuncPath prop with optString, so it is empty rather than null when
         * absent; dispatchWxsEvent then falls back to the page path or the owner's "is" string.
         */
        public String funcPath;
    }

    /**
     * Written and read on the UI thread (attachWxsProps, setOwnerView and event dispatch) and
     * cleared by doDestroy.
     */
    public SparseArray<WxsViewInfo> viewInfos = new SparseArray<>();
    /**
     * Fixed at construction. When false, attachWxsProps and setOwnerView return at once, so no
     * view is recorded and the environment is never initialized.
     */
    public boolean wxsEnabled;
    /**
     * Used as isCascadeRoot when setStyle cascades on the calling thread.
     */
    public boolean positionModifyEnabled;
    /**
     * Runnables waiting for a JS instance. readyCallback runs them in insertion order and then
     * clears the list; doDestroy also clears it.
     */
    public ArrayList<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Set once by doDestroy and never reset here. After that, attachWxsProps, setOwnerView,
     * selectComponent, getDataSet and setStyle return early.
     */
    public volatile boolean destroyed = false;
    /**
     * Guards initializeEnv so its body runs once per controller.
     */
    public volatile boolean envInitialized;
    public volatile boolean listenerRegistered;
    /**
     * Lazily filled by getFastStyleEnabled. It stays null while the runtime delegate is null, and
     * null counts as disabled.
     */
    public Boolean fastStyleEnabled;
    /**
     * When true, events and prop changes go to the blink node manager instead of the JS bridge.
     */
    public boolean blinkEnabled;
    /**
     * Registered by initializeEnv when no WXS-thread instance exists yet. It runs on the UI
     * thread, uses the main-thread instance, and drains the tasks queued while waiting.
     */
    public Runnable readyCallback = new Runnable() {
        @Override
        public final void run() {
            UiThreadUtil.assertOnUiThread();
            reactContext.getRuntimeDelegate().reportMessage("WXS mJsInstance is ready");
            // Unregisters itself first so the callback runs at most once.
            reactContext.getRuntimeDelegate().unregisterOnWxsEnvReadyCallback(this);
            mJsInstance = reactContext.getRuntimeDelegate().getMainThreadJSInstance();
            for (Runnable task : pendingTasks) {
                task.run();
            }
            // Clearing after the loop keeps drained tasks from running again. doDestroy
            // unregisters this callback so it cannot fire after teardown.
            pendingTasks.clear();
        }
    };

    public WxsController(ReactContext context, UIImplementation uiImplementation, com.meituan.msc.mmpviews.scroll.custom.manager.CustomQueryHost controllerManager) {
        if (context == null) {
            throw new RuntimeException("context is null in WXSController");
        }
        reactContext = context;
        scrollControllerManager = controllerManager;
        WxsModule wxsModule = context.getRuntimeDelegate().getModule(WxsModule.class);
        // WXS is enabled only when WxsModule is registered and reports enabled.
        wxsEnabled = wxsModule != null && wxsModule.isEnabled();
        positionModifyEnabled = MSCRenderConfig.enableWxsCascadeRoot();
        sameThreadEvents = MSCRenderPageConfig.enableWxsEventHandlerCheck(context.getRuntimeDelegate().getPageId());
    }

    /**
     * Only views whose initial props contain a wxsProps key get a record. The work is posted to
     * the UI thread so viewInfos is only touched there. initialProps is cast to MSCReadableMap to
     * reach its raw JSON.
     */
    public final void attachWxsProps(final int viewTag, String className, final int rootViewTag, final ReadableMap initialProps) {

        if (!wxsEnabled) {
            return;
        }

        if (destroyed) {
            MSCLogger.info("WXS", "wxs is destroy when createView");
            return;
        }

        if (!initialProps.hasKey("wxsProps")) {
            return;
        }

        UiThreadUtil.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        JSONObject rawInitialProps = ((MSCReadableMap) initialProps).getJSONObject();
                        WxsViewInfo item = new WxsViewInfo();

                        JSONObject wxsProps = rawInitialProps.optJSONObject("wxsProps");
                        // If wxsProps is present but is not a JSON object, nothing is recorded and
                        // the environment is not initialized.
                        if (wxsProps == null) {
                            return;
                        }
                        // The environment is set up lazily, on the first view that really carries
                        // WXS props.
                        initializeEnv();

                        item.viewId = viewTag;
                        item.rootViewId = rootViewTag;
                        item.wxsProps = wxsProps;

                        rawInitialProps.optJSONObject("dataset");
                        item.funcPath = rawInitialProps.optString("wxsFuncPath");
                        // A second call for the same tag replaces the record, which resets
                        // ownerViewId and ownerIs set earlier by setOwnerView.
                        viewInfos.put(viewTag, item);
                    }
                });
    }

    /**
     * Called on the UI thread from attachWxsProps. The flag is set before any work, so later calls
     * return immediately even while the instance is still pending.
     */
    public final void initializeEnv() {
        if (envInitialized) {
            return;
        }
        envInitialized = true;
        registerEventListener();
        mJsInstance = reactContext.getRuntimeDelegate().getWxsThreadJSInstance();
        // No WXS-thread instance yet: readyCallback is registered, and every JS call is queued
        // until it fires.
        if (mJsInstance == null) {
            reactContext.getRuntimeDelegate().reportMessage("WXS mJsInstance is null");
            reactContext.getRuntimeDelegate().registerOnWxsEnvReadyCallback(readyCallback);
        }
    }

    /**
     * Events whose name has no entry in the view's wxsProps are dropped. Otherwise the event is
     * sent now, or queued; a queued task reads mJsInstance when it runs, which is after
     * readyCallback has set it.
     */
    public final void sendEventToView(int targetTag, UIEvent event) {

        WxsViewInfo item = viewInfos.get(targetTag);
        if (item == null || item.wxsProps == null || !item.wxsProps.has(event.getEventName())) {
            return;
        }

        if (mJsInstance != null) {
            dispatchWxsEvent(mJsInstance, item, event);
        } else {
            pendingTasks.add(new Runnable() {
                @Override
                public final void run() {
                    dispatchWxsEvent(mJsInstance, item, event);
                }
            });
        }
    }

    /**
     * Callable from any thread. The teardown itself always runs on the UI thread, in order with
     * the UI-thread work on viewInfos and pendingTasks.
     */
    public final void destroy() {

        if (UiThreadUtil.isOnUiThread()) {
            doDestroy();
        } else {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    doDestroy();
                }
            });
        }
    }

    /**
     * destroyed is set before anything else so the guarded entry points stop at once. If an
     * instance exists, the JS side gets a destroy message whose third element is a JSON string,
     * for example {"pageId":"..."}, not an object.
     */
    public final void doDestroy() {
        destroyed = true;
        if (this.reactContext != null) {
            this.reactContext.getRuntimeDelegate().unregisterOnWxsEnvReadyCallback(readyCallback);
        }
        if (mJsInstance != null) {
            JSONArray params = new JSONArray();
            params.put("WxsEmitter");
            params.put("destroy");
            JSONObject data = new JSONObject();
            try {
                data.put("pageId", reactContext.getRuntimeDelegate().getPageId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put(data.toString());
            mJsInstance.executeJSFunction("WxsJSBridge", "invoke", params.toString());
            mJsInstance = null;
        }
        viewInfos.clear();
        pendingTasks.clear();
    }

    /**
     * Expects data to hold viewId and changedProp. Unless the blink path takes it, data itself is
     * enriched with propFunc, funcPath and ownerViewId, then sent as execWxsPropObserver through
     * WxsJSBridge. This mutates the caller's object.
     */
    public final void notifyPropChange(final JSONObject data) {
        if (reactContext != null) {
            // When reactContext is null the switch check is skipped.
            if (!MSCRenderPageConfig.isFeatureEnabled(reactContext, false, ChangePropObserverSwitch.INSTANCE)) {
                MSCLogger.info("wxs change prop observer is disabled", data);
                return;
            }
        }
        // The blink path converts data to a map and hands it over; it never touches viewInfos or
        // the JS bridge.
        if (blinkEnabled) {
            try {
                int viewTag = data.optInt("viewId");
                String propsName = data.optString("changedProp");
                reactContext.getBlinkNodeManager().dispatchWXSPropChange(propsName, viewTag, ConversionUtil.convertJSONToMap(data).toHashMap());
            } catch (Throwable t) {
                MSCLogger.error("WXS", null, "blink fail to add params to change:prop observer", t.getMessage());
            }
            return;
        }
        Runnable prepareAndCallPropChange = new Runnable() {
            @Override
            public final void run() {
                JSONArray params = new JSONArray();
                try {
                    int viewId = data.optInt("viewId");
                    String propName = data.optString("changedProp");
                    WxsViewInfo item = viewInfos.get(viewId);
                    boolean enableFixOwnerViewId = MSCRenderPageConfig.isFeatureEnabled(reactContext, false, OwnerViewIdFixSwitch.INSTANCE);
                    if (item != null && item.wxsProps != null) {
                        // The handler name is looked up as "change:" plus the prop name. For
                        // example, changedProp "title" reads "change:title"; an empty result adds
                        // no propFunc.
                        String propFuncName = item.wxsProps.optString("change:" + propName);
                        if (!TextUtils.isEmpty(propFuncName)) {
                            data.put("propFunc", propFuncName);
                        }

                        String nodeFuncPath = item.funcPath;
                        if (!TextUtils.isEmpty(nodeFuncPath)) {
                            data.put("funcPath", nodeFuncPath);
                        }
                        // An ownerViewId already in data wins. Without one, the fix switch selects
                        // the recorded item.ownerViewId; with the switch off, optInt on the
                        // missing key gives 0. Example: data has no ownerViewId, switch on,
                        // item.ownerViewId is 12, so 12 is written. Zero is never written.
                        int ownerViewId = data.has("ownerViewId") ? data.optInt("ownerViewId") : (enableFixOwnerViewId ? item.ownerViewId : data.optInt("ownerViewId"));
                        if (ownerViewId > 0) {
                            data.put("ownerViewId", ownerViewId);
                        }
                    }
                    params.put("WxsEmitter");
                    params.put("execWxsPropObserver");
                    params.put(data.toString());
                    // The same deferral as events: without an instance the call waits in
                    // pendingTasks.
                    if (mJsInstance != null) {
                        mJsInstance.executeJSFunction("WxsJSBridge", "invoke", params.toString());
                    } else {
                        pendingTasks.add(new Runnable() {
                            @Override
                            public final void run() {
                                mJsInstance.executeJSFunction("WxsJSBridge", "invoke", params.toString());
                            }
                        });
                    }
                } catch (Exception e) {
                    MSCLogger.warn("fail to add params to change:prop observer", e);
                }
            }
        };
        // Off the UI thread the work is posted with runOnUiQueueThread. If reactContext is null
        // there, nothing runs.
        if (UiThreadUtil.isOnUiThread()) {
            prepareAndCallPropChange.run();
        } else if (reactContext != null) {
            reactContext.runOnUiQueueThread(prepareAndCallPropChange);
        }

    }

    /**
     * Depth-first, pre-order search below and including view. A view matches when its id is
     * positive and the selector equals "#" plus its wxs_id tag; for example, "#btn" matches a view
     * tagged "btn". Returns the first match's id, or -1.
     */
    public final int findViewIdBySelector(View view, String id) {
        int tag = view.getId();
        if (tag > 0 && id.equals("#" + view.getTag(R.id.wxs_id))) {
            return tag;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                int ret = findViewIdBySelector(viewGroup.getChildAt(i), id);
                if (ret > 0) {
                    return ret;
                }
            }
        }
        return -1;
    }

    /**
     * @param ownerTag ownerView tag, which may be shadowNode tag
     */
    public final JSONObject selectComponent(UIManagerModule uiManager, String selector, int ownerTag) {
        JSONObject event = new JSONObject();
        try {
            event.put("ownerViewId", ownerTag);
            if (destroyed) {
                MSCLogger.info("WXS", "wxs is destroy when selectComponent", selector);
                event.put("viewId", -1);
            } else if (this.reactContext == null || this.reactContext.getRuntimeDelegate() == null || this.reactContext.getRuntimeDelegate().disableWxsExtension()) {
                if (!selector.startsWith("#")) {
                    // Non-ID selectors are reported through the uiManager context's
                    // handleException, since this branch may be taken with reactContext null.
                    uiManager.getReactContext().getRuntimeDelegate().handleException(new Exception("selector 必须是ID类型"));
                    event.put("viewId", -1);
                } else {
                    View wxsOwnerView = uiManager.resolveView(ownerTag);
                    int viewId = -1;
                    if (wxsOwnerView != null) {
                        viewId = findViewIdBySelector(wxsOwnerView, selector);
                    } else {
                        MSCLogger.info("WXS", "selectComponent not found ownerViewId view");
                    }
                    event.put("viewId", viewId);
                }
            } else {
                Set results = ShadowNodeSelector.querySelectorAll(WxsWrappedShadowNode.create(ownerTag, this.reactContext), selector);
                if (results != null && !results.isEmpty()) {
                    // The first element in the result set's iteration order is used, and its
                    // getNodeCount value becomes the viewId.
                    int tag = ((ShadowNode) results.iterator().next()).getNodeCount();
                    event.put("viewId", tag);
                } else {
                    event.put("viewId", -1);
                }
            }
        } catch (Exception e) {
            // If an exception is thrown before viewId is written, the returned object holds only
            // ownerViewId.
            e.printStackTrace();
        }
        return event;
    }

    /**
     * Returns the rectangle BoundingClientRectHelper computes for the target relative to its root
     * view. Returns null when the view is not under a root, either view cannot be resolved, or an
     * exception occurs.
     */
    public final JSONObject getBoundingClientRect(final UIManagerModule uiManager, final int viewTag, ReadableMap arguments) {
        try {
            final int rootTag = uiManager.getUIImplementation().resolveRootTagFromReactTag(viewTag);
            if (rootTag <= 0) {
                // 该view树可能还没有挂到root上
                return null;
            }

            final View mainView = uiManager.getUIImplementation().resolveView(rootTag);
            final View targetView = uiManager.getUIImplementation().resolveView(viewTag);
            if (mainView != null && targetView != null) {
                MSCWritableMap mapRes = (MSCWritableMap) BoundingClientRectHelper.getBoundingClientRect(mainView, targetView, arguments);
                return mapRes.getJSONObject();
            }
        } catch (Exception e) {
            MSCLogger.log(String.format("fail when getBoundingClientRect, err[%s]", e));
        }
        return null;
    }

    /**
     * The dataset is read from the view's wxs_data_set tag. Null when destroyed, when the view is
     * not resolvable, or when the tag is not an MSCReadableMap.
     */
    public final JSONObject getDataSet(final UIManagerModule uiManager, final int viewTag) {

        if (destroyed) {
            MSCLogger.info("WXS", "wxs is destroy when getDataSet", viewTag);
            return null;
        }

        final View view = reactContext.getUIImplementation().resolveView(viewTag);
        if (view != null && view.getTag(R.id.wxs_data_set) instanceof MSCReadableMap) {
            return ((MSCReadableMap) view.getTag(R.id.wxs_data_set)).getJSONObject();
        } else {
            return null;
        }
    }

    /**
     * Fast-style batching applies only when the config flag is on and the shadow node sits in a
     * custom scroll view. Without batching, a missing native view aborts. The cascade runs on the
     * native modules queue (as non-root) when both position-modify settings are on; otherwise it
     * runs inline with positionModifyEnabled.
     */
    public final void setStyle(final UIManagerModule uiManager, final int tag, final String style) {

        if (destroyed) {
            MSCLogger.info("WXS", "wxs is destroy when setStyle", tag, style);
            return;
        }
        final ShadowNode nodeToUpdate = uiManager.getUIImplementation().getShadowNodeRegistry().getNode(tag);

        final Boolean fastStyle = getFastStyleEnabled();
        // The cached Boolean may be null, and null counts as disabled.
        final boolean enableFastStyleBatch = fastStyle != null && fastStyle && nodeToUpdate != null && nodeToUpdate.isInCustomScrollView();

        // The batch path goes ahead even when no native view exists for the tag.
        if (!enableFastStyleBatch && uiManager.getUIImplementation().resolveView(tag) == null) {
            MSCLogger.info("WXS", "setStyle view is null", tag, style);
            return;
        }

        if (this.reactContext.getRuntimeDelegate().enablePositionModify() && MSCRenderConfig.enableWxsSetStyleOnNativeThread()) {
            reactContext.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public final void run() {
                    updateStyle(uiManager, tag, style, false, enableFastStyleBatch);
                }
            });
        } else {
            updateStyle(uiManager, tag, style, positionModifyEnabled, enableFastStyleBatch);
        }
    }

    /**
     * Stores the style on the shadow node as a wxsStyle custom event, then cascades from the first
     * registered root. A non-null getTextAlign() string is joined directly in front of style, with
     * no separator.
     */
    public final void updateStyle(UIManagerModule uiManager, final int tag, final String style, boolean isCascadeRoot, final boolean cascadeNode) {
        final ShadowNode nodeToUpdate = uiManager.getUIImplementation().getShadowNodeRegistry().getNode(tag);
        if (nodeToUpdate == null) {
            MSCLogger.error("WXS", null, "[updateView] Trying to update non-existent view with tag ");
            return;
        }
        JSONObject styleJson = new JSONObject();
        String newStyle = style;
        try {
            if (nodeToUpdate.getTextAlign() != null) {
                newStyle = nodeToUpdate.getTextAlign() + style;
            }
            styleJson.put("wxsStyle", newStyle);
        } catch (JSONException e) {
            // If the put fails, the node receives an empty style object.
            e.printStackTrace();
        }
        nodeToUpdate.setCustomEvents(new ListEventData(new MSCReadableMap(styleJson)));
        final int rootTag = uiManager.getUIImplementation().getShadowNodeRegistry().getRootTag(0);
        cascade(rootTag, nodeToUpdate, isCascadeRoot, cascadeNode);
    }

    /**
     * Runs the native CSS cascade for cssRoot, identified by cssKey and the node's timestamp, and
     * decodes the returned bytes into tag-to-style entries. Entries that need no layout update
     * views at once on the UI thread, or through a UI block. Entries that need layout become
     * PendingWxsOperations, or scroll-controller updates when cascadeNode is set.
     */
    final void cascade(final int rootTag,
                       final ShadowNode cssRoot,
                       final boolean isCascadeRoot,
                       final boolean cascadeNode) {
        MSCUIImplementation implementation = (MSCUIImplementation) reactContext.getUIImplementation();

        String cssKey = implementation.getCssKey();
        if (cssKey == null) {
            MSCLogger.error("WXS", null, "[cascadeRootNode] cssKey: null! ");
            return;
        }
        WxsCssCallback cssCallback = new WxsCssCallback(implementation);

        // The method references let native code fetch CSS files from the runtime delegate and read
        // them from disk.
        byte[] bytes = CSSParserNative.cascade(cssKey,
                cssRoot.getTimestamp(),
                cssCallback,
                isCascadeRoot,
                reactContext.getRuntimeDelegate()::getCssFile,
                FileHelper::readFile);

        RenderStyleWrapper wrapper = new RenderStyleWrapper(bytes);
        if (wrapper.size() != 0) {
            try {
                for (Map.Entry<Integer, JSONObject> entry : wrapper.entries()) {
                    Integer tag = entry.getKey();
                    JSONObject value = entry.getValue();
                    ShadowNode shadowNode = implementation.getShadowNodeRegistry().getNode(tag);
                    // A tag whose shadow node is gone is skipped; the other entries are still
                    // applied.
                    if (shadowNode == null) {
                        MSCLogger.debug("WXS", "node is null when cascadeSync");
                        continue;
                    }
                    // needLayout counts only when present and equal to 1.
                    boolean needLayout = value.has("needLayout") ? value.optInt("needLayout") == 1 : false;
                    MSCReadableMap map = new MSCReadableMap(value);
                    if (needLayout) {
                        if (isCascadeRoot) {
                            boolean layoutChanged = false;
                            // 检查是否有 layout 属性改变
                            Iterator<String> iof = value.keys();
                            while (iof.hasNext()) {
                                if (LAYOUT_KEYS.contains(iof.next())) {
                                    layoutChanged = true;
                                    break;
                                }
                            }
                            if (!layoutChanged) {
                                implementation.getUIViewOperationQueue().getNativeViewHierarchyManager().updateProperties(tag, shadowNode.getTextContent(), new ListEventData(map));

                                // The view already got its properties, so the pending operation
                                // carries a null map.
                                PendingWxsOperation pendingWxsOperation = new PendingWxsOperation(rootTag, tag, shadowNode.getTextContent(), null);
                                if (cascadeNode) {
                                    sendScrollData(tag, map);
                                    dispatchScrollUpdate(pendingWxsOperation);
                                } else {
                                    implementation.addPendingWxsOperation(pendingWxsOperation);
                                }
                            } else {
                                // Layout keys changed, so the full map travels with the operation
                                // for the layout pass.
                                PendingWxsOperation pendingWxsOperation = new PendingWxsOperation(rootTag, tag, shadowNode.getTextContent(), map);
                                if (cascadeNode) {
                                    dispatchScrollUpdate(pendingWxsOperation);
                                } else {
                                    implementation.addPendingWxsOperation(pendingWxsOperation);
                                }
                            }
                        } else {
                            implementation.addPendingWxsOperation(new PendingWxsOperation(rootTag, tag, shadowNode.getTextContent(), map));
                        }
                    } else {
                        // No layout needed: the properties are applied directly on the UI thread,
                        // or queued as a WxsUpdateTask UI block from other threads.
                        if (UiThreadUtil.isOnUiThread()) {
                            implementation.getUIViewOperationQueue().getNativeViewHierarchyManager().updateProperties(tag, shadowNode.getTextContent(), new ListEventData(map));
                            if (cascadeNode) {
                                sendScrollData(tag, map);
                            }
                        } else {
                            reactContext.getUIManagerModule().addUIBlock(new WxsUpdateTask(this, tag, shadowNode, map, cascadeNode));
                        }
                    }
                }
            } catch (Throwable t) {
                // Any throwable stops the loop, so entries after the failing one are not applied.
                MSCLogger.error("WXS", null, "cascade error : cascade exception ", t.getMessage());
            }
        }
    }

    /**
     * Forwards the styles to the custom scroll controller for tag, always on the native modules
     * queue. If no controller is registered, the update is dropped.
     */
    public final void sendScrollData(final int tag, final MSCReadableMap map) {
        if (reactContext.isOnNativeModulesQueueThread()) {
            final MSCCustomScrollController controller = scrollControllerManager.getController(tag);
            if (controller != null) {
                controller.updateChildProps(tag, map);
            }
        } else {
            reactContext.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public final void run() {
                    final MSCCustomScrollController controller1 = scrollControllerManager.getController(tag);
                    if (controller1 != null) {
                        controller1.updateChildProps(tag, map);
                    }
                }
            });
        }
    }

    /**
     * Returns -1, except for a WxsEventWrapper, where it returns the last element of
     * collectEventTargets (a component root id or the root tag). Blink mode and calls from threads
     * other than the UI thread return -1 without sending anything to the JS bridge.
     */
    public final int dispatchEvent(UIEvent event) {
        if (blinkEnabled) {
            dispatchEventToBlink(event);
            return -1;
        }
        if (!UiThreadUtil.isOnUiThread()) {
            return -1;
        }

        int tag = event.getViewTag();
        if (event instanceof TouchEvent) {
            // 触摸事件进行分发
            View target = reactContext.getUIImplementation().resolveView(tag);
            // Touch events go to the first native ancestor (or the target itself) that has a
            // record. With sameThreadEvents false, that first registered view ends the walk even
            // if it lacks a handler, so the event is dropped there.
            while (target != null) {
                if (viewInfos.indexOfKey(target.getId()) >= 0) {
                    if (!sameThreadEvents) {
                        sendEventToView(target.getId(), event);
                        return -1;
                    } else {
                        WxsViewInfo info = viewInfos.get(target.getId());
                        if (info != null && info.wxsProps != null && info.wxsProps.has(event.getEventName())) {
                            sendEventToView(target.getId(), event);
                            return -1;
                        }
                    }

                }
                // A parent that is not a View, such as the view root, ends the walk.
                if (!(target.getParent() instanceof View)) {
                    return -1;
                }
                target = (View) target.getParent();
            }
        } else if (event instanceof WxsEventWrapper && this.reactContext != null) {
            try {
                ArrayList<Integer> targets = collectEventTargets(WxsWrappedShadowNode.create(event.getViewTag(), this.reactContext), (WxsEventWrapper) event);
                // The last element is the root id added by collectEventTargets, not a handler, so
                // it is skipped; -1 placeholders fail the >0 test. Example: targets [5, 9, 3]
                // sends the event to 5 and 9, then returns 3.
                for (int i = 0; i < targets.size() - 1; i++) {
                    int targetViewId = targets.get(i);
                    if (targetViewId > 0) {
                        this.sendEventToView(targetViewId, event);
                    }
                }
                if (targets.size() > 0) {
                    return targets.get(targets.size() - 1);
                }
            } catch (Exception e) {
                MSCLogger.error("WXS", null, "onEventDispatchInner deadlock fix error", e);
            }
        } else {
            // Other event types reach only the exact target tag, without bubbling.
            if (viewInfos.indexOfKey(tag) >= 0) {
                sendEventToView(tag, event);
            }
        }

        return -1;
    }

    /**
     * Collects the ids (getNodeCount) of shadow nodes, from currentNode upward if the event
     * bubbles, whose wxsProps handle the event, and then appends one root id. Trace: A(10), parent
     * B(20), then C(30) with a "/" in its style name. A is added if it handles the event, and at
     * B, C is seen, so rootViewNodeId is 30. A non-composed event stops at C, giving [10, 20 if
     * handled, 30].
     */
    public final ArrayList<Integer> collectEventTargets(ShadowNode currentNode, WxsEventWrapper wxsEvent) {
        ArrayList<Integer> targets = new ArrayList<Integer>();
        int rootViewNodeId = -1;
        ShadowNode shadowNode = currentNode;
        while (shadowNode != null) {
            ShadowNode parent = shadowNode.getParent();
            if (rootViewNodeId <= 0 && shadowNode != currentNode && parent != null && parent.getStyleName() != null && parent.getStyleName().contains("/")) {
                rootViewNodeId = parent.getNodeCount();
            }
            // 非 composed 事件停在所在组件的根节点
            if (!wxsEvent.isComposed() && shadowNode.getNodeCount() == rootViewNodeId) {
                break;
            }
            if (viewInfos.indexOfKey(shadowNode.getNodeCount()) >= 0) {
                WxsViewInfo wxsViewInfo = viewInfos.get(shadowNode.getNodeCount());
                if (wxsViewInfo != null && wxsViewInfo.wxsProps != null && wxsViewInfo.wxsProps.has(wxsEvent.getEventName())) {
                    targets.add(shadowNode.getNodeCount());
                }
            }
            // 不冒泡的事件只检查当前节点
            if (wxsEvent.isBubbles()) {
                shadowNode = shadowNode.getParent();
            } else {
                shadowNode = null;
            }
        }

        // -1 is a placeholder, so the appended root id is always the last element.
        if (targets.isEmpty()) {
            targets.add(-1);
        }
        ShadowNodeRegistry rootViewManager = this.reactContext.getUIImplementation().getShadowNodeRegistry();
        // Falls back to 1 when no root is registered.
        int rootTag = 1;
        if (rootViewManager != null && rootViewManager.getRootNodeCount() > 0) {
            rootTag = rootViewManager.getRootTag(0);
        }
        // Appends the component boundary when one was found, or when the event came from the root
        // tag itself (then -1 if no boundary); otherwise appends the root tag.
        targets.add(wxsEvent.getViewTag() == rootTag || rootViewNodeId > 0 ? rootViewNodeId : rootTag);
        return targets;
    }

    /**
     * A WXS call from the service layer (WxsModule.callWxsMethod): "setStyle" sets the style of
     * "viewId"; "triggerEvent" dispatches the event "type" with "detail" from "viewId". Other
     * methods are logged and ignored.
     */
    public final void handleWxsCall(JSONObject params) {
        String method = params.optString("method");
        int viewId = params.optInt("viewId", -1);
        if ("setStyle".equals(method)) {
            setStyle(reactContext.getUIManagerModule(), viewId, params.optString("style"));
        } else if ("triggerEvent".equals(method)) {
            // The same viewId is both target and view tag, and the returned id is discarded.
            dispatchSyntheticEvent(viewId, viewId, params.optString("type"), params.optJSONObject("detail"),
                    params.optBoolean("bubbles"), params.optBoolean("composed"));
        } else {
            MSCLogger.info("WXS", "unknown wxs call " + method);
        }
    }

    /**
     * Synthetic events take the same dispatchEvent path, so calling from a thread other than the
     * UI thread sends nothing and returns -1.
     */
    public final int dispatchSyntheticEvent(int targetTag, int viewTag, String type, JSONObject data, boolean bubbles, boolean composed) {
        WxsEventWrapper wxsEvent = new WxsEventWrapper(targetTag);
        wxsEvent.setType(type);
        wxsEvent.setData(data);
        wxsEvent.setBubbles(bubbles);
        wxsEvent.setComposed(composed);
        return dispatchEvent(wxsEvent);
    }

    /**
     * Adds one dispatcher listener per controller that routes every event into dispatchEvent and
     * discards its return value.
     */
    public final void registerEventListener() {
        if (listenerRegistered) {
            return;
        }
        listenerRegistered = true;
        reactContext.getUIImplementation().getEventDispatcher().addListener(new EventListener() {
            @Override
            public void onEventDispatch(UIEvent event) {
                dispatchEvent(event);
            }
        });
    }

    /**
     * Records the owner's tag (ownerMscTag) and caches the owner view's wxs_css_is string. This
     * only takes effect if attachWxsProps recorded the view first, since both post to the UI
     * thread and a missing record is ignored.
     */
    public final void setOwnerView(final int tag, String id, final ReadableMap id2) {
        if (!wxsEnabled) {
            return;
        }

        if (destroyed) {
            MSCLogger.info("WXS", "wxs is destroy when createView");
            return;
        }

        if (!id2.hasKey("ownerMscTag")) {
            return;
        }

        UiThreadUtil.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        if (viewInfos.indexOfKey(tag) >= 0) {
                            WxsViewInfo item = viewInfos.get(tag);
                            item.ownerViewId = id2.getInt("ownerMscTag");
                            View ownerView = reactContext.getUIImplementation().resolveView(item.ownerViewId);
                            if (ownerView != null && ownerView.getTag(R.id.wxs_css_is) instanceof String) {
                                // If the owner view cannot be resolved yet, ownerIs stays null and
                                // dispatchWxsEvent looks it up again later.
                                item.ownerIs = (String) ownerView.getTag(R.id.wxs_css_is);
                            }
                        }
                    }
                });
    }

    /**
     * Hands a pending layout operation to the custom scroll controller for its parentId, always on
     * the native modules queue; without a controller it is dropped.
     */
    public final void dispatchScrollUpdate(
            final PendingWxsOperation pendingWxsOperation) {
        int parentId = pendingWxsOperation.parentId;
        if (reactContext.isOnNativeModulesQueueThread()) {
            MSCCustomScrollController controller =
                    scrollControllerManager.getController(
                            parentId);
            if (controller != null) {
                controller.enqueueWxsOperation(
                        pendingWxsOperation);
            }
        } else {
            reactContext.runOnNativeModulesQueueThread(
                    new Runnable() {
                        @Override
                        public final void run() {
                            MSCCustomScrollController controller =
                                    scrollControllerManager.getController(
                                            parentId);
                            if (controller != null) {
                                controller.enqueueWxsOperation(
                                        pendingWxsOperation);
                            }
                        }
                    });
        }
    }

    /**
     * Sends execWxsEvent through WxsJSBridge with the handler name, page info, view mapping,
     * touches and event data. funcPath resolution: the node's own funcPath; otherwise the pure
     * page path when owner and root ids match (for example, both 1); otherwise the owner's cached
     * "is" string.
     */
    public final void dispatchWxsEvent(JSInstance jsInstance, WxsViewInfo info, UIEvent event) {
        String eventFunc = info.wxsProps.optString(event.getEventName());
        JSONArray params = new JSONArray();
        params.put("WxsEmitter");
        params.put("execWxsEvent");

        JSONObject data = new JSONObject();
        try {
            String pagePath = UrlUtils.getPurePath(reactContext.getRuntimeDelegate().getPagePath());

            data.put("eventName", event.getEventName());
            data.put("eventFunc", eventFunc);
            data.put("pageId", reactContext.getRuntimeDelegate().getPageId());
            data.put("pagePath", pagePath);
            if (!TextUtils.isEmpty(info.funcPath)) {
                data.put("funcPath", info.funcPath);
            } else {
                // 节点没有funcPath，采用css is 或 pagePath
                if (info.ownerViewId == info.rootViewId) {
                    String path = pagePath;
                    data.put("funcPath", path);
                } else {
                    if (info.ownerIs == null) {
                        // The looked-up value is cached on the record, so later events skip the
                        // view lookup.
                        info.ownerIs = getIsOfOwnerView(info);
                    }
                    // A null "is" string removes the key in org.json, so the payload then has no
                    // funcPath.
                    data.put("funcPath", info.ownerIs);
                }
            }

            // 节点的映射信息
            data.put("viewId", info.viewId);
            data.put("ownerViewId", info.ownerViewId);

            if (event instanceof TouchEvent) {
                // Assumes the MSC bridge array and map implementations for touches and event data.
                data.put("touches", ((MSCWritableArray) ((TouchEvent) event).getTouches()).getJSONArray());
            }
            data.put("eventData", ((MSCReadableMap) event.getEventData()).getJSONObject());
        } catch (JSONException e) {
            // On failure, the partly filled data object is still sent.
            e.printStackTrace();
        }
        params.put(data.toString());
        jsInstance.executeJSFunction("WxsJSBridge", "invoke", params.toString());
    }

    /**
     * Null when the owner view cannot be resolved or its wxs_css_is tag is not a String.
     */
    private String getIsOfOwnerView(WxsViewInfo info) {
        String is = null;
        final View ownerView = reactContext.getUIImplementation().resolveView(info.ownerViewId);
        if (ownerView != null && ownerView.getTag(R.id.wxs_css_is) instanceof String) {
            is = (String) ownerView.getTag(R.id.wxs_css_is);
        }
        return is;
    }

    /**
     * Caches the first non-null result from page config; while the delegate is null it returns
     * null and tries again on the next call.
     */
    private Boolean getFastStyleEnabled() {
        if (fastStyleEnabled == null) {
            IRuntimeDelegate runtimeDelegate = reactContext.getRuntimeDelegate();
            if (runtimeDelegate != null) {
                fastStyleEnabled = MSCRenderPageConfig.enableWxsFastStyle(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
            }

        }
        return fastStyleEnabled;
    }

    /**
     * Only touch events are marked as bubbling, every event is marked composed, and failures are
     * logged rather than thrown.
     */
    private void dispatchEventToBlink(UIEvent event) {
        try {
            boolean isBubble = event instanceof TouchEvent;
            HashMap<String, Object> map = new HashMap<>();
            map.put("isBubbleEvent", isBubble);
            map.put("isComposed", true);
            if (event instanceof TouchEvent) {
                map.put("touches", ((TouchEvent) event).getTouches().toArrayList());
            }
            map.put("eventData", event.getEventData().toHashMap());
            reactContext.getBlinkNodeManager().dispatchWXSEvent(event.getEventName(), event.getViewTag(), map);
        } catch (Throwable t) {
            MSCLogger.error("WXS", null, "dispatchEventToBlink error", t.getMessage());
        }
    }
}
