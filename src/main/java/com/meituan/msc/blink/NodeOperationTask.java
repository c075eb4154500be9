/*
 * Runs one queued view operation, named by opName with positional JSON arguments, against the
 * manager's document. Every operation except the three batch-end ones first posts a TraceStartTask
 * to the Blink thread and, the first time, records the receive_first_render event. The batch-end
 * operations instead post a TraceEndTask after they run. createView, updateView, setChildren and
 * manageChildren unpack args and call the matching document method. batchDidComplete and
 * batchDidCompleteWithOption finish the batch through onBatchComplete, and unknown names get only
 * the trace and first-render steps.
 */
package com.meituan.msc.blink;

import com.meituan.android.msc.renderer.trace.OnlineTrace;
import com.meituan.msc.mmpviews.util.JsonConvertUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NodeOperationTask implements Runnable {
    /**
     * Owns the document, trace, flags and view-type set that this task reads; firstRenderReceived
     * is also written here.
     */
    public final BlinkNodeManager manager;

    public final String opName;

    /**
     * Positional arguments whose layout depends on opName; for example, createView expects [tag,
     * viewName, rootViewTag, props].
     */
    public final JSONArray args;

    @Override
    public final void run() {
        Object[] patchArgs = {opName, args};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        // If PatchProxy takes over, the whole operation, tracing included, is skipped here.
        if (PatchProxy.isSupport(patchArgs, manager, changeQuickRedirect, 9808246)) {
            PatchProxy.accessDispatch(patchArgs, manager, changeQuickRedirect, 9808246);
            return;
        }
        // Batch-end operations close the trace section, all others open it
        boolean isBatchEnd = "preBatchDidComplete".equals(opName) || "batchDidComplete".equals(opName)
                || "batchDidCompleteWithOption".equals(opName);
        OnlineTrace trace = manager.trace;
        // The start task runs on the Blink thread, where TraceStartTask's batchPending check lets
        // only the first operation of a batch open a section.
        if (!isBatchEnd && trace != null) {
            manager.document.performBlockOnBlinkThread(new TraceStartTask(manager, trace, opName));
        }
        // firstRenderReceived latches after one recording, so the event is recorded once per
        // manager; getRuntimeDelegate() must return non-null here.
        if (!isBatchEnd && !manager.firstRenderReceived) {
            manager.reactContext.getRuntimeDelegate().getPerfEventRecorder().recordEvent("receive_first_render");
            manager.firstRenderReceived = true;
        }
        // Only the two batch-end ops that carry options fill this in; it becomes TraceEndTask's
        // traceName and stays "" otherwise.
        String updateId = "";
        switch (opName) {
            case "batchDidComplete":
                manager.onBatchComplete();
                break;
            // Unlike the other batch-end ops, this one does not call onBatchComplete. It only lays
            // out the root early (a pre-layout), and only when preLayoutEnabled and layoutReady are both set.
            case "preBatchDidComplete": {
                try {
                    // An id is found only when index 0 holds a JSON object; optString gives ""
                    // when that object has no updateId key.
                    updateId = args.getJSONObject(0).optString("updateId");
                } catch (JSONException e) {
                    // updateId stays empty
                }
                Object[] layoutArgs = new Object[0];
                ChangeQuickRedirect layoutRedirect = BlinkNodeManager.changeQuickRedirect;
                if (PatchProxy.isSupport(layoutArgs, manager, layoutRedirect, 3633410)) {
                    PatchProxy.accessDispatch(layoutArgs, manager, layoutRedirect, 3633410);
                } else if (manager.preLayoutEnabled && manager.layoutReady) {
                    manager.document.layoutRoot(true);
                }
                break;
            }
            case "setChildren": {
                // optInt returns 0 for a missing index, so malformed args target tag 0 instead of
                // failing.
                int tag = args.optInt(0);
                JSONArray children = args.optJSONArray(1);
                Object[] childArgs = {new Integer(tag), children};
                ChangeQuickRedirect childRedirect = BlinkNodeManager.changeQuickRedirect;
                if (PatchProxy.isSupport(childArgs, manager, childRedirect, 9843240)) {
                    PatchProxy.accessDispatch(childArgs, manager, childRedirect, 9843240);
                } else {
                    manager.document.setChildren(tag, JsonConvertUtils.toArray(children));
                }
                break;
            }
            case "updateView": {
                int tag = args.optInt(0);
                String viewName = args.optString(1);
                JSONObject props = args.optJSONObject(2);
                Object[] updateArgs = {new Integer(tag), viewName, props};
                ChangeQuickRedirect updateRedirect = BlinkNodeManager.changeQuickRedirect;
                if (PatchProxy.isSupport(updateArgs, manager, updateRedirect, 10301800)) {
                    PatchProxy.accessDispatch(updateArgs, manager, updateRedirect, 10301800);
                } else {
                    Map<String, Object> propMap = JsonConvertUtils.toMap(props);
                    // Views whose type is in msiViewTypes get an extra "isMsi" prop with the
                    // string value "true" before the update reaches the document.
                    if (manager.msiViewTypes.contains(viewName)) {
                        propMap.put("isMsi", "true");
                    }
                    manager.document.updateNode(tag, viewName, propMap);
                }
                break;
            }
            case "createView": {
                String viewName = args.optString(1);
                // Lazy-load scroll types are created as their plain counterparts, so the document
                // and the msiViewTypes check below both use MSCScrollView or MSCView.
                if ("MSCLazyLoadScrollView".equals(viewName)) {
                    viewName = "MSCScrollView";
                } else if ("MSCLazyLoadScrollViewItem".equals(viewName)) {
                    viewName = "MSCView";
                }
                int tag = args.optInt(0);
                // Argument order is: index 0 the tag, 1 the view name, 2 the root view tag, 3 the
                // props.
                int rootViewTag = args.optInt(2);
                JSONObject props = args.optJSONObject(3);
                Object[] createArgs = {new Integer(tag), viewName, new Integer(rootViewTag), props};
                ChangeQuickRedirect createRedirect = BlinkNodeManager.changeQuickRedirect;
                if (PatchProxy.isSupport(createArgs, manager, createRedirect, 13352780)) {
                    PatchProxy.accessDispatch(createArgs, manager, createRedirect, 13352780);
                } else {
                    Map<String, Object> propMap = JsonConvertUtils.toMap(props);
                    if (manager.msiViewTypes.contains(viewName)) {
                        propMap.put("isMsi", "true");
                    }
                    manager.document.createNode(tag, viewName, rootViewTag, propMap);
                }
                break;
            }
            case "batchDidCompleteWithOption":
                try {
                    updateId = args.getJSONObject(0).optString("updateId");
                } catch (JSONException e) {
                    // updateId stays empty
                }
                manager.onBatchComplete();
                break;
            case "manageChildren": {
                int tag = args.optInt(0);
                JSONArray moveFrom = args.optJSONArray(1);
                JSONArray moveTo = args.optJSONArray(2);
                // After the tag come five arrays in order: move-from indices, move-to indices,
                // child tags to add, their add indices, and remove indices; each is converted
                // separately.
                JSONArray addChildTags = args.optJSONArray(3);
                JSONArray addAtIndices = args.optJSONArray(4);
                JSONArray removeFrom = args.optJSONArray(5);
                Object[] manageArgs = {new Integer(tag), moveFrom, moveTo, addChildTags, addAtIndices, removeFrom};
                ChangeQuickRedirect manageRedirect = BlinkNodeManager.changeQuickRedirect;
                if (PatchProxy.isSupport(manageArgs, manager, manageRedirect, 8513867)) {
                    PatchProxy.accessDispatch(manageArgs, manager, manageRedirect, 8513867);
                } else {
                    manager.document.managerChildren(tag, JsonConvertUtils.toArray(moveFrom),
                            JsonConvertUtils.toArray(moveTo), JsonConvertUtils.toArray(addChildTags),
                            JsonConvertUtils.toArray(addAtIndices), JsonConvertUtils.toArray(removeFrom));
                }
                break;
            }
            default:
                break;
        }
        // This runs after the switch, so the section closes only once the batch work, including
        // onBatchComplete, is done on this thread.
        if (trace != null && isBatchEnd) {
            manager.document.performBlockOnBlinkThread(new TraceEndTask(manager, trace, updateId, opName));
        }
    }

    public NodeOperationTask(BlinkNodeManager manager, String opName, JSONArray args) {
        this.manager = manager;
        this.opName = opName;
        this.args = args;
    }
}
