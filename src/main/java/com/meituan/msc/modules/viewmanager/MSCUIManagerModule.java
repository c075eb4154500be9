package com.meituan.msc.modules.viewmanager;

import com.meituan.msc.blink.BlinkNodeManager;
import com.meituan.msc.blink.NodeOperationTask;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIManagerModule;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The page's "UIManager" module: JS view commands (createView, updateView, setChildren,
 * manageChildren, dispatchViewManagerCommand, dispatchViewUpdates) reach the page's UIManagerModule
 * through it; it also keeps the render timings of the page.
 */
@ModuleName(name = "UIManager")
public class MSCUIManagerModule extends MSCModule {

    /** Start and end (System.nanoTime) of one render phase. */
    public static final class Span {
        public long startTime;
        public long endTime;
    }

    /** Render phases timed for the page. */
    public static final class RenderPerf {
        public final Span cssParse = new Span();
    }

    public final RenderPerf renderPerf = new RenderPerf();
    private volatile UIManagerModule uiManagerModule;

    public UIManagerModule getUIManagerModule() {
        return uiManagerModule;
    }

    public void setUIManagerModule(UIManagerModule uiManagerModule) {
        this.uiManagerModule = uiManagerModule;
    }

    /**
     * Runs the JS view command named fireEvent with its arguments. Commands arriving before the page
     * has a UI manager, unknown commands and malformed arguments are logged and dropped.
     */
    public void dispatchEvent(String fireEvent, JSONArray args) {
        UIManagerModule module = uiManagerModule;
        if (module == null) {
            MSCLogger.warn("MSCUIManagerModule", "no UIManager for " + fireEvent);
            return;
        }
        BlinkNodeManager blinkNodeManager = module.blinkNodeManager;
        if (blinkNodeManager != null && BlinkNodeManager.BATCH_METHOD_NAMES.contains(fireEvent)) {
            // with the native DOM the node operations go to the native renderer, which sends the view batches back
            blinkNodeManager.runOnBlinkThread(new NodeOperationTask(blinkNodeManager, fireEvent, args));
            return;
        }
        UIImplementation implementation = module.getUIImplementation();
        try {
            switch (fireEvent) {
                case "createView":
                    module.createView(args.getInt(0), args.getString(1), args.getInt(2), new MSCReadableMap(args.optJSONObject(3) == null ? new org.json.JSONObject() : args.getJSONObject(3)));
                    break;
                case "updateView":
                    module.updateView(args.getInt(0), args.getString(1), new MSCReadableMap(args.getJSONObject(2)));
                    break;
                case "setChildren":
                    implementation.setChildren(args.getInt(0), new MSCReadableArray(args.getJSONArray(1)));
                    break;
                case "manageChildren":
                    implementation.manageChildren(args.getInt(0), array(args, 1), array(args, 2), array(args, 3));
                    break;
                case "dispatchViewManagerCommand":
                    // a command of a view's manager (an editor's insertText...), run with the next batch
                    implementation.dispatchViewManagerCommand(args.getInt(0), args.getString(1), array(args, 2));
                    break;
                case "dispatchViewUpdates":
                    module.dispatchViewUpdates(args.optInt(0, -1));
                    break;
                default:
                    MSCLogger.warn("MSCUIManagerModule", "unknown command " + fireEvent);
                    break;
            }
        } catch (JSONException e) {
            MSCLogger.error("MSCUIManagerModule", "bad arguments of " + fireEvent, e);
        }
    }

    private static MSCReadableArray array(JSONArray args, int index) {
        JSONArray value = args.optJSONArray(index);
        return value == null ? null : new MSCReadableArray(value);
    }
}
