package com.meituan.msc.uimanager;

import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.View;

import com.meituan.msc.UIViewOperationQueueException;
import com.meituan.msc.exception.ReactNoCrashSoftException;
import com.meituan.msc.jse.bridge.GuardedRunnable;
import com.meituan.msc.jse.bridge.JSApplicationIllegalArgumentException;
import com.meituan.msc.jse.bridge.PageData;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReactSoftException;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.RetryableMountingLayerException;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.jse.modules.core.ReactChoreographer;
import com.meituan.msc.mmpviews.scroll.custom.manager.CustomQueryHost;
import com.meituan.msc.modules.page.render.rn.MeasureCallback;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.systrace.Systrace;
import com.meituan.msc.uimanager.wxs.WxsCacheManager.ChildrenUpdate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UIViewOperationQueue {

  /**
   * Read by the PatchProxy checks of this class and of its inner classes, which declare no field
   * of their own.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Used inside each batch runnable: it opens a segment for the batch id before any operation runs
   * and records the layer in the finally block, so a batch is recorded even when it fails.
   */
  @NonNull
  public RenderTraceReporter perfTracker;

  /**
   * Unit of UI-thread work held by every queue here. execute may throw; whoever runs it decides
   * whether the exception is reported or marks the queue fatal.
   */
  public interface UIOperation {
    void execute();
  }

  /**
   * Contract for operations that flushBatch may run a second time. perform, unlike the command
   * classes' execute, lets exceptions escape so the retry path can see a
   * RetryableMountingLayerException. The retry count limits each operation to one retry.
   */
  public interface RetryableOperation {
    void perform();
    int getRetryCount();
    void incrementRetry();
  }

  public static final String TAG;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(3363741489621863414L);
    TAG = "UIViewOperationQueue";
  }

  /**
   * Guarded by synchronizing on the list itself. willDispatchViewUpdates runs on the thread
   * calling flushBatch, and didDispatchViewUpdates runs inside the batch runnable after every
   * operation in it has succeeded.
   */
  public ArrayList<ViewListener> listeners;
  public ReactApplicationContext reactContext;

  /**
   * Shared scratch buffer of four ints, read as x, y, width and height in pixels. Every measure
   * call overwrites it, so each operation reads the values straight after its own call.
   */
  public int[] tmpLocation;
  /**
   * Lock object for adding to and swapping out dispatchRunnables.
   */
  public Object batchLock;
  /**
   * Lock object for nonBatchedOperations, which the enqueuing thread, the frame dispatcher and
   * flushBatch all touch.
   */
  public Object nonBatchedLock;

  /**
   * Filled by enqueueLegacyCommand and by commands whose first attempt failed with a
   * RetryableMountingLayerException. flushBatch swaps it out without taking a lock.
   */
  public ArrayList<RetryableOperation> retryOperations;

  /**
   * Operations from addBatchedOperation and enqueueStringCommand. flushBatch replaces the list
   * whole and runs its contents after the non-batched ones.
   */
  public ArrayList<UIOperation> batchedOperations;

  /**
   * Batch runnables that are waiting for flushPendingOperations. Access is synchronized on
   * batchLock.
   */
  @GuardedBy("mDispatchRunnablesLock")
  public ArrayList<Runnable> dispatchRunnables;
  /**
   * FIFO queue. The frame dispatcher polls it one operation at a time within its budget, and
   * flushBatch takes the whole remainder into its next runnable.
   */
  @GuardedBy("mNonBatchedOperationsLock")
  public ArrayDeque<UIOperation> nonBatchedOperations;
  /**
   * True between startFrameDispatch and stopFrameDispatch. While it is false, flushBatch posts its
   * own UI-thread flush because no frame callback will run the runnables.
   */
  public boolean frameScheduled;
  /**
   * Once true it stays true: nothing in this class clears it. Pending runnables are then never
   * run, and the frame callback stops re-posting.
   */
  public boolean hasFatalError;
  /**
   * Filled by addBatchedOperation while deferring is true. takeDeferredOperations hands the list
   * out, and nothing here runs it.
   */
  public ArrayList deferredOperations;
  /**
   * Set by beginDeferring and cleared by takeDeferredOperations. Volatile because enqueuing
   * threads read it.
   */
  public volatile boolean deferring;
  /**
   * Filled by addPendingOperations. Only the frame dispatcher runs it, and only while at least 8
   * ms of the frame remain. drainPendingOperations can pull entries back out by view tag.
   */
  public ArrayDeque<UIOperation> layoutOperations;
  /**
   * Any operation that deferOperation sees while inLayout is true. drainDeferredMeasureOperations
   * returns all of them and resets the list.
   */
  public ArrayList afterLayoutOperations;
  /**
   * View operations aimed at a view inside customQueryHost that arrive outside a layout pass. They
   * leave this list only through drainDeferredMeasureOperations with a matching tag.
   */
  public ArrayList deferredMeasureOperations;
  /**
   * Set by beginLayout and cleared by drainDeferredMeasureOperations. While it is true,
   * deferOperation diverts every operation to afterLayoutOperations.
   */
  public volatile boolean inLayout;

  /**
   * Frame callback that runs queued work within the time left in a 16 ms frame. It re-posts itself
   * at the end of each frame, so it keeps running until stopFrameDispatch removes it or a frame
   * exits early through hasFatalError or an exception.
   */
  public final class NonBatchedDispatcher extends ChoreographerCallback {
    /**
     * Minimum number of milliseconds that must remain in a 16 ms frame before another non-batched
     * operation may start.
     */
    public int budget;

    public NonBatchedDispatcher(ReactContext context,
        int timeBudget) {
      super(context);
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, context, timeBudget}, this, changeQuickRedirect, 4471674)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, context, timeBudget}, this, changeQuickRedirect, 4471674);
      } else {
        this.budget = timeBudget;
      }
    }

    /**
     * Remaining time is 16 minus the whole milliseconds elapsed since frameTimeNanos. With budget
     * 8, a frame that began 5 ms ago leaves 11, so an operation runs. At 9 ms elapsed it leaves 7
     * and the loop stops. Integer division truncates, so 8.9 ms elapsed counts as 8, which leaves
     * 8 and still passes.
     */
    public final void flushNonBatched(long frameTimeNanos) {
      if (PatchProxy.isSupport(new Object[]{frameTimeNanos}, this, changeQuickRedirect, 7585680)) {
        PatchProxy.accessDispatch(new Object[]{frameTimeNanos}, this, changeQuickRedirect, 7585680);
        return;
      }
      // Runs non-batched operations while the remaining frame time is at least the budget
      while (16L - (System.nanoTime() - frameTimeNanos) / 1000000L >= budget) {

        UIOperation operation;
        // Only the poll runs under the lock. Executing outside it keeps enqueuing threads from
        // waiting on a slow operation. An empty queue ends the method even when time is left.
        synchronized (nonBatchedLock) {
          if (nonBatchedOperations.isEmpty()) {
            return;
          }
          operation = nonBatchedOperations.pollFirst();
        }
        try {
          SystemClock.uptimeMillis();
          operation.execute();
          SystemClock.uptimeMillis();
        } catch (Exception e) {
          ReactContext context = reactContext;
          // Only a JSApplicationIllegalArgumentException with a live context is reported, and the
          // loop goes on to the next operation. Any other exception marks the queue fatal and
          // escapes, which also skips the re-post at the end of doFrameGuarded.
          if (context == null || !(e instanceof JSApplicationIllegalArgumentException)) {
            hasFatalError = true;
            throw new UIViewOperationQueueException(e);
          }
          context.handleException(e);
        }
      }
    }

    @Override
    public final void doFrameGuarded(long frameTimeNanos) {
      if (PatchProxy.isSupport(new Object[]{frameTimeNanos}, this, changeQuickRedirect, 4052892)) {
        PatchProxy.accessDispatch(new Object[]{frameTimeNanos}, this, changeQuickRedirect, 4052892);
        return;
      }
      // Returns before re-posting, so after a fatal error the dispatcher stops being called.
      if (hasFatalError) {
        MSCLogger.warn("ReactNative", "Not flushing pending UI operations because of previously thrown Exception");
        return;
      }
      Systrace.beginSection("dispatchNonBatchedUIOperations");

      try {
        flushNonBatched(frameTimeNanos);
      } finally {
        Systrace.endSection();
      }

      // Runs all batch runnables that are waiting, however long they take, so a large batch can
      // use up the time the two loops below need.
      flushPendingOperations();

      UIViewOperationQueue queue = UIViewOperationQueue.this;
      // Pending layout operations run while at least 8 ms of the frame remain
      if (PatchProxy.isSupport(new Object[]{frameTimeNanos}, queue, UIViewOperationQueue.changeQuickRedirect, 15576297)) {
        // When PatchProxy takes over this step, the layout-operation loop below is skipped for
        // this frame.
        PatchProxy.accessDispatch(new Object[]{frameTimeNanos}, queue, UIViewOperationQueue.changeQuickRedirect, 15576297);
      } else if (!queue.layoutOperations.isEmpty()) {
        // The threshold here is a fixed 8 ms, not budget. If the frame began 10 ms ago, 16 - 10 =
        // 6 is below 8, so no layout operation starts this frame and the queue waits for the next
        // one.
        while (16L - (System.nanoTime() - frameTimeNanos) / 1000000L >= 8L && !queue.layoutOperations.isEmpty()) {
          UIOperation operation = queue.layoutOperations.pollFirst();
          try {
            operation.execute();
          } catch (Exception e) {
            if (queue.reactContext == null || !(e instanceof JSApplicationIllegalArgumentException)) {
              queue.hasFatalError = true;
              throw new UIViewOperationQueueException(e);
            }
            queue.reactContext.handleException(e);
          }
        }
      }

      // Queued UI operations run the same way unless batching holds them back
      if (PatchProxy.isSupport(new Object[]{frameTimeNanos}, queue, UIViewOperationQueue.changeQuickRedirect, 9771772)) {
        // When PatchProxy takes over this step, the uiOperations loop below is skipped for this
        // frame.
        PatchProxy.accessDispatch(new Object[]{frameTimeNanos}, queue, UIViewOperationQueue.changeQuickRedirect, 9771772);
      } else if (!queue.batching && !queue.uiOperations.isEmpty()) {
        // While batching is true, uiOperations only grows, and it is consumed once batching is
        // switched off.
        while (16L - (System.nanoTime() - frameTimeNanos) / 1000000L >= 8L && !queue.uiOperations.isEmpty()) {
          UIOperation operation = queue.uiOperations.pollFirst();
          try {
            operation.execute();
          } catch (Exception e) {
            if (queue.reactContext == null || !(e instanceof JSApplicationIllegalArgumentException)) {
              queue.hasFatalError = true;
              throw new UIViewOperationQueueException(e);
            }
            queue.reactContext.handleException(e);
          }
        }
      }

      // Reached only when no step above threw, because every fatal path rethrows before this line.
      ReactChoreographer.getInstance().postFrameCallback(
          ReactChoreographer.CallbackType.DISPATCH_UI, this);
    }
  }

  /**
   * A frameBudget of -1 selects an 8 ms budget for the non-batched loop. All collections are
   * created before the dispatcher so that it never sees null queues. The dispatcher is not posted
   * here; startFrameDispatch does that.
   */
  public UIViewOperationQueue(ReactApplicationContext context, NativeViewHierarchyManager manager, int frameBudget, @NonNull RenderTraceReporter perfTracker) {
    if (PatchProxy.isSupport(new Object[]{context, manager, frameBudget, perfTracker}, this, changeQuickRedirect, 7545983)) {
      PatchProxy.accessDispatch(new Object[]{context, manager, frameBudget, perfTracker}, this, changeQuickRedirect, 7545983);
      return;
    }

    tmpLocation = new int[4];
    batchLock = new Object();
    nonBatchedLock = new Object();
    retryOperations = new ArrayList<>();
    batchedOperations = new ArrayList<>();
    dispatchRunnables = new ArrayList<>();
    nonBatchedOperations = new ArrayDeque<>();
    listeners = new ArrayList<>();
    frameScheduled = false;
    hasFatalError = false;
    deferredOperations = new ArrayList<>();
    deferring = false;
    layoutOperations = new ArrayDeque<>();
    afterLayoutOperations = new ArrayList<>();
    deferredMeasureOperations = new ArrayList<>();
    inLayout = false;
    uiOperations = new ArrayDeque<>();
    deferredUiOperations = new ArrayDeque<>();
    this.nativeViewHierarchyManager = manager;
    frameDispatcher = new NonBatchedDispatcher(
        context,
        frameBudget == -1 ? 8 : frameBudget);
    reactContext = context;
    this.perfTracker = perfTracker;
  }

  /**
   * Stamps bdcInMainEndTime on the performance data and forwards it to the PageData JS module when
   * that module is available. A null performanceData does nothing. A JSONException from put is
   * only logged, and the data is forwarded anyway.
   */
  public static void notifyPageData(UIViewOperationQueue queue, JSONObject performanceData) {
    if (PatchProxy.isSupport(new Object[]{performanceData}, queue, changeQuickRedirect, 3724618)) {
      PatchProxy.accessDispatch(new Object[]{performanceData}, queue, changeQuickRedirect, 3724618);
    } else if (performanceData != null) {
      try {
        performanceData.put("bdcInMainEndTime", System.currentTimeMillis());
      } catch (JSONException e) {
        MSCLogger.printException(TAG, e);
      }

      PageData pageData = queue.reactContext.getJSModule(PageData.class);
      if (pageData != null) {
        pageData.onNativeDataChange(performanceData);
      }
    }
  }

  /**
   * While batching is true, every operation goes to uiOperations whatever immediate says.
   * Otherwise immediate chooses uiOperations, which the frame loop runs, over
   * deferredUiOperations, which only drainOperationsForViews reads here.
   */
  public final void enqueueUiOperations(List<UIOperation> operations, boolean immediate) {
    if (PatchProxy.isSupport(new Object[]{operations, (byte) (immediate ? 1 : 0)}, this, changeQuickRedirect, 10590395)) {
      PatchProxy.accessDispatch(new Object[]{operations, (byte) (immediate ? 1 : 0)}, this, changeQuickRedirect, 10590395);
      return;
    }
    if (batching) {
      uiOperations.addAll(operations);
      return;
    }
    if (immediate) {
      uiOperations.addAll(operations);
    } else {
      deferredUiOperations.addAll(operations);
    }
  }

  /**
   * Takes the whole runnable list under batchLock and puts an empty list in its place. An empty
   * list or a fatal state returns at once.
   */
  public final void flushPendingOperations() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13980896)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13980896);
      return;
    }
    if (hasFatalError) {
      MSCLogger.warn("ReactNative", "Not flushing pending UI operations because of previously thrown Exception");
      return;
    }
    ArrayList<Runnable> runnables;
    synchronized (batchLock) {
      if (dispatchRunnables.isEmpty()) {
        return;
      }

      runnables = dispatchRunnables;
      dispatchRunnables = new ArrayList<>();
    }

    SystemClock.uptimeMillis();

    // The runnables run outside the lock. Runnables added meanwhile go to the fresh list and wait
    // for the next flush. An exception from one runnable stops the rest of this snapshot, which is
    // then lost.
    for (Runnable runnable : runnables) {
      runnable.run();
    }
  }

  /**
   * Base class for operations tied to one view. The drain methods and deferOperation select
   * operations by viewTag, so operations that do not extend this class are never picked out by
   * tag.
   */
  public abstract class ViewOperation implements UIOperation {

    public int viewTag;

    public ViewOperation(int tag) {
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag}, this, changeQuickRedirect, 3377729)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag}, this, changeQuickRedirect, 3377729);
        return;
      }
      this.viewTag = tag;
    }
  }

  /**
   * Removes and returns the view operations whose tag is in viewTags, first from uiOperations and
   * then from deferredUiOperations, keeping queue order. Non-view operations stay queued. An empty
   * set returns an empty list.
   */
  public final List<UIOperation> drainOperationsForViews(Set<Integer> viewTags) {
    if (PatchProxy.isSupport(new Object[]{viewTags}, this, changeQuickRedirect, 15740691)) {
      return (List) PatchProxy.accessDispatch(new Object[]{viewTags}, this, changeQuickRedirect, 15740691);
    }
    ArrayList<UIOperation> result = new ArrayList<>();
    Iterator<UIOperation> iterator = uiOperations.iterator();

    while (iterator.hasNext()) {
      UIOperation operation = iterator.next();
      if (operation instanceof ViewOperation && viewTags.contains(((ViewOperation) operation).viewTag)) {
        result.add(operation);
        iterator.remove();
      }
    }

    Iterator<UIOperation> deferredIterator = deferredUiOperations.iterator();

    while (deferredIterator.hasNext()) {
      UIOperation operation = deferredIterator.next();
      if (operation instanceof ViewOperation && viewTags.contains(((ViewOperation) operation).viewTag)) {
        result.add(operation);
        deferredIterator.remove();
      }
    }

    return result;
  }

  /**
   * Same selection as drainOperationsForViews, applied to layoutOperations only. Matching entries
   * are removed, so the frame loop will not run them.
   */
  public final List<UIOperation> drainPendingOperations(Set<Integer> viewTags) {
    if (PatchProxy.isSupport(new Object[]{viewTags}, this, changeQuickRedirect, 7778428)) {
      return (List) PatchProxy.accessDispatch(new Object[]{viewTags}, this, changeQuickRedirect, 7778428);
    }
    ArrayList<UIOperation> result = new ArrayList<>();
    Iterator<UIOperation> iterator = layoutOperations.iterator();

    while (iterator.hasNext()) {
      UIOperation operation = iterator.next();
      if (operation instanceof ViewOperation && viewTags.contains(((ViewOperation) operation).viewTag)) {
        result.add(operation);
        iterator.remove();
      }
    }

    return result;
  }

  /**
   * Switching this on makes enqueueUiOperations route everything to uiOperations and stops the
   * frame loop from running that queue until it is switched off again.
   */
  public final void setBatching(boolean batching) {
    this.batching = batching;
  }

  /**
   * Keeps parent and child links on views under the wxs_shadow_cache tag. The parent gets the
   * child list, and each child gets the parent's tag.
   */
  public final class WxsCacheOperation extends ViewOperation {

    /**
     * Holds the child view tags passed in as childTags.
     */
    public ReadableArray indices;

    public WxsCacheOperation(int tag, ReadableArray childTags) {
      super(tag);
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag, childTags}, this, changeQuickRedirect, 512059)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag, childTags}, this, changeQuickRedirect, 512059);
      } else {
        this.indices = childTags;
      }
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12808108)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12808108);
        return;
      }
      // A missing manager is logged and the operation is dropped without throwing.
      NativeViewHierarchyManager manager = UIViewOperationQueue.this.nativeViewHierarchyManager;
      if (manager == null) {
        MSCLogger.logArgs("WxsCacheOperation mNativeViewHierarchyManager is null", this.viewTag, this.indices);
        return;
      }
      // The parent view caches its children, every child caches its parent
      View view = manager.resolveView(this.viewTag);
      if (view != null) {
        // An existing ChildrenUpdate is reused so that its viewId survives when only the children
        // change. A new parent entry gets viewId -1.
        Object tag = view.getTag(R.id.wxs_shadow_cache);
        if (tag instanceof ChildrenUpdate) {
          ChildrenUpdate update = (ChildrenUpdate) tag;
          update.children = this.indices;
          view.setTag(R.id.wxs_shadow_cache, update);
        } else {
          view.setTag(R.id.wxs_shadow_cache, new ChildrenUpdate(-1, this.indices));
        }
      }

      // Children whose tag does not resolve to a view are skipped. Each child that does resolve
      // gets viewId set to this parent's tag, and a new entry is created with null children.
      for (int index = 0; index < this.indices.size(); ++index) {
        View child = UIViewOperationQueue.this.nativeViewHierarchyManager.resolveView(this.indices.getInt(index));
        if (child != null) {
          Object tag = child.getTag(R.id.wxs_shadow_cache);
          if (tag instanceof ChildrenUpdate) {
            ChildrenUpdate update = (ChildrenUpdate) tag;
            update.viewId = this.viewTag;
            child.setTag(R.id.wxs_shadow_cache, update);
          } else {
            child.setTag(R.id.wxs_shadow_cache, new ChildrenUpdate(this.viewTag, null));
          }
        }
      }
    }
  }

  /**
   * Clears frameScheduled first, so a flushBatch running at the same time falls back to posting
   * its own flush. It then removes the frame callback and runs the remaining batch runnables at
   * once, so no queued batch is left without a runner.
   */
  public final void stopFrameDispatch() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4300903)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4300903);
      return;
    }
    frameScheduled = false;
    ReactChoreographer.getInstance().removeFrameCallback(ReactChoreographer.CallbackType.DISPATCH_UI, frameDispatcher);
    flushPendingOperations();
  }

  /**
   * Null is ignored. Removal is synchronized on the list, so it cannot clash with a dispatch
   * notification loop.
   */
  public final void removeListener(ViewListener listener) {
    if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 13906450)) {
      PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 13906450);
      return;
    }
    if (listener == null) {
      return;
    }
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  /**
   * Sets frameScheduled before posting, so a flushBatch that runs afterwards relies on the frame
   * callback and does not post a flush of its own.
   */
  public final void startFrameDispatch() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11596871)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11596871);
      return;
    }
    frameScheduled = true;
    ReactChoreographer.getInstance().postFrameCallback(ReactChoreographer.CallbackType.DISPATCH_UI, frameDispatcher);
  }

  /**
   * From now on, deferOperation sends every operation, view operation or not, to
   * afterLayoutOperations, as long as customQueryHost is set. drainDeferredMeasureOperations ends
   * this state.
   */
  public final void beginLayout() {
    inLayout = true;
  }

  /**
   * Snapshots retryOperations, batchedOperations and nonBatchedOperations, and puts fresh
   * collections in their place so that later enqueues belong to the next batch. It wraps the
   * snapshot in a runnable, adds it to dispatchRunnables, and posts a flush when no frame dispatch
   * is running. Inside the runnable the order is: retries, then non-batched operations, then
   * batched operations.
   */
  public final void flushBatch(final int batchId, final JSONObject performanceData, long startTime, long endTime) {
    if (PatchProxy.isSupport(new Object[]{batchId, performanceData, startTime, endTime}, this, changeQuickRedirect, 8575973)) {
      PatchProxy.accessDispatch(new Object[]{batchId, performanceData, startTime, endTime}, this, changeQuickRedirect, 8575973);
      return;
    }
    try {
      SystemClock.uptimeMillis();
      SystemClock.currentThreadTimeMillis();
      final ArrayList<RetryableOperation> retries;
      // An empty list yields null, so the runnable skips that group.
      if (!retryOperations.isEmpty()) {
        retries = retryOperations;
        retryOperations = new ArrayList<>();
      } else {
        retries = null;
      }

      final ArrayList<UIOperation> batchedOps;
      if (!batchedOperations.isEmpty()) {
        batchedOps = batchedOperations;
        batchedOperations = new ArrayList<>();
      } else {
        batchedOps = null;
      }

      final ArrayDeque<UIOperation> nonBatchedOps;
      // Taken under nonBatchedLock because the frame dispatcher may be polling the same queue at
      // this moment.
      synchronized (nonBatchedLock) {
        if (!nonBatchedOperations.isEmpty()) {
          nonBatchedOps = nonBatchedOperations;
          nonBatchedOperations = new ArrayDeque<>();
        } else {
          nonBatchedOps = null;
        }
      }

      // Listeners hear willDispatchViewUpdates on the calling thread, before the runnable is
      // queued.
      synchronized (listeners) {
        for (ViewListener listener : listeners) {
          listener.willDispatchViewUpdates();
        }
      }

      Runnable runnable = new Runnable() {
        @Override
        public final void run() {
          long currentTime = System.nanoTime();
          // The same currentTime starts the segment here and is passed to recordLayer in the
          // finally block.
          perfTracker.layerRecorder.startSegment(batchId, currentTime);
          // Records when the batch starts running on the main thread
          if (PatchProxy.isSupport(new Object[]{performanceData}, UIViewOperationQueue.this, changeQuickRedirect, 10256574)) {
            PatchProxy.accessDispatch(new Object[]{performanceData}, UIViewOperationQueue.this, changeQuickRedirect, 10256574);
          } else if (performanceData != null) {
            try {
              performanceData.put("bdcInMainStartTime", System.currentTimeMillis());
            } catch (JSONException e) {
              MSCLogger.printException(TAG, e);
            }
          }
          try {
            SystemClock.uptimeMillis();
            if (retries != null) {
              // Each retryable operation is isolated: its failure never stops the others or the
              // rest of the batch.
              for (RetryableOperation retryableOp : retries) {
                try {
                  retryableOp.perform();
                } catch (RetryableMountingLayerException e) {
                  // Example: a command with retryCount 0 fails with
                  // RetryableMountingLayerException, its count becomes 1, and it is added to the
                  // fresh retryOperations, so the next flushBatch performs it first. If it fails
                  // again, the count is 1 and the error is only logged.
                  if (retryableOp.getRetryCount() == 0) {
                    retryableOp.incrementRetry();
                    retryOperations.add(retryableOp);
                  } else {
                    ReactSoftException.logSoftException(TAG, new ReactNoCrashSoftException(e));
                  }
                } catch (Throwable th) {
                  // Any other throwable from a retry is logged as a soft exception and is not
                  // fatal.
                  ReactSoftException.logSoftException(TAG, th);
                }
              }
            }

            if (nonBatchedOps != null) {
              // Non-batched operations run before batched ones, so a view created through
              // dispatchScheduled exists before the batched updates of the same batch reach it.
              // Null entries are logged and skipped.
              for (UIOperation nonBatchedOp : nonBatchedOps) {
                if (nonBatchedOp != null) {
                  nonBatchedOp.execute();
                } else {
                  MSCLogger.error("UIViewOperationQueue", "op is null nonBatchedOperations");
                }
              }
            }

            if (batchedOps != null) {
              for (UIOperation batchedOp : batchedOps) {
                if (batchedOp != null) {
                  batchedOp.execute();
                } else {
                  MSCLogger.error("UIViewOperationQueue", "op is null batchedOperations");
                }
              }
            }

            // Listeners hear didDispatchViewUpdates only when every operation above has completed
            // without an exception.
            synchronized (listeners) {
              for (ViewListener listener : listeners) {
                listener.didDispatchViewUpdates(batchId);
              }
            }
          } catch (Exception e) {
            // A JSApplicationIllegalArgumentException with a context is reported, and the rest of
            // the batch is dropped. Any other exception marks the queue fatal and is rethrown to
            // the thread running the flush.
            ReactContext context = reactContext;
            if (context == null || !(e instanceof JSApplicationIllegalArgumentException)) {
              hasFatalError = true;
              throw new UIViewOperationQueueException(e);
            }
            context.handleException(e);
          } finally {
            // Runs even when an exception is rethrown, so the page data and the layer record are
            // sent for every batch.
            notifyPageData(UIViewOperationQueue.this, performanceData);
            perfTracker.recordLayer(batchId, 9, currentTime);
            Systrace.endSection();
          }
        }
      };

      // The runnable is added under batchLock so that it cannot race with the swap in
      // flushPendingOperations.
      synchronized (batchLock) {
        Systrace.endSection();
        dispatchRunnables.add(runnable);
      }

      // With no frame callback running, a one-off GuardedRunnable on the UI thread flushes the
      // pending runnables. Otherwise the next frame of NonBatchedDispatcher picks them up.
      if (!frameScheduled) {
        ReactApplicationContext context = reactContext;
        UiThreadUtil.runOnUiThread(
            new GuardedRunnable(context) {
              @Override
              public final void runGuarded() {
                flushPendingOperations();
              }
            });
      }
    } finally {
      Systrace.endSection();
    }
  }

  /**
   * Ends the layout pass. It returns the deferred measure operations whose tags are in viewTags,
   * followed by every after-layout operation whatever its tag, and starts a new after-layout list.
   * Unmatched deferred measure operations stay for a later call.
   */
  public final List<UIOperation> drainDeferredMeasureOperations(Set<Integer> viewTags) {
    if (PatchProxy.isSupport(new Object[]{viewTags}, this, changeQuickRedirect, 16140037)) {
      return (List) PatchProxy.accessDispatch(new Object[]{viewTags}, this, changeQuickRedirect, 16140037);
    }
    inLayout = false;
    ArrayList result = new ArrayList<>();
    Iterator iterator = deferredMeasureOperations.iterator();

    while (iterator.hasNext()) {
      UIOperation operation = (UIOperation) iterator.next();
      if (operation instanceof ViewOperation && viewTags.contains(((ViewOperation) operation).viewTag)) {
        result.add(operation);
        iterator.remove();
      }
    }

    ArrayList afterLayout = afterLayoutOperations;
    if (afterLayout != null) {
      result.addAll(afterLayout);
    }

    afterLayoutOperations = new ArrayList<>();
    return result;
  }

  /**
   * Only addBatchedOperation looks at this flag. enqueueNonBatched and the direct command enqueues
   * ignore it.
   */
  public final void beginDeferring() {
    deferring = true;
  }

  /**
   * Ends deferring and returns the collected operations, putting a fresh list in place so the
   * caller owns the returned one. Nothing is executed here.
   */
  public final List<UIOperation> takeDeferredOperations() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15337807)) {
      return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15337807);
    }
    deferring = false;
    ArrayList operations = deferredOperations;
    deferredOperations = new ArrayList<>();
    return operations;
  }

  /**
   * Passes straight to the hierarchy manager, with no queueing or thread check.
   */
  public final void attachView(int nativeViewTag, View view) {
    if (PatchProxy.isSupport(new Object[]{nativeViewTag, view}, this, changeQuickRedirect, 5598729)) {
      PatchProxy.accessDispatch(new Object[]{nativeViewTag, view}, this, changeQuickRedirect, 5598729);
      return;
    }
    getNativeViewHierarchyManager().attachView(nativeViewTag, view);
  }

  /**
   * Flushes with batch id -1 and null performance data, so no timestamps are stamped and
   * notifyPageData does nothing for this batch.
   */
  public final void enqueueFlush(long start, long end) {
    if (PatchProxy.isSupport(new Object[]{-1, start, end}, this, changeQuickRedirect, 11038740)) {
      PatchProxy.accessDispatch(new Object[]{-1, start, end}, this, changeQuickRedirect, 11038740);
      return;
    }
    flushBatch(-1, null, start, end);
  }

  /**
   * On the main looper the operation runs at once and bypasses every queue. Elsewhere
   * deferOperation may keep it, and otherwise it is appended under nonBatchedLock, where both the
   * frame loop and the next flushBatch can pick it up.
   */
  public void enqueueNonBatched(UIOperation operation) {
    if (PatchProxy.isSupport(new Object[]{operation}, this, changeQuickRedirect, 7858222)) {
      PatchProxy.accessDispatch(new Object[]{operation}, this, changeQuickRedirect, 7858222);
      return;
    }
    if (Looper.getMainLooper() == Looper.myLooper()) {
      operation.execute();
      return;
    }
    if (deferOperation(operation)) {
      return;
    }
    synchronized (nonBatchedLock) {
      nonBatchedOperations.addLast(operation);
    }
  }

  /**
   * Routing order: on the main looper the operation runs at once. Otherwise it goes to
   * deferredOperations while deferring is set, then to a deferral list of deferOperation, and only
   * then to batchedOperations.
   */
  public void addBatchedOperation(UIOperation operation) {
    // Starts true so that the deferring branch returns early. The final else sets it false, which
    // lets the operation fall through to deferOperation.
    boolean deferred = true;
    if (PatchProxy.isSupport(new Object[]{operation}, this, changeQuickRedirect, 198143)) {
      PatchProxy.accessDispatch(new Object[]{operation}, this, changeQuickRedirect, 198143);
      return;
    }
    if (Looper.getMainLooper() == Looper.myLooper()) {
      operation.execute();
      return;
    }
    // While deferring, operations are kept aside until takeDeferredOperations is called
    if (PatchProxy.isSupport(new Object[]{operation}, this, changeQuickRedirect, 9026240)) {
      deferred = (Boolean) PatchProxy.accessDispatch(new Object[]{operation}, this, changeQuickRedirect, 9026240);
    } else if (deferring) {
      deferredOperations.add(operation);
    } else {
      deferred = false;
    }
    if (deferred) {
      return;
    }
    if (deferOperation(operation)) {
      return;
    }
    batchedOperations.add(operation);
  }

  /**
   * Null is ignored and duplicates are not added, so each listener is told only once per batch.
   */
  public final void addListener(@Nullable ViewListener listener) {
    if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 741938)) {
      PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 741938);
      return;
    }
    if (listener == null) {
      return;
    }
    synchronized (listeners) {
      if (!listeners.contains(listener)) {
        listeners.add(listener);
      }
    }
  }

  /**
   * Goes straight into retryOperations, skipping the main-thread check and the deferral lists. The
   * next batch therefore runs it through perform at the very start, where a retryable failure
   * earns one more try.
   */
  @Deprecated
  public final void enqueueLegacyCommand(int tag, int commandId, @Nullable ReadableArray args) {
    if (PatchProxy.isSupport(new Object[]{tag, commandId, args}, this, changeQuickRedirect, 3094374)) {
      PatchProxy.accessDispatch(new Object[]{tag, commandId, args}, this, changeQuickRedirect, 3094374);
      return;
    }
    IntCommandOperation operation = new IntCommandOperation(tag, commandId, args);
    retryOperations.add(operation);
  }

  /**
   * Added directly to batchedOperations, skipping the main-thread check and both deferral paths.
   * It runs through execute, which logs a failure instead of rethrowing it.
   */
  public final void enqueueStringCommand(int tag, String command, @Nullable ReadableArray args) {
    if (PatchProxy.isSupport(new Object[]{tag, command, args}, this, changeQuickRedirect, 9307926)) {
      PatchProxy.accessDispatch(new Object[]{tag, command, args}, this, changeQuickRedirect, 9307926);
      return;
    }
    StringCommandOperation operation = new StringCommandOperation(tag, command, args);
    batchedOperations.add(operation);
  }

  /**
   * The callback receives the NativeViewHierarchyManager when the batch runs, in order with the
   * surrounding batched operations.
   */
  public final void enqueueCallback(ViewCallback callback) {
    if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 13138287)) {
      PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 13138287);
      return;
    }
    addBatchedOperation(new CallbackOperation(callback));
  }

  public final void enqueueSetProperty(int tag, Object value) {
    if (PatchProxy.isSupport(new Object[]{tag, value}, this, changeQuickRedirect, 5724837)) {
      PatchProxy.accessDispatch(new Object[]{tag, value}, this, changeQuickRedirect, 5724837);
      return;
    }
    // The value is handed as-is to updateObject when the batch runs.
    addBatchedOperation(new ObjectUpdateOperation(tag, value));
  }

  public final void enqueueViewStyle(int rootTag, int parentTag, int tag, int position, int flags, int mode, int count, String styleName) {
    if (PatchProxy.isSupport(new Object[]{rootTag, parentTag, tag, position, flags, mode, count, styleName}, this, changeQuickRedirect, 13693155)) {
      PatchProxy.accessDispatch(new Object[]{rootTag, parentTag, tag, position, flags, mode, count, styleName}, this, changeQuickRedirect, 13693155);
      return;
    }
    addBatchedOperation(new ViewStyleOperation(rootTag, parentTag, tag, position, flags, mode, count, styleName));
  }

  public final void enqueueUpdateProperty(int tag, String name, ListEventData style) {
    if (PatchProxy.isSupport(new Object[]{tag, name, style}, this, changeQuickRedirect, 2680918)) {
      PatchProxy.accessDispatch(new Object[]{tag, name, style}, this, changeQuickRedirect, 2680918);
      return;
    }
    // The name and style are applied through updateProperty when the batch runs.
    addBatchedOperation(new ViewPropertyOperation(tag, name, style));
  }

  public final void enqueueWxsCache(int tag, ReadableArray childTags) {
    if (PatchProxy.isSupport(new Object[]{tag, childTags}, this, changeQuickRedirect, 7745135)) {
      PatchProxy.accessDispatch(new Object[]{tag, childTags}, this, changeQuickRedirect, 7745135);
      return;
    }
    // Tag links are written on the UI thread when the batch runs. Views that do not exist by then
    // are skipped.
    addBatchedOperation(new WxsCacheOperation(tag, childTags));
  }

  public final void addPendingOperations(List<UIOperation> operations) {
    if (PatchProxy.isSupport(new Object[]{operations}, this, changeQuickRedirect, 11087248)) {
      PatchProxy.accessDispatch(new Object[]{operations}, this, changeQuickRedirect, 11087248);
      return;
    }
    // These operations run only from the frame loop, after batch runnables, and only while at
    // least 8 ms of the frame remain.
    layoutOperations.addAll(operations);
  }

  public final void enqueueRemoveView(int tag) {
    if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, 22730)) {
      PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, 22730);
      return;
    }
    // The view is removed through the hierarchy manager when the batch runs. As a ViewOperation it
    // can be diverted by deferOperation.
    addBatchedOperation(new ViewRemoveOperation(tag));
  }

  public final void enqueueViewIndex(int tag, int index) {
    if (PatchProxy.isSupport(new Object[]{tag, index}, this, changeQuickRedirect, 10204614)) {
      PatchProxy.accessDispatch(new Object[]{tag, index}, this, changeQuickRedirect, 10204614);
      return;
    }
    addBatchedOperation(new ViewIndexOperation(tag, index));
  }

  public final void enqueueVisibility(int tag, int index, boolean visible) {
    if (PatchProxy.isSupport(new Object[]{tag, index, (byte) (visible ? 1 : 0)}, this, changeQuickRedirect, 15126128)) {
      PatchProxy.accessDispatch(new Object[]{tag, index, (byte) (visible ? 1 : 0)}, this, changeQuickRedirect, 15126128);
      return;
    }
    // Passes clear as false, so execute calls setVisibility with the given tag, index and
    // visibility.
    addBatchedOperation(new ViewVisibilityOperation(tag, index, false, visible));
  }

  public final void enqueueViewBounds(int tag, int left, int top, int right, int bottom, String name) {
    if (PatchProxy.isSupport(new Object[]{tag, left, top, right, bottom, name}, this, changeQuickRedirect, 9614103)) {
      PatchProxy.accessDispatch(new Object[]{tag, left, top, right, bottom, name}, this, changeQuickRedirect, 9614103);
      return;
    }
    addBatchedOperation(new ViewBoundsOperation(tag, left, top, right, bottom, name));
  }

  /**
   * Queues a ResetOperation, which calls reset on the hierarchy manager.
   */
  public final void enqueueClear() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12126031)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12126031);
      return;
    }
    addBatchedOperation(new ResetOperation());
  }

  /**
   * Queues a visibility operation with clear set, which calls clearVisibility. Its tag is 0, so
   * deferOperation diverts it only if customQueryHost contains view 0.
   */
  public final void enqueueReset() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6420835)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6420835);
      return;
    }
    addBatchedOperation(new ViewVisibilityOperation(0, 0, true, false));
  }

  public final void enqueueLayout(int tag, ReadableArray args, MeasureCallback successCallback, MeasureCallback errorCallback) {
    if (PatchProxy.isSupport(new Object[]{tag, args, successCallback, errorCallback}, this, changeQuickRedirect, 14995813)) {
      PatchProxy.accessDispatch(new Object[]{tag, args, successCallback, errorCallback}, this, changeQuickRedirect, 14995813);
      return;
    }
    // The two callbacks are handed to dispatchLayout when the batch runs; LayoutOperation passes
    // errorCallback before successCallback.
    addBatchedOperation(new LayoutOperation(tag, args, successCallback, errorCallback));
  }

  public final void enqueueMeasureLayout(int tag, float originX, float originY, MeasureCallback callback) {
    if (PatchProxy.isSupport(new Object[]{tag, originX, originY, callback}, this, changeQuickRedirect, 7478455)) {
      PatchProxy.accessDispatch(new Object[]{tag, originX, originY, callback}, this, changeQuickRedirect, 7478455);
      return;
    }
    // Result arrives as target tag, x, y, width and height in dip, with x and y relative to this
    // view.
    addBatchedOperation(new MeasureLayoutOperation(tag, originX, originY, callback));
  }

  /**
   * Creation takes the non-batched path. When it is queued off the main thread, it runs ahead of
   * the batched operations of the same flushBatch snapshot.
   */
  public final void dispatchScheduled(MSCContext context, int rootTag, int tag, String name, @Nullable ListEventData props) {
    if (PatchProxy.isSupport(new Object[]{context, rootTag, tag, name, props}, this, changeQuickRedirect, 1043939)) {
      PatchProxy.accessDispatch(new Object[]{context, rootTag, tag, name, props}, this, changeQuickRedirect, 1043939);
      return;
    }
    enqueueNonBatched(new CreateViewOperation(context, rootTag, tag, name, props));
  }

  public final void enqueueLayoutUpdate(int tag, @Nullable int[] positions, @Nullable ViewLayoutHandle[] handles, @Nullable int[] sizes) {
    if (PatchProxy.isSupport(new Object[]{tag, positions, handles, sizes}, this, changeQuickRedirect, 13885489)) {
      PatchProxy.accessDispatch(new Object[]{tag, positions, handles, sizes}, this, changeQuickRedirect, 13885489);
      return;
    }
    // All three arrays may be null and are passed through unchanged to manageChildren.
    addBatchedOperation(new UpdateLayoutOperation(tag, positions, handles, sizes));
  }

  public final void enqueueMeasure(int tag, MeasureCallback callback) {
    if (PatchProxy.isSupport(new Object[]{tag, callback}, this, changeQuickRedirect, 5999194)) {
      PatchProxy.accessDispatch(new Object[]{tag, callback}, this, changeQuickRedirect, 5999194);
      return;
    }
    // Result order is 0, 0, width, height, x, y in dip. If the view is missing, the callback is
    // invoked with no arguments.
    addBatchedOperation(new MeasureOperation(tag, callback));
  }

  public final void enqueueMeasureInWindow(int tag, MeasureCallback callback) {
    if (PatchProxy.isSupport(new Object[]{tag, callback}, this, changeQuickRedirect, 11576635)) {
      PatchProxy.accessDispatch(new Object[]{tag, callback}, this, changeQuickRedirect, 11576635);
      return;
    }
    // Result order is x, y, width and height in dip. If the view is missing, the callback is
    // invoked with no arguments.
    addBatchedOperation(new MeasureInWindowOperation(tag, callback));
  }

  public final void enqueueCustomQuery(ReadableArray args, ReadableMap props, MeasureCallback callback, boolean useCustomQuery) {
    if (PatchProxy.isSupport(new Object[]{args, props, callback, (byte) (useCustomQuery ? 1 : 0)}, this, changeQuickRedirect, 11390473)) {
      PatchProxy.accessDispatch(new Object[]{args, props, callback, (byte) (useCustomQuery ? 1 : 0)}, this, changeQuickRedirect, 11390473);
      return;
    }
    // Not a ViewOperation, so deferOperation can divert it only during a layout pass, and the
    // drain methods never select it.
    addBatchedOperation(new CustomQueryOperation(args, props, callback, useCustomQuery));
  }

  public final void enqueueViewQuery(ReadableMap props, MeasureCallback callback) {
    if (PatchProxy.isSupport(new Object[]{props, callback}, this, changeQuickRedirect, 5467640)) {
      PatchProxy.accessDispatch(new Object[]{props, callback}, this, changeQuickRedirect, 5467640);
      return;
    }
    // The callback receives whatever queryViews returns, or no arguments if the lookup throws
    // NoSuchNativeViewException.
    addBatchedOperation(new ViewQueryOperation(props, callback));
  }

  /**
   * Returns false at once when customQueryHost is null. Outside a layout pass, a view operation
   * whose tag is inside customQueryHost is kept in deferredMeasureOperations. During a layout pass
   * any operation is kept in afterLayoutOperations. True means the caller must not queue the
   * operation elsewhere.
   */
  public final boolean deferOperation(UIOperation operation) {
    if (PatchProxy.isSupport(new Object[]{operation}, this, changeQuickRedirect, 4798863)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{operation}, this, changeQuickRedirect, 4798863);
    }
    if (customQueryHost == null) {
      return false;
    }
    if (!inLayout && operation instanceof ViewOperation && customQueryHost.containsView(((ViewOperation) operation).viewTag)) {
      deferredMeasureOperations.add(operation);
      return true;
    }
    if (inLayout) {
      afterLayoutOperations.add(operation);
      return true;
    }
    return false;
  }

  /**
   * The frame loop runs this queue unless batching is on. drainOperationsForViews can remove
   * entries from it by tag.
   */
  public ArrayDeque<UIOperation> uiOperations;
  /**
   * Filled by enqueueUiOperations when neither batching nor immediate is set. In this class it is
   * only emptied by drainOperationsForViews.
   */
  public ArrayDeque<UIOperation> deferredUiOperations;

  /**
   * Command addressed by an int id. execute logs failures, while perform rethrows them so that the
   * retry path in flushBatch can react.
   */
  @Deprecated
  public final class IntCommandOperation extends ViewOperation implements RetryableOperation {
    public int retryCount;
    public int commandId;
    @Nullable
    public ReadableArray args;

    @UiThread
    @Override
    public final int getRetryCount() {
      // Zero until the first retryable failure and one afterwards, which is how flushBatch allows
      // exactly one retry.
      return retryCount;
    }

    @UiThread
    @Override
    public final void incrementRetry() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15124901)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15124901);
        return;
      }
      retryCount++;
    }

    public IntCommandOperation(int tag, int commandId, @Nullable ReadableArray args) {
      super(tag);
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag, commandId, args}, this, changeQuickRedirect, 8250897)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag, commandId, args}, this, changeQuickRedirect, 8250897);
        return;
      }
      this.retryCount = 0;
      this.commandId = commandId;
      this.args = args;
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1800528)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1800528);
        return;
      }
      // Any throwable is wrapped and logged, so a failing command on this path never marks the
      // queue fatal.
      try {
        getNativeViewHierarchyManager().dispatchIntCommand(this.viewTag, this.commandId, this.args);
      } catch (Throwable e) {
        ReactSoftException.logSoftException(TAG, new RuntimeException("Error dispatching View Command", e));
      }
    }

    @Override
    public final void perform() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13607376)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13607376);
        return;
      }
      // No catch here: a RetryableMountingLayerException reaches the retry logic in the batch
      // runnable.
      getNativeViewHierarchyManager().dispatchIntCommand(this.viewTag, this.commandId, this.args);
    }
  }

  /**
   * Same two-path behaviour as IntCommandOperation, but the command is named by a string.
   */
  public final class StringCommandOperation extends ViewOperation implements RetryableOperation {
    public int retryCount;
    public String command;
    @Nullable
    public ReadableArray args;

    @Override
    public final int getRetryCount() {
      return retryCount;
    }

    @UiThread
    @Override
    public final void incrementRetry() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8276252)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8276252);
        return;
      }
      retryCount++;
    }

    public StringCommandOperation(int tag, String command, @Nullable ReadableArray args) {
      super(tag);
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag, command, args}, this, changeQuickRedirect, 1074649)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag, command, args}, this, changeQuickRedirect, 1074649);
        return;
      }
      this.retryCount = 0;
      this.command = command;
      this.args = args;
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8555939)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8555939);
        return;
      }
      try {
        // Errors are logged as soft exceptions and never reach the fatal-error handling.
        getNativeViewHierarchyManager().dispatchStringCommand(this.viewTag, this.command, this.args);
      } catch (Throwable e) {
        ReactSoftException.logSoftException(TAG, new RuntimeException("Error dispatching View Command", e));
      }
    }

    @UiThread
    @Override
    public final void perform() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16734460)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16734460);
        return;
      }
      // Lets exceptions escape for the retry logic, as IntCommandOperation.perform does.
      getNativeViewHierarchyManager().dispatchStringCommand(this.viewTag, this.command, this.args);
    }
  }

  public final class ViewIndexOperation extends ViewOperation {
    public int index;

    public ViewIndexOperation(int tag, int index) {
      super(tag);
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag, index}, this, changeQuickRedirect, 4977858)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag, index}, this, changeQuickRedirect, 4977858);
      } else {
        this.index = index;
      }
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13729772)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13729772);
        return;
      }
      // Moves the view to the given index through the hierarchy manager.
      getNativeViewHierarchyManager().updateViewIndex(this.viewTag, this.index);
    }
  }

  public final class ViewVisibilityOperation extends ViewOperation {
    public int index;
    public boolean clear;
    public boolean visible;

    public ViewVisibilityOperation(int tag, int index, boolean clear, boolean visible) {
      super(tag);
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag, index, (byte) (clear ? 1 : 0), (byte) (visible ? 1 : 0)}, this, changeQuickRedirect, 5717415)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag, index, (byte) (clear ? 1 : 0), (byte) (visible ? 1 : 0)}, this, changeQuickRedirect, 5717415);
        return;
      }
      this.index = index;
      this.clear = clear;
      this.visible = visible;
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8390116)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8390116);
        return;
      }
      // When clear is set, the tag, index and visible values are ignored, and the manager's
      // clearVisibility runs instead.
      if (!this.clear) {
        getNativeViewHierarchyManager().setVisibility(this.viewTag, this.index, this.visible);
      } else {
        getNativeViewHierarchyManager().clearVisibility();
      }
    }
  }

  public final class ViewBoundsOperation extends ViewOperation {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public String name;

    public ViewBoundsOperation(int tag, int left, int top, int right, int bottom, String name) {
      super(tag);
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag, left, top, right, bottom, name}, this, changeQuickRedirect, 7781222)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag, left, top, right, bottom, name}, this, changeQuickRedirect, 7781222);
        return;
      }
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
      this.name = name;
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11268329)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11268329);
        return;
      }
      // Bounds are passed in the order left, top, right, bottom, together with the name.
      getNativeViewHierarchyManager().updateViewBounds(this.viewTag, this.left, this.top, this.right, this.bottom, this.name);
    }
  }

  public final class ViewRemoveOperation extends ViewOperation {

    public ViewRemoveOperation(int tag) {
      super(tag);
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag}, this, changeQuickRedirect, 10366776)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag}, this, changeQuickRedirect, 10366776);
      }
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8528390)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8528390);
        return;
      }
      // Removes the view with this operation's tag through the hierarchy manager.
      getNativeViewHierarchyManager().removeView(this.viewTag);
    }
  }

  public final class ViewPropertyOperation extends ViewOperation {
    public ListEventData style;
    public String name;

    public ViewPropertyOperation(int tag, String name, ListEventData style) {
      super(tag);
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag, name, style}, this, changeQuickRedirect, 14369272)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag, name, style}, this, changeQuickRedirect, 14369272);
      } else {
        this.style = style;
        this.name = name;
      }
    }

    public final ListEventData getStyle() {
      return this.style;
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12315243)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12315243);
        return;
      }
      // Applies the named property with the given style data to the view with this tag.
      getNativeViewHierarchyManager().updateProperty(this.viewTag, this.name, this.style);
    }
  }

  public final class ViewStyleOperation extends ViewOperation {
    public int rootTag;
    public int parentTag;
    public int position;
    public int flags;
    public int mode;
    public int count;
    public String styleName;

    public ViewStyleOperation(int rootTag, int parentTag, int tag, int position, int flags, int mode, int count, String styleName) {
      super(tag);
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, rootTag, parentTag, tag, position, flags, mode, count, styleName}, this, changeQuickRedirect, 4617706)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, rootTag, parentTag, tag, position, flags, mode, count, styleName}, this, changeQuickRedirect, 4617706);
        return;
      }
      this.rootTag = rootTag;
      this.parentTag = parentTag;
      this.position = position;
      this.flags = flags;
      this.mode = mode;
      this.count = count;
      this.styleName = styleName;
    }

    public final int getCount() {
      return this.count;
    }

    public final int getParentTag() {
      return this.parentTag;
    }

    public final int getMode() {
      return this.mode;
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8394577)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8394577);
        return;
      }
      // rootTag is kept on the operation but not passed to updateViewStyle. The call receives the
      // parent tag first and this view's tag second.
      getNativeViewHierarchyManager().updateViewStyle(this.parentTag, this.viewTag, this.position, this.flags, this.mode, this.count, this.styleName);
    }

    public final int getPosition() {
      return this.position;
    }

    public final int getFlags() {
      return this.flags;
    }

  }

  /**
   * Not tied to a view tag, so it is never drained by tag.
   */
  public final class ViewQueryOperation implements UIOperation {

    public ReadableMap props;
    public MeasureCallback callback;

    public ViewQueryOperation(ReadableMap props, MeasureCallback callback) {
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, props, callback}, this, changeQuickRedirect, 1197329)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, props, callback}, this, changeQuickRedirect, 1197329);
      } else {
        this.props = props;
        this.callback = callback;
      }
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3195387)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3195387);
        return;
      }
      try {
        // A lookup failure becomes a callback with no arguments rather than an exception.
        Object[] results = getNativeViewHierarchyManager().queryViews(this.props);
        this.callback.invoke(results);
      } catch (NoSuchNativeViewException e) {
        this.callback.invoke();
      }
    }
  }

  /**
   * Selects views with the default manager and can overlay results from the manager of
   * customQueryHost.
   */
  public final class CustomQueryOperation implements UIOperation {

    public ReadableArray args;
    public ReadableMap props;
    public MeasureCallback callback;
    public boolean useCustomQuery;

    public CustomQueryOperation(ReadableArray args, ReadableMap props, MeasureCallback callback, boolean useCustomQuery) {
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, args, props, callback, (byte) (useCustomQuery ? 1 : 0)}, this, changeQuickRedirect, 2274542)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, args, props, callback, (byte) (useCustomQuery ? 1 : 0)}, this, changeQuickRedirect, 2274542);
      } else {
        this.args = args;
        this.props = props;
        this.callback = callback;
        this.useCustomQuery = useCustomQuery;
      }
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11939860)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11939860);
        return;
      }
      NativeViewHierarchyManager manager;
      Object[] results;
      try {
        manager = getNativeViewHierarchyManager();
        results = manager.selectViews(this.args, this.props);
        if (this.useCustomQuery && customQueryHost != null) {
          // Non-null results of the custom manager replace the default ones
          try {
            View rootView = manager.resolveView(manager.getRootViewTag());
            NativeViewHierarchyManager customManager = customQueryHost.getNativeViewHierarchyManager();
            if (customManager != null) {
              Object[] customResults = customManager.customQuery(rootView, this.args, this.props);
              // Merge applies only when both arrays exist and have the same length. Example:
              // default results [a, b, c] and custom results [null, x, null] give [a, x, c]. Any
              // length mismatch leaves the default results untouched.
              if (results != null && customResults != null && results.length == customResults.length) {
                for (int index = 0; index < results.length; ++index) {
                  if (customResults[index] != null) {
                    results[index] = customResults[index];
                  }
                }
              }
            }
          } catch (Exception e) {
            // A failure in the custom step is reported, and the default results are still
            // delivered below.
            MSCLogger.reportArgs("UIViewOperationQueue customQuery error", this.args, this.props);
          }
        }

        this.callback.invoke(results);
      } catch (NoSuchNativeViewException e) {
        e.printStackTrace();
        this.callback.invoke();
      }
    }
  }

  /**
   * Builds a native view from the context, root tag, tag, name and props. dispatchScheduled sends
   * it through the non-batched path.
   */
  public final class CreateViewOperation extends ViewOperation {
    public MSCContext context;
    public String name;
    @Nullable
    public ListEventData props;
    public int rootTag;

    public final String getName() {
      return this.name;
    }

    public final ListEventData getProps() {
      return this.props;
    }

    public CreateViewOperation(MSCContext context, int rootViewTag, int viewTag, String name, @Nullable ListEventData props) {
      super(viewTag);
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, context, rootViewTag, viewTag, name, props}, this, changeQuickRedirect, 3150369)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, context, rootViewTag, viewTag, name, props}, this, changeQuickRedirect, 3150369);
        return;
      }
      this.context = context;
      this.name = name;
      this.props = props;
      rootTag = rootViewTag;
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5992535)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5992535);
        return;
      }
      // Passes the root tag, view tag, name and props to createView.
      getNativeViewHierarchyManager().createView(this.context, this.rootTag, this.viewTag, this.name, this.props);
    }

    public final MSCContext getContext() {
      return context;
    }
  }

  /**
   * Not a ViewOperation, so neither deferOperation nor the drain methods select it by tag,
   * although it carries a viewTag.
   */
  public final class MeasureInWindowOperation implements UIOperation {
    public int viewTag;
    public MeasureCallback callback;

    public MeasureInWindowOperation(int tag, MeasureCallback callback) {
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag, callback}, this, changeQuickRedirect, 13671396)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag, callback}, this, changeQuickRedirect, 13671396);
      } else {
        this.viewTag = tag;
        this.callback = callback;
      }
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3208923)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3208923);
        return;
      }
      try {
        // Fills the shared tmpLocation, which holds pixels, with the view's window position and
        // size. A missing view gives a no-argument callback and no conversion.
        getNativeViewHierarchyManager().measureInWindow(this.viewTag, tmpLocation);
      } catch (NoSuchNativeViewException e) {
        this.callback.invoke();
        return;
      }

      float x = DimensionUtil.toDip(tmpLocation[0]);
      float y = DimensionUtil.toDip(tmpLocation[1]);
      float width = DimensionUtil.toDip(tmpLocation[2]);
      float height = DimensionUtil.toDip(tmpLocation[3]);
      this.callback.invoke(x, y, width, height);
    }
  }

  /**
   * Not a ViewOperation, so deferOperation can divert it only during a layout pass.
   */
  public final class MeasureOperation implements UIOperation {

    public int viewTag;
    public MeasureCallback callback;

    public MeasureOperation(int tag, MeasureCallback callback) {
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag, callback}, this, changeQuickRedirect, 8570961)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag, callback}, this, changeQuickRedirect, 8570961);
      } else {
        this.viewTag = tag;
        this.callback = callback;
      }
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5026257)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5026257);
        return;
      }
      try {
        getNativeViewHierarchyManager().measure(this.viewTag, tmpLocation);
      } catch (NoSuchNativeViewException e) {
        this.callback.invoke();
        return;
      }

      // Each pixel value from tmpLocation is converted to dip. The callback puts width and height
      // before x and y, after two leading zeros.
      float x = DimensionUtil.toDip(tmpLocation[0]);
      float y = DimensionUtil.toDip(tmpLocation[1]);
      float width = DimensionUtil.toDip(tmpLocation[2]);
      float height = DimensionUtil.toDip(tmpLocation[3]);
      this.callback.invoke(0, 0, width, height, x, y);
    }
  }

  /**
   * Measures one view, finds a target tag from the given origin, measures the target, and reports
   * the target's size and its position relative to the first view.
   */
  public final class MeasureLayoutOperation implements UIOperation {
    public int viewTag;
    public float originX;
    public float originY;
    public MeasureCallback callback;

    public MeasureLayoutOperation(int tag, float originX, float originY, MeasureCallback callback) {
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag, originX, originY, callback}, this, changeQuickRedirect, 1089370)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag, originX, originY, callback}, this, changeQuickRedirect, 1089370);
      } else {
        this.viewTag = tag;
        this.originX = originX;
        this.originY = originY;
        this.callback = callback;
      }
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 725581)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 725581);
        return;
      }
      try {
        // Failures here are caught as IllegalViewOperationException and answered with a
        // no-argument callback.
        getNativeViewHierarchyManager().measure(this.viewTag, tmpLocation);
      } catch (IllegalViewOperationException e) {
        this.callback.invoke();
        return;
      }

      // The source position is saved before the second measure call overwrites tmpLocation.
      float sourceX = tmpLocation[0];
      float sourceY = tmpLocation[1];
      int targetTag = getNativeViewHierarchyManager().findTargetTag(this.viewTag, this.originX, this.originY);

      try {
        getNativeViewHierarchyManager().measure(targetTag, tmpLocation);
      } catch (IllegalViewOperationException e) {
        this.callback.invoke();
        return;
      }

      // Position of the target relative to the measured view
      float x = DimensionUtil.toDip(tmpLocation[0] - sourceX);
      // Example: source at (100, 200) px and target at (150, 260) px give toDip(50) and toDip(60).
      // Width and height are the target's own size.
      float y = DimensionUtil.toDip(tmpLocation[1] - sourceY);
      float width = DimensionUtil.toDip(tmpLocation[2]);
      float height = DimensionUtil.toDip(tmpLocation[3]);
      this.callback.invoke(targetTag, x, y, width, height);
    }
  }

  /**
   * Gives the callback direct access to the hierarchy manager at the moment the batch runs.
   */
  public final class CallbackOperation implements UIOperation {
    public ViewCallback callback;

    public CallbackOperation(ViewCallback callback) {
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, callback}, this, changeQuickRedirect, 14604567)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, callback}, this, changeQuickRedirect, 14604567);
        return;
      }
      this.callback = callback;
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11898260)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11898260);
        return;
      }
      this.callback.execute(getNativeViewHierarchyManager());
    }
  }

  /**
   * Passes args, errorCallback and then successCallback to dispatchLayout.
   */
  public final class LayoutOperation extends ViewOperation {
    public ReadableArray args;
    public MeasureCallback successCallback;
    public MeasureCallback errorCallback;

    public LayoutOperation(int tag, ReadableArray args, MeasureCallback successCallback, MeasureCallback errorCallback) {
      super(tag);
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag, args, successCallback, errorCallback}, this, changeQuickRedirect, 15416629)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag, args, successCallback, errorCallback}, this, changeQuickRedirect, 15416629);
        return;
      }
      this.args = args;
      this.successCallback = successCallback;
      this.errorCallback = errorCallback;
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12369989)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12369989);
        return;
      }
      // The callback arguments are passed error first, in the order dispatchLayout declares them.
      getNativeViewHierarchyManager().dispatchLayout(this.viewTag, this.args, this.errorCallback, this.successCallback);
    }
  }

  /**
   * Holds child changes for one parent view. Any of the three arrays may be null.
   */
  public final class UpdateLayoutOperation extends ViewOperation {
    @Nullable
    public int[] positions;
    @Nullable
    public ViewLayoutHandle[] handles;
    @Nullable
    public int[] sizes;

    @Nullable
    public final int[] getPositions() {
      return this.positions;
    }

    @Nullable
    public final int[] getSizes() {
      return this.sizes;
    }

    @Nullable
    public final ViewLayoutHandle[] getHandles() {
      return this.handles;
    }

    public UpdateLayoutOperation(int tag, @Nullable int[] positions, @Nullable ViewLayoutHandle[] handles, @Nullable int[] sizes) {
      super(tag);
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag, positions, handles, sizes}, this, changeQuickRedirect, 14913983)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag, positions, handles, sizes}, this, changeQuickRedirect, 14913983);
        return;
      }
      this.positions = positions;
      this.handles = handles;
      this.sizes = sizes;
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15662962)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15662962);
        return;
      }
      // The arrays are passed through unchanged to manageChildren, keyed by this view's tag.
      getNativeViewHierarchyManager().manageChildren(this.viewTag, this.positions, this.handles, this.sizes);
    }
  }

  /**
   * Carries an arbitrary value for one view; updateObject decides how it is applied.
   */
  public final class ObjectUpdateOperation extends ViewOperation {
    public Object value;

    public ObjectUpdateOperation(int tag, Object value) {
      super(tag);
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this, tag, value}, this, changeQuickRedirect, 9143329)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this, tag, value}, this, changeQuickRedirect, 9143329);
        return;
      }
      this.value = value;
    }

    public final Object getValue() {
      return this.value;
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6978265)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6978265);
        return;
      }
      getNativeViewHierarchyManager().updateObject(this.viewTag, this.value);
    }
  }

  /**
   * Has no view tag, so it can be diverted only during a layout pass, and it is never drained.
   */
  public final class ResetOperation implements UIOperation {

    public ResetOperation() {
      if (PatchProxy.isSupport(new Object[]{UIViewOperationQueue.this}, this, changeQuickRedirect, 10488575)) {
        PatchProxy.accessDispatch(new Object[]{UIViewOperationQueue.this}, this, changeQuickRedirect, 10488575);
      }
    }

    @Override
    public final void execute() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10144941)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10144941);
        return;
      }
      // Delegates to reset on the hierarchy manager.
      getNativeViewHierarchyManager().reset();
    }
  }

  /**
   * Off by default. See setBatching for how it changes routing and frame processing.
   */
  public boolean batching;

  /**
   * Returns the manager field itself, which may be null. Only WxsCacheOperation checks for null
   * before using it.
   */
  public NativeViewHierarchyManager getNativeViewHierarchyManager() {
    return this.nativeViewHierarchyManager;
  }

  /**
   * Created in the constructor with the resolved budget. startFrameDispatch and stopFrameDispatch
   * post and remove it.
   */
  public NonBatchedDispatcher frameDispatcher;

  public NativeViewHierarchyManager nativeViewHierarchyManager;
  /**
   * While null, deferOperation never defers and CustomQueryOperation skips the custom merge.
   */
  public CustomQueryHost customQueryHost;
}
