/*
 * Connects a native rendering document (MTDocument) to the Android UI operation queue. It creates
 * and configures the document, feeds it sizes, scripts and events, and turns the encoded operation
 * batches the document sends back into view creates, property updates, bounds and child changes.
 * initBlink must run first, because it creates the document on the native-modules queue.
 * attachView then creates the root node, and until that finishes runOnBlinkThread parks work in
 * pendingTasks. Text is measured on request through NativeCallbackImpl.measureText, which builds
 * BlinkNode objects into the shared nodes map that later text-layout operations read back.
 */
package com.meituan.msc.blink;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;

import com.meituan.android.msc.renderer.JSCallback;
import com.meituan.android.msc.renderer.MTDocument;
import com.meituan.android.msc.renderer.NativeCallback;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.android.msc.renderer.WXSLoadScriptCallback;
import com.meituan.android.msc.renderer.WXSTransportEventCallback;
import com.meituan.android.msc.csslib.RenderStyleWrapper.TransformKey;
import com.meituan.android.msc.renderer.generated.CreateViewTable;
import com.meituan.android.msc.renderer.generated.FloatFields;
import com.meituan.android.msc.renderer.generated.FlagsTable;
import com.meituan.android.msc.renderer.generated.IdArrayTable;
import com.meituan.android.msc.renderer.generated.IndexedTable;
import com.meituan.android.msc.renderer.generated.IntArrayTable;
import com.meituan.android.msc.renderer.generated.ItemHolderTable;
import com.meituan.android.msc.renderer.generated.PropsMapTable;
import com.meituan.android.msc.renderer.generated.KeyframeTable;
import com.meituan.android.msc.renderer.generated.KeyframesAnimationTable;
import com.meituan.android.msc.renderer.generated.MetricsTable;
import com.meituan.android.msc.renderer.generated.NamedNodeTable;
import com.meituan.android.msc.renderer.generated.NodeListTable;
import com.meituan.android.msc.renderer.generated.NodeVectorTable;
import com.meituan.android.msc.renderer.generated.PairArrayTable;
import com.meituan.android.msc.renderer.generated.PairTable;
import com.meituan.android.msc.renderer.generated.RecordTable;
import com.meituan.android.msc.renderer.generated.RenderNodeTable;
import com.meituan.android.msc.renderer.generated.RootTable;
import com.meituan.android.msc.renderer.generated.ScalarTable;
import com.meituan.android.msc.renderer.generated.TypeNames;
import com.meituan.android.msc.renderer.trace.OnlineTrace;
import com.meituan.android.msc.renderer.trace.TraceData;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.utils.AssetUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.image.MPImageShadowNode;
import com.meituan.msc.mmpviews.msiviews.MsiViewRegistry;
import com.meituan.msc.modules.mainthread.WxsModule;
import com.meituan.msc.modules.page.render.rn.MeasureCallback;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.AppPackageInfo;
import com.meituan.msc.modules.viewmanager.AnimationViewManager;
import com.meituan.msc.render.rn.MPRenderer;
import com.meituan.msc.render.rn.MscPageRenderer;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.ViewLayoutHandle;
import com.meituan.msc.uimanager.WidthHeightFix;
import com.meituan.msc.uimanager.wxs.WxsController;
import com.meituan.msc.uimanager.wxs.WxsScriptLoadCallback;
import com.meituan.msc.uimanager.wxs.WxsTransportEventCallback;
import com.meituan.msc.views.text.FontUtils;
import com.meituan.msc.views.text.TextSpan;
import com.meituan.msc.views.text.TextStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BlinkNodeManager {
    /**
     * Passed to every PatchProxy.isSupport check in this class. When a check succeeds, the method
     * returns the result of PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-3661660584237695398L);
    }

    public static final List<String> BATCH_METHOD_NAMES =
            Arrays.asList("createView", "updateView", "manageChildren", "setChildren", "preBatchDidComplete", "batchDidComplete", "batchDidCompleteWithOption");
    public boolean spareFlag;
    // 保存所有的Node
    public ConcurrentHashMap<Integer, BlinkNode> nodes;
    /**
     * View names that applyBatch treats as text-only. Their create and update records are not
     * forwarded, because their content reaches the UI through text-layout records built from
     * measured nodes.
     */
    public List<String> textNodeTypes;
    /**
     * Null until the task posted by initBlink runs, and it stays null if initBlink got a null
     * state. Some methods check for null, while others such as fireNativeDOMEvent and
     * setScrollOffset dereference it directly and so need that setup to have finished.
     */
    public MTDocument document;

    /**
     * Tag of the root passed to attachView. applyBatch drops create and update records aimed at
     * it, because CreateNodeTask creates the root node itself.
     */
    public int rootTag;
    /**
     * Root container handed along with every forwarded create record.
     */
    public MSCContext rootView;
    /**
     * Cached at construction; setSize passes its density to the document together with the dp
     * size.
     */
    public DisplayMetrics displayMetrics;
    public Set<String> msiViewTypes;
    public ReactContext reactContext;
    /**
     * False until setSize has run, and layoutIfReady does nothing before then. Batches that finish
     * before the first size are laid out by that setSize call.
     */
    public volatile boolean layoutReady;
    /** Set by the first render operation from JS that does not end a batch. */
    public volatile boolean firstRenderReceived;
    /** Whether the root is laid out ahead of a batch's completion ("preBatchDidComplete"). */
    public volatile boolean preLayoutEnabled;
    /**
     * Work queued by runOnBlinkThread before the root node exists. The list itself is the lock
     * shared with CreateNodeTask, which runs the tasks and clears the list.
     */
    public ArrayList<Runnable> pendingTasks;
    /**
     * Set true only by CreateNodeTask, after the queued tasks have run. It is volatile so that the
     * first, unlocked check in runOnBlinkThread sees the update.
     */
    public volatile boolean blinkReady;
    /**
     * View name per tag, recorded when a create record is decoded, text types included. Later
     * frame and text-layout records pass the name on and use it to recognise MSCImage.
     */
    public ConcurrentHashMap<Integer, String> tagNames;
    public OnlineTrace trace;
    public volatile boolean batchEnabled;
    /**
     * Cleared in applyCommands after each batch that requests layout.
     */
    public boolean batchPending;
    /**
     * Starts at 10001. applyCommands tags each finished batch's TraceUiTask with the current value
     * and then increments it, so the first such batch posts 10001 and the next posts 10002.
     */
    public int batchId;
    /**
     * Starts at 10001 and is incremented inside applyBatch for every batch whose visibility record
     * reported not visible.
     */
    public int commitId;
    /**
     * Reusable readers for the generated tables. Each decode repositions one of them onto the
     * current buffer instead of allocating a new one, so a reader's content is only valid until
     * the next call that positions it.
     */
    public NodeListTable nodeListReader;
    public RenderNodeTable nodeReader;
    public RootTable batchReader;
    public IndexedTable opReader;
    public IntArrayTable intArrayReader;
    public PairArrayTable pairArrayReader;
    public IdArrayTable idArrayReader;
    public ItemHolderTable propsReader;
    public MetricsTable frameReader;
    public NodeVectorTable transformReader;
    public FloatFields textStyleReader;
    public ScalarTable visibilityReader;
    public CreateViewTable createViewReader;
    public NamedNodeTable updateViewReader;
    public KeyframesAnimationTable keyframesAnimationReader;
    public RecordTable clearAnimationReader;
    public PairTable pairReader;
    public PropsMapTable propsMapReader;
    /**
     * When true, applyBatch queues a GlobalLayoutDispatcher after a batch that ended not visible
     * but not hidden.
     */
    public volatile boolean flushOnBatchComplete;
    public volatile boolean cacheEnabled;

    /**
     * Only sets up collections, readers and counters from the context. The native document is not
     * created here; initBlink creates it.
     */
    public BlinkNodeManager(ReactContext reactContext) {
        Object[] os = {reactContext};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5314843)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5314843);
            return;
        }
        textNodeTypes = Arrays.asList("MSCRawText", "MSCVirtualText");
        layoutReady = false;
        pendingTasks = new ArrayList<>();
        blinkReady = false;
        tagNames = new ConcurrentHashMap<>();
        batchEnabled = false;
        batchPending = false;
        // batchId and commitId share the same starting value and grow independently afterwards.
        batchId = 10001;
        commitId = 10001;
        nodeListReader = new NodeListTable();
        nodeReader = new RenderNodeTable();
        batchReader = new RootTable();
        opReader = new IndexedTable();
        intArrayReader = new IntArrayTable();
        pairArrayReader = new PairArrayTable();
        idArrayReader = new IdArrayTable();
        propsReader = new ItemHolderTable();
        frameReader = new MetricsTable();
        transformReader = new NodeVectorTable();
        textStyleReader = new FloatFields();
        visibilityReader = new ScalarTable();
        createViewReader = new CreateViewTable();
        updateViewReader = new NamedNodeTable();
        keyframesAnimationReader = new KeyframesAnimationTable();
        clearAnimationReader = new RecordTable();
        pairReader = new PairTable();
        propsMapReader = new PropsMapTable();
        flushOnBatchComplete = false;
        cacheEnabled = true;
        this.reactContext = reactContext;
        displayMetrics = reactContext.getResources().getDisplayMetrics();
        msiViewTypes = MsiViewRegistry.getViewTypes();
        nodes = new ConcurrentHashMap<>();
    }

    /**
     * Turns the node record currently under nodeReader into a BlinkNode. It reuses the object
     * stored for the same tag in manager.nodes, so repeated measurements update a single instance,
     * and stores each new node there before filling it in. The type string picks the kind: "raw"
     * gives a RawTextNode holding text, "inline" gives a BlinkImageNode attached to its text node,
     * and any other value gives a BlinkTextNode whose style is read from the record.
     */
    public static BlinkNode buildNode(BlinkNodeManager manager, ReactContext reactContext, RenderNodeTable nodeReader) {
        Object[] os = {reactContext, nodeReader};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, manager, changeQuickRedirect, 11630915)) {
            return (BlinkNode) PatchProxy.accessDispatch(os, manager, changeQuickRedirect, 11630915);
        }
        BlinkNode node;
        String type = nodeReader.getStringSlot6();
        int tag = nodeReader.getIntSlot4();
        int layoutId = nodeReader.getIntSlot8();
        if ("raw".equals(type)) {
            // A cached node for this tag must be a RawTextNode. A node of another kind under the
            // same tag fails the cast, which measureText catches and reports as a zero size.
            RawTextNode rawTextNode = (RawTextNode) manager.nodes.get(tag);
            if (rawTextNode == null) {
                rawTextNode = new RawTextNode(tag);
                manager.nodes.put(tag, rawTextNode);
            }
            node = rawTextNode;
            node.layoutId = layoutId;
            ((RawTextNode) node).text = nodeReader.getStringSlot36();
        } else if ("inline".equals(type)) {
            BlinkImageNode imageNode = (BlinkImageNode) manager.nodes.get(tag);
            if (imageNode == null) {
                imageNode = new BlinkImageNode(manager.reactContext, tag);
                manager.nodes.put(tag, imageNode);
            }
            ((BlinkTextNode) manager.nodes.get(layoutId)).addInlineNode(imageNode);
            imageNode.textNode = (BlinkTextNode) manager.nodes.get(layoutId);
            imageNode.layoutId = layoutId;
            // Offsets from the record are stored after floatToDp conversion.
            imageNode.offsetX = DimensionUtil.floatToDp(nodeReader.getFloatSlot44());
            imageNode.offsetY = DimensionUtil.floatToDp(nodeReader.getFloatSlot46());
            node = imageNode;
        } else {
            // text node with its style
            TextStyle textStyle = new TextStyle();
            BlinkTextNode textNode = (BlinkTextNode) manager.nodes.get(tag);
            if (textNode == null) {
                textNode = new BlinkTextNode(manager.reactContext, tag);
                manager.nodes.put(tag, textNode);
            }
            node = textNode;
            textNode.textStyle = textStyle;
            node.layoutId = layoutId;
            // clear text relation
            Object[] os1 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect1 = BlinkNode.changeQuickRedirect;
            if (PatchProxy.isSupport(os1, node, changeQuickRedirect1, 14515413)) {
                PatchProxy.accessDispatch(os1, node, changeQuickRedirect1, 14515413);
            } else if (node.children != null) {
                node.children.clear();
            }

            textNode.color = nodeReader.getIntSlot18();
            textNode.fontFamily = nodeReader.getStringSlot10();
            String fontStyle = nodeReader.getStringSlot14();
            // "italic" maps to 2 and "normal" to 0. Any other value, null included, becomes -1,
            // while the raw string still goes into the props.
            textNode.fontStyle = "italic".equals(fontStyle) ? 2 : ("normal".equals(fontStyle) ? 0 : -1);
            // The float is divided by four and truncated before FontUtils converts it. For
            // example, 1600.0 and 1602.0 both pass 400.
            textNode.fontWeight = FontUtils.toFontWeight((int) (nodeReader.getFloatSlot12() / 4.0F));
            int numberOfLines = nodeReader.getIntSlot34();
            textNode.numberOfLines = numberOfLines;
            // A zero in the record is stored on the node as -1, while the props map below keeps
            // the original 0.
            if (numberOfLines == 0) {
                textNode.numberOfLines = -1;
            }
            String ellipsize = nodeReader.getStringSlot26();
            // setTextOverflow only runs for a non-empty value. The props below, however, include
            // the overflow fields for any non-null value, including an empty string.
            if (!TextUtils.isEmpty(ellipsize)) {
                textNode.setTextOverflow(ellipsize);
            }
            // text align
            String textAlign = nodeReader.getStringSlot20();
            textNode.setTextAlign(textAlign);

            textStyle.fontSize = nodeReader.getIntSlot16();
            // Truncated to an int and applied only when positive. A value of 0, or a fraction
            // below 1, leaves lineHeight unset both here and in the props.
            int lineHeight = (int) nodeReader.getFloatSlot22();
            if (lineHeight > 0) {
                textStyle.lineHeight = lineHeight;
            }

            // Mirrors the style as view properties. The text-layout record in applyBatch sends
            // this map as a property update before the TextSpan.
            HashMap<String, Object> props = new HashMap<>();
            props.put("color", textNode.color);
            if (!TextUtils.isEmpty(textNode.fontFamily)) {
                props.put("fontFamily", textNode.fontFamily);
            }
            props.put("fontStyle", fontStyle);
            if (textNode.fontWeight > 0) {
                props.put("fontWeight", textNode.fontWeight);
            }
            props.put("numberOfLines", numberOfLines);
            if (ellipsize != null) {
                props.put("ellipsizeMode", nodeReader.getStringSlot28());
                props.put("textOverflow", ellipsize);
            }
            props.put("textAlign", textAlign);
            // fontSize is converted with floatToDp for the props but kept unconverted in
            // textStyle. lineHeight goes into the props unconverted.
            props.put("fontSize", DimensionUtil.floatToDp(textStyle.fontSize));
            if (lineHeight > 0) {
                props.put("lineHeight", textStyle.lineHeight);
            }
            textNode.attributes = props;
        }
        return node;
    }

    /**
     * Indexes the freshly built nodes by tag, then appends every node with a positive layoutId to
     * the children of the BlinkTextNode with that tag in the same list, in list order. A child
     * whose parent is outside the list, or is not a BlinkTextNode, stays unlinked. For example,
     * the list [text 5, raw 6 with layoutId 5, raw 7 with layoutId 5] gives text 5 the children 6
     * and 7. Returns the node for textTag, or null when the list lacks it, in which case
     * measureText fails and reports a zero size.
     */
    public static BlinkTextNode linkNodesAndFind(BlinkNodeManager manager, int textTag, List<BlinkNode> nodes) {
        Object[] os = {new Integer(textTag), nodes};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, manager, changeQuickRedirect, 15793659)) {
            return (BlinkTextNode) PatchProxy.accessDispatch(os, manager, changeQuickRedirect, 15793659);
        }
        HashMap<Integer, BlinkNode> tmpMap = new HashMap<>();
        for (BlinkNode node: nodes) {
            tmpMap.put(node.tag, node);
        }
        for (BlinkNode node: nodes) {
            if (node.layoutId > 0) {
                BlinkNode parent = tmpMap.get(node.layoutId);
                if (parent instanceof BlinkTextNode) {
                    Object[] os1 = {node};
                    ChangeQuickRedirect changeQuickRedirect1 = BlinkNode.changeQuickRedirect;
                    if (PatchProxy.isSupport(os1, parent, changeQuickRedirect1, 4244202)) {
                        PatchProxy.accessDispatch(os1, parent, changeQuickRedirect1, 4244202);
                        continue;
                    }
                    if (parent.children == null) {
                        parent.children = new ArrayList<>();
                    }
                    parent.children.add(node);
                }
            }
        }
        return (BlinkTextNode) tmpMap.get(textTag);
    }

    /**
     * Once the root is ready, runs the task immediately on the calling thread. Otherwise it stores
     * the task, and CreateNodeTask later runs it on its own thread. The unlocked check avoids
     * taking the lock after readiness. The second check under the lock is needed because
     * CreateNodeTask drains the list and sets blinkReady inside that same lock, so no task can be
     * added after the drain and then never run.
     */
    public final void runOnBlinkThread(Runnable runnable) {
        Object[] os = {runnable};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3579774)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3579774);
            return;
        }
        if (!blinkReady) {
            synchronized (pendingTasks) {
                if (!blinkReady) {
                    pendingTasks.add(runnable);
                    return;
                }
            }
        }
        runnable.run();
    }

    /**
     * Forwards to the document and is silently dropped while initBlink has not created it.
     */
    public final void evaluateScript(String script, String sourceUrl) {
        Object[] os = {script, sourceUrl};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1971737)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1971737);
            return;
        }
        if (document != null) {
            document.evaluateScript(script, sourceUrl);
        }
    }

    /**
     * Reads the batching, flush and cache flags at once, then posts the document setup to the
     * native-modules queue. That task initialises RendererNative and installs TRACE_LISTENER if
     * none is set. If state is null it stops there, leaving document null. Otherwise it creates
     * the document, wires WXS, native DOM and the native callback, then adds three style sheets in
     * a fixed order: the page CSS, the blink-style asset and the user-agent-style asset.
     */
    public final void initBlink(ReactContext reactContext, BlinkNodeState state, MeasureCallback page, WxsController wxsController) {
        Object[] os = {reactContext, state, page, wxsController};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16664925)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16664925);
            return;
        }
        MSCLogger.info("BlinkNodeManager", "initBlink");
        if (state != null) {
            batchEnabled = state.getBatchEnabled();
            flushOnBatchComplete = state.getFlushOnBatchComplete();
            cacheEnabled = state.getCacheEnabled();
        }
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public final void run() {
                MSCLogger.info("BlinkNodeManager", "jni_DocumentNewJNI");
                RendererNative.initIfNeed(true, MSCRenderConfig.getRendererOptions());
                // The listener is a shared static, so installing it once serves every manager.
                if (!RendererNative.isTraceSet()) {
                    RendererNative.setTraceListener(TRACE_LISTENER);
                }
                if (state == null) {
                    return;
                }
                AppPackageInfo packageInfo = null;
                // An online trace is created only when the config enables it. Otherwise trace
                // stays null, and the trace calls in this class check for that.
                if (MSCRenderConfig.isOnlineTraceEnabled()) {
                    trace = new OnlineTrace(true);
                    Object[] os1 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = MSCRenderConfig.changeQuickRedirect;
                    trace.setTraceLevel(PatchProxy.isSupport(os1, null, changeQuickRedirect1, 3911732)
                            ? ((Integer) PatchProxy.accessDispatch(os1, null, changeQuickRedirect1, 3911732)).intValue()
                            : MSCRenderConfig.getInstance().config.onlineBlinkTraceLevel);
                }
                // The document must exist before the WXS callbacks below are set, because
                // setLoadScriptCallback and setTransportCallback do nothing while it is null.
                document = new MTDocument(RendererNative.jni_DocumentNewJNI(state.clipped, state.animated, state.index, state.name), trace);
                // WXS wiring happens only for animated pages that have a controller, and within
                // that only when the controller has WXS enabled.
                if (null != wxsController && state.animated) {
                    BlinkNodeManager manager = BlinkNodeManager.this;
                    Object[] os1 = {manager};
                    ChangeQuickRedirect changeQuickRedirect1 = WxsController.changeQuickRedirect;
                    if (PatchProxy.isSupport(os1, wxsController, changeQuickRedirect1, 3601601)) {
                        PatchProxy.accessDispatch(os1, wxsController, changeQuickRedirect1, 3601601);
                    } else {
                        wxsController.blinkEnabled = true;
                        if (manager != null && wxsController.wxsEnabled) {
                            wxsController.initializeEnv();
                            ReactContext controllerContext = wxsController.reactContext;
                            WxsModule wxsModule;
                            // Package info and the WXS module are only obtained when the runtime
                            // delegate is an MscPageRenderer. Otherwise the callbacks are built
                            // with nulls.
                            if (controllerContext != null && controllerContext.getRuntimeDelegate() instanceof MscPageRenderer) {
                                packageInfo = ((MscPageRenderer) wxsController.reactContext.getRuntimeDelegate()).runtime.packageInfo;
                                wxsModule = ((MscPageRenderer) wxsController.reactContext.getRuntimeDelegate()).runtime
                                        .getModule(WxsModule.class);
                            } else {
                                wxsModule = null;
                            }
                            String pagePath = wxsController.reactContext.getRuntimeDelegate().getPagePath();
                            manager.setLoadScriptCallback(new WxsScriptLoadCallback(packageInfo, manager, pagePath));
                            manager.setTransportCallback(new WxsTransportEventCallback(wxsModule));
                        }
                    }
                }
                // The page id and runtime pointer stay 0 unless native DOM is enabled; setUp
                // receives them either way.
                int index = 0;
                long spContext = 0;
                if (reactContext.getRuntimeDelegate().nativeDomEnabled()) {
                    IRuntimeDelegate delegate = reactContext.getRuntimeDelegate();
                    index = delegate.getPageId();
                    spContext = delegate.getJSRuntimePtr();
                    document.enableNativeDom(true);

                    // The metrics callbacks and the JS callback are only registered for native DOM
                    // pages.
                    registerNativeDOMMetricsCallbacks(spContext);
                    document.setJSCallBack(new JSCallbackImpl());
                }
                document.setUp(index, spContext);
                // From here on the document can call back through NativeCallbackImpl, both for
                // measuring and for delivering batches.
                document.setNativeCallBack(new NativeCallbackImpl(page));
                String title = state.title;
                String name = state.name;
                Object[] os1 = {title, name};
                ChangeQuickRedirect changeQuickRedirect1 = BlinkNodeManager.changeQuickRedirect;
                String css;
                if (PatchProxy.isSupport(os1, BlinkNodeManager.this, changeQuickRedirect1, 4400301)) {
                    css = (String) PatchProxy.accessDispatch(os1, BlinkNodeManager.this, changeQuickRedirect1, 4400301);
                } else {
                    css = new CssContentLoader(title, name, new int[]{-1}).read();
                }
                document.addCss(css);
                Object[] os2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = BlinkNodeManager.changeQuickRedirect;
                document.addCss(PatchProxy.isSupport(os2, BlinkNodeManager.this, changeQuickRedirect2, 1755304)
                        ? (String) PatchProxy.accessDispatch(os2, BlinkNodeManager.this, changeQuickRedirect2, 1755304)
                        : AssetUtils.readAsset(BlinkNodeManager.this.reactContext, "blink-style"));
                document.addCss(AssetUtils.readAsset(reactContext, "user-agent-style"));
            }
        });
    }

    /**
     * Sets up the native DOM metrics handle with a NativeErrorReporter for this manager. It only
     * does so while RendererNative reports the handle as not yet set up, so later calls leave the
     * existing handle in place.
     */
    private void registerNativeDOMMetricsCallbacks(long spContext) {
        Object[] os = {new Long(spContext)};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9582787)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9582787);
            return;
        }
        if (!RendererNative.isNativeDOMMetricsHandleInited()) {
              RendererNative.setupNativeDOMMetricsHandleIfNeeded(spContext, new NativeErrorReporter(this));
        }
    }

    /** JS completed a batch of node operations: the root is laid out once it has a size. */
    public final void onBatchComplete() {
        layoutIfReady();
    }

    /**
     * Lays out the root through the document only after setSize has marked the size as known.
     * Earlier calls return without effect, and setSize itself calls this once the size is set.
     */
    public final void layoutIfReady() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7229030)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7229030);
            return;
        }
        if (!layoutReady) {
            return;
        }
        document.layoutRoot(false);
    }

    /**
     * Records the root's tag and container, then posts CreateNodeTask to the native-modules queue.
     * That is the same queue initBlink posts the document setup to, so the document built there is
     * expected to exist when the root node is created.
     */
    public final void attachView(int tag, View view, MSCContext rootView) {
        Object[] os = {new Integer(tag), view, rootView};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4776986)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4776986);
            return;
        }
        this.rootTag = tag;
        this.rootView = rootView;
        view.getMeasuredWidth();
        view.getMeasuredHeight();
        reactContext.runOnNativeModulesQueueThread(new CreateNodeTask(this, tag));
    }

    /**
     * Has no effect while the document is null; initBlink calls it right after creating the
     * document.
     */
    public final void setLoadScriptCallback(WXSLoadScriptCallback loadScriptCallback) {
        Object[] os = {loadScriptCallback};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12717341)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12717341);
            return;
        }
        if (null != document) {
            document.setWXSLoadScriptCallback(loadScriptCallback);
        }
    }

    public final void setTransportCallback(WXSTransportEventCallback transportCallback) {
        Object[] os = {transportCallback};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7378265)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7378265);
            return;
        }
        if (null != document) {
            document.setWXSTransportCallback(transportCallback);
        }
    }

    /**
     * Both WXS dispatchers forward to the document and do nothing until it exists.
     */
    public final void dispatchWXSEvent(String event, long tag, Map<String, Object> params) {
        Object[] os = {event, new Long(tag), params};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7947206)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7947206);
            return;
        }
        if (null != document) {
            document.triggerWXSEvent(event, tag, params);
        }
    }

    public final void dispatchWXSPropChange(String event, long tag, Map<String, Object> params) {
        Object[] os = {event, new Long(tag), params};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10881348)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10881348);
            return;
        }
        if (null != document) {
            document.triggerWXSPropChangeEvent(event, tag, params);
        }
    }

    /**
     * Requires initBlink to have created the document before this is called.
     */
    public final void fireNativeDOMEvent(String eventName, byte[] params) {
        Object[] os = {eventName, params};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1646150)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1646150);
            return;
        }
        document.fireNativeDOMEvent(eventName, params);
    }

    public final OnlineTrace getTrace() {
        return trace;
    }

    /**
     * Every operation that applyBatch produces goes through this implementation's operation queue.
     */
    public final UIImplementation getUIImplementation() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11272816)) {
            return (UIImplementation) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11272816);
        }
        return reactContext.getUIImplementation();
    }

    /**
     * Goes through runOnBlinkThread, so a destroy issued before the root exists waits until
     * CreateNodeTask drains the queue. The trace is stopped and released after the document is
     * destroyed.
     */
    public final void destroy() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15833514)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15833514);
            return;
        }
        runOnBlinkThread(new Runnable() {
            @Override
            public final void run() {
                document.onDestroy();
                if (trace != null) {
                    trace.stop();
                    trace.release();
                }
            }
        });
    }

    /**
     * Queued like destroy until the root is ready, then handed to the document to run on its blink
     * thread.
     */
    public final void performBlock(Runnable block) {
        Object[] os = {block};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2205543)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2205543);
            return;
        }
        runOnBlinkThread(new Runnable() {
            @Override
            public final void run() {
                document.performBlockOnBlinkThread(block);
            }
        });
    }

    /**
     * Calls the document directly on the caller's thread, so initBlink's setup must have
     * completed.
     */
    public final void setScrollOffset(long tag, float x, float y) {
        Object[] os = {new Long(tag), new Float(x), new Float(y)};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10136047)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10136047);
            return;
        }
        document.setMscScrollViewContentOffset(tag, x, y);
    }

    /**
     * Converts the pixel size to dp and passes it, with the screen density, to the document on the
     * native-modules queue. layoutReady becomes true only after that, so the layoutIfReady call
     * that follows lays out the root.
     */
    public final void setSize(final int width, final int height) {
        Object[] os = {new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3549620)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3549620);
            return;
        }
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public final void run() {
                document.setSize(DimensionUtil.intToDp(width), DimensionUtil.intToDp(height), displayMetrics.density);
                layoutReady = true;
                layoutIfReady();
            }
        });
    }

    /**
     * Waits for the root to be ready through runOnBlinkThread, then applies the fixed frame. The
     * follow-up layout only happens if setSize has already run.
     */
    public final void setFixedSize(final WidthHeightFix sizeFix) {
        Object[] os = {sizeFix};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7281146)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7281146);
            return;
        }
        runOnBlinkThread(new Runnable() {
            @Override
            public final void run() {
                document.setWidthHeightFix(sizeFix.left, sizeFix.top, sizeFix.width, sizeFix.height, sizeFix.density);
                layoutIfReady();
            }
        });
    }

    /**
     * Decodes one buffer of records and replays each onto the UI operation queue in buffer order.
     * Each record yields a tag and a type byte, and the type selects both the decoder table and
     * the queue call. A single UiTraceOperation is added just before the first record whose type
     * is not 10. Returns true when a visibility record (type 10) reported not visible, and the
     * caller then counts the batch as finished.
     */
    public static boolean applyBatch(BlinkNodeManager manager, ByteBuffer buffer) throws JSONException {
        Object[] os = {buffer};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, manager, changeQuickRedirect, 13985186)) {
            return (Boolean) PatchProxy.accessDispatch(os, manager, changeQuickRedirect, 13985186);
        }
        UIViewOperationQueue operationQueue = manager.getUIImplementation().operationQueue;
        boolean batchStarted = false;
        // visible and hidden stay null unless a type-10 record appears, and the last such record
        // wins.
        Boolean visible = null;
        Boolean hidden = null;
        boolean enqueueLayout = false;
        RootTable.getRootAs(buffer, manager.batchReader);
        int count = manager.batchReader.getCount();
        for (int i = 0;i < count;i++) {
            manager.batchReader.getItemAt(manager.opReader, i);
            int tag = manager.opReader.getInt();
            byte type = manager.opReader.getByte();
            String batchMethod = TypeNames.names[type];
            // Null for a tag that has never appeared in a create record, in this batch or an
            // earlier one.
            String name = manager.tagNames.get(tag);
            if (type != 10 && !batchStarted) {
                batchStarted = true;
                manager.getUIImplementation().operationQueue.addBatchedOperation(new UiTraceOperation(manager));
            }
            switch (type) {
                // create view
                case 1: if (tag == manager.rootTag) { break; }
                    manager.opReader.getTable(manager.createViewReader);
                    name = manager.createViewReader.getName();
                    // Recorded before the text check, so that later frame and text-layout records
                    // for text tags still know their name.
                    manager.tagNames.put(tag, name);
                    if (manager.textNodeTypes.contains(name)) {
                        // skip
                        break;
                    }
                    // Props for the new view are built from the create record's table by
                    // TransformKey.
                    HashMap<String, Object> map = TransformKey.generatePropsForCreateView(manager.createViewReader);
                    ListEventData args = new ListEventData(new PropsData(map));
                    manager.getUIImplementation().operationQueue.dispatchScheduled(manager.rootView, -1, tag, name, args);
                    break;
                // update view
                case 2: if (tag == manager.rootTag) { break; }
                    manager.opReader.getTable(manager.updateViewReader);
                    name = manager.updateViewReader.getName();
                    if (manager.textNodeTypes.contains(name)) {
                        // skip
                        break;
                    }
                    HashMap<String, Object> updateMap = TransformKey.generatePropsForUpdateView(manager.updateViewReader);
                    ListEventData updateViewArgs = new ListEventData(new PropsData(updateMap));
                    manager.getUIImplementation().operationQueue.enqueueUpdateProperty(tag, name, updateViewArgs);
                    break;
                // view frame
                case 3:
                    manager.opReader.getTable(manager.frameReader);
                    // Frame floats are truncated to ints, so 10.9 becomes 10.
                    int x = (int) manager.frameReader.getFloatSlot6();
                    int y = (int) manager.frameReader.getFloatSlot8();
                    int width = (int) manager.frameReader.getFloatSlot10();
                    int height = (int) manager.frameReader.getFloatSlot12();
                    // Images also receive their size as an ImageSize before the bounds.
                    if ("MSCImage".equals(name)) {
                        operationQueue.enqueueSetProperty(tag, new MPImageShadowNode.ImageSize(width, height));
                    }
                    operationQueue.enqueueViewBounds(tag, x, y, width, height, name);
                    break;
                case 4:
                    manager.opReader.getTable(manager.intArrayReader);
                    int size = manager.intArrayReader.getCount();
                    // An empty child list enqueues nothing, whereas the two cases below enqueue
                    // their arrays even when empty.
                    if (size > 0) {
                        int[] children = new int[size];
                        for (int j = 0;j < size;j++) {
                            children[j] = manager.intArrayReader.getIntAt(j);
                        }
                        operationQueue.enqueueLayoutUpdate(tag, null, null, children);
                    }
                    break;
                case 5:
                    manager.opReader.getTable(manager.pairArrayReader);
                    size = manager.pairArrayReader.getCount();
                    // Pairs become ViewLayoutHandle entries in the middle argument of
                    // enqueueLayoutUpdate. Child tags use the last argument and ids the first.
                    ViewLayoutHandle[] viewLayout = new ViewLayoutHandle[size];
                    if (size > 0) {
                        for (int j = 0;j < size;j++) {
                            manager.pairArrayReader.getPairAt(manager.pairReader, j);
                            viewLayout[j] = new ViewLayoutHandle(manager.pairReader.getFirst(), manager.pairReader.getSecond());
                        }
                    }
                    operationQueue.enqueueLayoutUpdate(tag, null, viewLayout, null);
                    break;
                case 6:
                    manager.opReader.getTable(manager.idArrayReader);
                    size = manager.idArrayReader.getCount();
                    int[] roots = new int[size];
                    if (size > 0) {
                        for (int j = 0;j < size;j++) {
                            roots[j] = manager.idArrayReader.getIdAt(j);
                        }
                    }
                    operationQueue.enqueueLayoutUpdate(tag, roots, null, null);
                    break;
                // props
                case 7:
                    // Props are sent with an empty view name. A null result, or a null first
                    // element, sends nothing.
                    manager.opReader.getTable(manager.propsReader);
                    manager.propsReader.getItem(manager.propsMapReader);
                    Pair p = TransformKey.generateProps(manager.propsMapReader);
                    if (p != null && p.first != null) {
                        operationQueue.enqueueUpdateProperty(tag, "", new ListEventData(new PropsData((HashMap) p.first)));
                    }
                    break;
                // transform
                case 8:
                    manager.opReader.getTable(manager.transformReader);
                    HashMap<String, Object> transforms = TransformKey.generateTransform(manager.transformReader);
                    // An empty transform map is not sent.
                    if (transforms.size() > 0) {
                        operationQueue.enqueueUpdateProperty(tag, "", new ListEventData(new PropsData(transforms)));
                    }
                    break;
                // text layout
                case 9:
                    manager.opReader.getTable(manager.textStyleReader);
                    // The node here is the one measureText built for this tag. A tag that was
                    // never measured, or one that holds a non-text node, gets only its bounds.
                    BlinkNode node = manager.nodes.get(tag);
                    if (node instanceof BlinkTextNode) {
                        final BlinkTextNode textNode = (BlinkTextNode) node;
                        // The attributes from buildNode go first. Then comes a TextSpan made from
                        // the node's text context, four floats from the record, and the node's
                        // span range and flags.
                        if (textNode.attributes != null) {
                            operationQueue.enqueueUpdateProperty(tag, "", new ListEventData(new PropsData(textNode.attributes)));
                        }
                        operationQueue.enqueueSetProperty(tag, new TextSpan(textNode.textContext, manager.textStyleReader.floatSlot14(), manager.textStyleReader.floatSlot12(), manager.textStyleReader.floatSlot16(), manager.textStyleReader.floatSlot18(), textNode.spanStart, textNode.spanEnd, textNode.spanFlags));
                    }
                    // Bounds use four further floats from the record, truncated to ints.
                    operationQueue.enqueueViewBounds(tag, (int) manager.textStyleReader.floatSlot4(), (int) manager.textStyleReader.floatSlot6(), (int) manager.textStyleReader.floatSlot8(), (int) manager.textStyleReader.floatSlot10(), name);
                    break;
                // batch visibility state
                case 10:
                    manager.opReader.getTable(manager.visibilityReader);
                    // A byte of 1 means visible, 0 means not visible, and 2 means not visible and
                    // hidden. Any not-visible value makes the batch request layout.
                    if (manager.visibilityReader.getByteSlot4() == 1) {
                        visible = true;
                    } else if (manager.visibilityReader.getByteSlot4() == 0) {
                        visible = false;
                    } else if (manager.visibilityReader.getByteSlot4() == 2) {
                        visible = false;
                        hidden = true;
                    }
                    if (!visible) {
                        enqueueLayout = true;
                    }
                    break;
                // keyframes animation
                case 11:
                    manager.opReader.getTable(manager.keyframesAnimationReader);
                    // The reader now sits on this record's table, and startKeyframesAnimation
                    // reads it from the field, so this call must come before the next record is
                    // decoded.
                    manager.startKeyframesAnimation();
                    break;
                // clear keyframes animation
                case 12:
                    manager.opReader.getTable(manager.clearAnimationReader);
                    // As with start, clearKeyframesAnimation reads the table just positioned here.
                    manager.clearKeyframesAnimation();
                    break;
                default:
                    break;
            }
        }
        // Worked through, this rule behaves as follows. A batch ending with byte 0 has visible
        // false and hidden null, so the dispatcher is queued. Byte 2 sets hidden true and skips
        // it. A batch with no visibility record leaves visible null and also skips it.
        if (manager.flushOnBatchComplete && visible != null && !visible && (null == hidden || !hidden)) {
            operationQueue.enqueueCallback(new GlobalLayoutDispatcher(manager));
        }
        if (enqueueLayout) {
            OnlineTrace trace = manager.trace;
            if (trace != null) {
                // An empty BDC section marks the finished batch before the trace is flushed.
                trace.beginSection("BDC", TraceData.TraceLevel.P0);
                manager.trace.endSection("BDC");
                manager.trace.flush();
            }
            manager.commitId++;
        }
        return enqueueLayout;
    }

    /**
     * Builds the animation from keyframesAnimationReader as positioned by applyBatch. It does
     * nothing unless the runtime delegate is an MPRenderer with an animation manager. Each
     * keyframe becomes a JSON object that holds only the fields the record actually has. A
     * completion callback is passed only when the record asks for one.
     */
    private void startKeyframesAnimation() throws JSONException {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9107147)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9107147);
            return;
        }
        IRuntimeDelegate delegate = reactContext.getRuntimeDelegate();
        if (!(delegate instanceof MPRenderer)) {
            return;
        }
        AnimationViewManager animationViewManager = ((MPRenderer) delegate).animationManager;
        if (animationViewManager == null) {
            return;
        }
        JSONArray jsonProperties = new JSONArray();
        for (int i = 0; i < keyframesAnimationReader.getStringCount(); i++) {
            jsonProperties.put(keyframesAnimationReader.getStringAt(i));
        }

        JSONArray jsonKeyFrames = new JSONArray();
        for (int i = 0; i < keyframesAnimationReader.getFrameCount(); i++) {
            KeyframeTable keyframe = keyframesAnimationReader.getFrameAt(i);
            JSONObject jsonKeyframe = new JSONObject();
            if (keyframe.hasOffset()) {
                jsonKeyframe.put("offset", keyframe.getOffset());
            }
            if (null != keyframe.getEase()) {
                jsonKeyframe.put("ease", keyframe.getEase());
            }
            if (keyframe.hasOpacity()) {
                jsonKeyframe.put("opacity", keyframe.getOpacity());
            }
            if (keyframe.hasRotate()) {
                jsonKeyframe.put("rotate", keyframe.getRotate());
            }
            if (keyframe.getScaleCount() > 0) {
                JSONArray scales = new JSONArray();
                for (int s = 0;s < keyframe.getScaleCount();s++) {
                    scales.put(keyframe.getScaleAt(s));
                }
                jsonKeyframe.put("scale", scales);
            }
            if (keyframe.getTranslateCount() > 0) {
                JSONArray translates = new JSONArray();
                for (int t = 0;t < keyframe.getTranslateCount();t++) {
                    translates.put(keyframe.getTranslateAt(t));
                }
                jsonKeyframe.put("translate", translates);
            }
            // A numeric width takes precedence, and the string form is used only when no number is
            // present.
            if (keyframe.hasWidth()) {
                jsonKeyframe.put("width", keyframe.getWidth());
            } else if (null != keyframe.getWidthString()) {
                jsonKeyframe.put("width", keyframe.getWidthString());
            }

            jsonKeyFrames.put(jsonKeyframe);
        }

        animationViewManager.createKeyframesAnimation(jsonProperties, jsonKeyFrames, keyframesAnimationReader.getName(), keyframesAnimationReader.hasCallback() ? new CppCompletionCallback(this) : null);
    }

    /**
     * Reads clearAnimationReader as positioned by applyBatch and asks the animation manager to
     * clear animations for the listed entries, with the same delegate checks as the start path.
     * When the record has a child table, its present flags fill the opacity, scale, translate and
     * rotate entries; without a child the properties argument is null. A completion callback is
     * passed only when hasLong reports true.
     */
    private void clearKeyframesAnimation() throws JSONException {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 785869)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 785869);
            return;
        }
        IRuntimeDelegate delegate = reactContext.getRuntimeDelegate();
        if (!(delegate instanceof MPRenderer)) {
            return;
        }
        AnimationViewManager animationViewManager = ((MPRenderer) delegate).animationManager;
        if (animationViewManager == null) {
            return;
        }
        JSONArray jsonNames = new JSONArray();
        for (int i = 0;i < clearAnimationReader.getLength();i++) {
            jsonNames.put(clearAnimationReader.getIntAt(i));
        }
        JSONObject jsonProperties = null;
        if (null != clearAnimationReader.getChild()) {
            jsonProperties = new JSONObject();
            FlagsTable properties = clearAnimationReader.getChild();
            if (properties.hasFlag4()) {
                jsonProperties.put("opacity", properties.getFlag4());
            }
            if (properties.hasFlag6()) {
                jsonProperties.put("scale", properties.getFlag6());
            }
            if (properties.hasFlag8()) {
                jsonProperties.put("translate", properties.getFlag8());
            }
            if (properties.hasFlag10()) {
                jsonProperties.put("rotate", properties.getFlag10());
            }
        }
        animationViewManager.clearKeyframesAnimation(jsonNames, jsonProperties, clearAnimationReader.hasLong() ? new NodeManagerCompletionCallback(this) : null);
    }

    /**
     * Receives the document's calls back into Java: inline attachment positions, text measurement
     * and delivered operation batches. page is notified after each batch that measuring has
     * finished.
     */
    public final class NativeCallbackImpl implements NativeCallback {
        public MeasureCallback page;

        public NativeCallbackImpl(MeasureCallback page) {
            Object[] os = {BlinkNodeManager.this, page};
            ChangeQuickRedirect changeQuickRedirect1 = BlinkNodeManager.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 10655500)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 10655500);
                return;
            }
            this.page = page;
        }

        /**
         * Finds the inline image with inlineNodeTag among the inline nodes registered on text node
         * nodeTag and returns its span position. A missing text node, no inline nodes, no match,
         * or any thrown error all give {0, 0}.
         */
        @Override
        public final float[] getTextAttachmentFrame(int nodeTag, int inlineNodeTag) {
            Object[] os = {new Integer(nodeTag), new Integer(inlineNodeTag)};
            ChangeQuickRedirect changeQuickRedirect1 = BlinkNodeManager.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 1924802)) {
                return (float[]) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 1924802);
            }
            // nodes here is the manager's map, filled by earlier measureText calls.
            BlinkNode node = nodes.get(nodeTag);
            try {
                if (node instanceof BlinkTextNode) {
                    List<BlinkImageNode> inlineNodes = ((BlinkTextNode) node).getInlineNodes();
                    if (null == inlineNodes || inlineNodes.isEmpty()) {
                        return new float[]{0, 0};
                    }
                    for (BlinkImageNode inlineNode : inlineNodes) {
                        if (inlineNode.tag == inlineNodeTag) {
                            return inlineNode.getSpanPosition(reactContext, inlineNode.getTextNode(), nodes);
                        }
                    }
                }
            } catch (Throwable t) {
                MSCLogger.error(t);
            }
            return new float[] {0, 0};
        }

        /**
         * Decodes the node list in buf, builds or refreshes each node through buildNode, links
         * children to their text nodes, and measures the node for textTag within the given bounds.
         * The bounds arrive in dp and are converted to pixels for measuring, and the pixel size is
         * converted back to dp. Any failure, such as a missing target, is logged and returns {0,
         * 0}.
         */
        @Override
        public final float[] measureText(int textTag, double measureWidth, double measureHeight, ByteBuffer buf) {
            Object[] os = {new Integer(textTag), new Double(measureWidth), new Double(measureHeight), buf};
            ChangeQuickRedirect changeQuickRedirect1 = BlinkNodeManager.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 13374494)) {
                return (float[]) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 13374494);
            }
            try {
                NodeListTable.getRootAs(buf, nodeListReader);
                ArrayList<BlinkNode> nodes = new ArrayList<>();
                int count = nodeListReader.getCount();
                for (int i = 0;i < count;i++) {
                    nodeListReader.getNodeAt(nodeReader, i);
                    nodes.add(buildNode(BlinkNodeManager.this, reactContext, nodeReader));
                }
                BlinkTextNode target = linkNodesAndFind(BlinkNodeManager.this, textTag, nodes);
                int[] size = target.measure(DimensionUtil.doubleToPx(measureWidth), DimensionUtil.doubleToPx(measureHeight));
                // The array is sized from the measure result, but only its first two entries are
                // filled.
                float[] result = new float[size.length];
                result[0] = DimensionUtil.intToDp(size[0]);
                result[1] = DimensionUtil.intToDp(size[1]);
                return result;
            } catch (Throwable t) {
                MSCLogger.error(t);
                return new float[]{0, 0};
            }
        }

        /**
         * Applies a delivered batch, then tells page with an empty string that measuring has
         * finished. The notice is sent even when applying failed, because applyCommands logs
         * errors instead of throwing them.
         */
        @Override
        public final void onNativeCallback(ByteBuffer buf) {
            Object[] os = {buf};
            ChangeQuickRedirect changeQuickRedirect1 = BlinkNodeManager.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 4551861)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 4551861);
                return;
            }
            Object[] os1 = {buf};
            ChangeQuickRedirect changeQuickRedirect2 = BlinkNodeManager.changeQuickRedirect;
            if (PatchProxy.isSupport(os1, this, changeQuickRedirect2, 3626634)) {
                PatchProxy.accessDispatch(os1, this, changeQuickRedirect2, 3626634);
            } else {
                applyCommands(buf);
                page.onMeasureFinished("");
            }
        }

        /**
         * Runs applyBatch. Only when it reports a finished batch does this end the trace section,
         * post a TraceUiTask with the batch id captured before decoding, advance batchId and clear
         * batchPending. A batch that does not finish keeps the same id for the next buffer, and
         * its trace section is not ended here.
         */
        private void applyCommands(final ByteBuffer buf) {
            // Captured before applyBatch so that the posted task carries this batch's id, for
            // example 10001, even though batchId becomes 10002 right afterwards.
            final int batchId = BlinkNodeManager.this.batchId;
            final OnlineTrace trace = BlinkNodeManager.this.trace;
            try {
                if (trace != null) {
                    trace.beginSection("onFbsBatchCompleteInner", TraceData.TraceLevel.P0);
                }
                boolean enqueueLayout = applyBatch(BlinkNodeManager.this, buf);
                if (enqueueLayout) {
                    if (trace != null) {
                        trace.endSection("onFbsBatchCompleteInner");
                    }
                    getUIImplementation().getEventDispatcher().post(new TraceUiTask(trace, batchId));
                    BlinkNodeManager.this.batchId++;
                    batchPending = false;
                }
            } catch (JSONException e) {
                MSCLogger.error(e);
            } catch (Throwable t) {
                MSCLogger.error(t);
            }
        }
    }

    /**
     * Shared by all managers and installed by initBlink only when RendererNative has no listener
     * yet; its body overrides nothing.
     */
    public static final RendererNative.TraceListener TRACE_LISTENER = new RendererNative.TraceListener() {

    };

    /**
     * Lets the document schedule a native function pointer on the JS queue thread; initBlink sets
     * it only for native DOM pages.
     */
    public final class JSCallbackImpl implements JSCallback {

        /**
         * Returns true as soon as the task is queued, not after it runs. Returns false only when
         * queuing threw an Exception.
         */
        @Override
        public final boolean doJSCallback(long cbPtr) {
            Object[] os = {new Long(cbPtr)};
            ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8683137)) {
                return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8683137);
            }
            try {
                reactContext.runOnJSQueueThread(new InvokeNativeFunctionTask(cbPtr));
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public JSCallbackImpl() {
            Object[] os = {BlinkNodeManager.this};
            ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1316806)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1316806);
            }
        }
    }
}
