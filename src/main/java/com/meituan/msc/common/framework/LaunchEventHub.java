/*
 * Fans events out to listener lists: the MSCLaunchListener, NativeViewHost and ViewBinder lists
 * loaded through ServiceLoaderManager, feedback blocks added at runtime, and report listeners.
 * Each relay field implements a listener interface itself and turns a call into a ListenerTask
 * subclass holding its arguments. dispatch then walks the target list, sets each listener as the
 * task's value and runs the task, so one task object serves the whole list. A throw from one
 * listener goes to DebugHelper and the loop moves on. getInstance creates the single hub and loads
 * its services before publishing it.
 */
package com.meituan.msc.common.framework;

import android.app.Activity;
import android.os.IBinder;
import android.view.ViewGroup;

import com.meituan.android.common.weaver.interfaces.feedbackblock.FeedbackBlock;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.utils.CollectionUtils;
import com.meituan.msc.lib.interfaces.MSCLaunchListener;
import com.meituan.msc.lib.interfaces.NativeViewHost;
import com.meituan.msc.lib.interfaces.ViewBinder;
import com.meituan.msc.modules.devtools.DebugHelper;
import com.meituan.msc.modules.reporter.MetricsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LaunchEventHub {
    /**
     * Patch hook: when PatchProxy.isSupport matches a method's id, accessDispatch replaces that
     * method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked read in getInstance never sees a hub published before its
     * fields are written.
     */
    public static volatile LaunchEventHub instance;
    /**
     * Set by loadServices; each of the three loaded lists stays unset if loading fails before
     * reaching it.
     */
    public List<MSCLaunchListener> launchListeners;
    /**
     * Handed out as a single MSCLaunchListener; each call on it reaches every entry of
     * launchListeners.
     */
    public MSCLaunchListener launchRelay;
    public List<NativeViewHost> serviceListeners;
    public ServiceEventRelay serviceRelay;
    /**
     * Copy-on-write, so a block added or removed while dispatch iterates does not affect that
     * pass; addFeedbackBlock keeps out null and duplicates.
     */
    public CopyOnWriteArrayList feedbackBlocks;
    public ReportRelay reportRelay;
    public ArrayList reporterListeners;
    /**
     * Every string given to reportRelay is appended here as a MetricsReporter.Entry before report
     * listeners are called.
     */
    public ConcurrentLinkedQueue reportQueue;
    public List<ViewBinder> bindListeners;
    public ViewBinder bindRelay;

    /**
     * Carries one launch event's app id, message and extras to MSCLaunchListener.onLaunchEvent.
     */
    static final class LaunchEventTask extends ListenerTask {
        public final String appId;
        public final String message;
        public final Map extras;

        LaunchEventTask(String str, String str2, Map map) {
            this.appId = str;
            this.message = str2;
            this.extras = map;
        }

        public final void deliver(Object obj) {
            ((MSCLaunchListener) obj).onLaunchEvent(this.appId, this.message, this.extras);
        }
    }

    /**
     * Delivers an app id and error message to MSCLaunchListener.onLaunchError.
     */
    static final class LaunchErrorTask extends ListenerTask {
        public final String appId;
        public final String message;

        LaunchErrorTask(String str, String str2) {
            this.appId = str;
            this.message = str2;
        }

        public final void deliver(Object obj) {
            ((MSCLaunchListener) obj).onLaunchError(this.appId, this.message);
        }
    }

    /**
     * Queues each report, then passes the same string to every entry of reporterListeners through
     * a ReportTask.
     */
    final class ReportRelay extends ReportListener {
        private LaunchEventHub host;

        ReportRelay(LaunchEventHub launchEventHub) {
            this.host = launchEventHub;
        }

        public final void report(String str) {
            this.host.reportQueue.add(new MetricsReporter.Entry(str));
            LaunchEventHub launchEventHub = this.host;
            launchEventHub.dispatch(launchEventHub.reporterListeners, new ReportTask(str));
        }
    }

    static final class LaunchStartedTask extends ListenerTask {
        public final String appId;

        LaunchStartedTask(String str) {
            this.appId = str;
        }

        public final void deliver(Object obj) {
            ((MSCLaunchListener) obj).onLaunchStart(this.appId);
        }
    }

    static final class ReportTask extends ListenerTask {
        private final String message;

        ReportTask(String str) {
            this.message = str;
        }

        public final void deliver(Object obj) {
            ((ReportListener) obj).report(this.message);
        }
    }

    /**
     * Each NativeViewHost call is wrapped in a task that makes the same call, with the same
     * arguments, on every entry of serviceListeners; for example, showPage becomes a
     * ServiceRegisteredTask and hidePage a ServiceConnectedTask.
     */
    static final class ServiceEventRelay implements NativeViewHost {
        private LaunchEventHub host;

        ServiceEventRelay(LaunchEventHub launchEventHub) {
            this.host = launchEventHub;
        }

        public final void showPage(String str, IBinder iBinder) {
            LaunchEventHub launchEventHub = this.host;
            launchEventHub.dispatch(launchEventHub.serviceListeners, new ServiceRegisteredTask(str, iBinder));
        }

        public final void detachView(String str, String str2, IBinder iBinder) {
            LaunchEventHub launchEventHub = this.host;
            launchEventHub.dispatch(launchEventHub.serviceListeners, new ServiceBoundTask(str, str2, iBinder));
        }

        public final void hidePage(String str, IBinder iBinder) {
            LaunchEventHub launchEventHub = this.host;
            launchEventHub.dispatch(launchEventHub.serviceListeners, new ServiceConnectedTask(str, iBinder));
        }

        public final void removeView(String str, String str2, IBinder iBinder) {
            LaunchEventHub launchEventHub = this.host;
            launchEventHub.dispatch(launchEventHub.serviceListeners, new ServiceDisconnectedTask(str, str2, iBinder));
        }

        public final void attachView(String str, String str2, ViewGroup viewGroup) {
            LaunchEventHub launchEventHub = this.host;
            launchEventHub.dispatch(launchEventHub.serviceListeners, new ViewAttachedTask(str, str2, viewGroup));
        }

        static final class ViewAttachedTask extends ListenerTask {
            public final String appId;
            public final String pageId;
            public final ViewGroup container;

            ViewAttachedTask(String str, String str2, ViewGroup viewGroup) {
                this.appId = str;
                this.pageId = str2;
                this.container = viewGroup;
            }

            public final void deliver(Object obj) {
                ((NativeViewHost) obj).attachView(this.appId, this.pageId, this.container);
            }
        }

        static final class ServiceRegisteredTask extends ListenerTask {
            public final String appId;
            public final IBinder binder;

            ServiceRegisteredTask(String str, IBinder iBinder) {
                this.appId = str;
                this.binder = iBinder;
            }

            public final void deliver(Object obj) {
                ((NativeViewHost) obj).showPage(this.appId, this.binder);
            }
        }

        static final class ServiceConnectedTask extends ListenerTask {
            public final String appId;
            public final IBinder binder;

            ServiceConnectedTask(String str, IBinder iBinder) {
                this.appId = str;
                this.binder = iBinder;
            }

            public final void deliver(Object obj) {
                ((NativeViewHost) obj).hidePage(this.appId, this.binder);
            }
        }

        static final class ServiceDisconnectedTask extends ListenerTask {
            public final String appId;
            public final String pageId;
            public final IBinder binder;

            ServiceDisconnectedTask(String str, String str2, IBinder iBinder) {
                this.appId = str;
                this.pageId = str2;
                this.binder = iBinder;
            }

            public final void deliver(Object obj) {
                ((NativeViewHost) obj).removeView(this.appId, this.pageId, this.binder);
            }
        }

        static final class ServiceBoundTask extends ListenerTask {
            public final String appId;
            public final String pageId;
            public final IBinder binder;

            ServiceBoundTask(String str, String str2, IBinder iBinder) {
                this.appId = str;
                this.pageId = str2;
                this.binder = iBinder;
            }

            public final void deliver(Object obj) {
                ((NativeViewHost) obj).detachView(this.appId, this.pageId, this.binder);
            }
        }
    }

    /**
     * Base of every task here: dispatch writes the current listener into value and then calls run,
     * so value is shared state and one task instance should be dispatched from one thread at a
     * time.
     */
    public abstract static class ListenerTask<T> implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The listener being served; null until dispatch assigns it.
         */
        public T value;

        public abstract void deliver(T obj);

        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5561595)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5561595);
            } else if (this.value != null) {
                deliver(this.value);
            }
        }
    }

    /**
     * Carries a bind request to ViewBinder.bindView for each entry of bindListeners.
     */
    static final class ServiceAttachTask extends ListenerTask {
        public final String appId;
        public final String pageId;
        public final IBinder binder;

        ServiceAttachTask(String str, String str2, IBinder iBinder) {
            this.appId = str;
            this.pageId = str2;
            this.binder = iBinder;
        }

        public final void deliver(Object obj) {
            ((ViewBinder) obj).bindView(this.appId, this.pageId, this.binder);
        }
    }

    static {
        PaladinReporter.reportId(8204251468711360081L);
    }

    /**
     * Builds every relay and the empty report and feedback lists; the three service lists are
     * filled only by loadServices, which getInstance calls right after.
     */
    public LaunchEventHub() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LaunchEventHub.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14328496)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14328496);
            return;
        }
        this.reporterListeners = new ArrayList();
        this.feedbackBlocks = new CopyOnWriteArrayList();
        this.serviceRelay = new ServiceEventRelay(this);
        // The relay reads launchListeners at each call, not at construction, so it sees the lists
        // loadServices sets afterwards.
        this.launchRelay = new MSCLaunchListener() {
            public final void onLaunchStart(String str) {
                dispatch(launchListeners, new LaunchStartedTask(str));
            }

            public final void onLaunchError(String str, String str2) {
                dispatch(launchListeners, new LaunchErrorTask(str, str2));
            }

            public final void onLaunchEvent(String str, String str2, Map<String, Object> map) {
                dispatch(launchListeners, new LaunchEventTask(str, str2, map));
            }
        };
        this.reportQueue = new ConcurrentLinkedQueue();
        this.reportRelay = new ReportRelay(this);
        // Same pattern for ViewBinder: each bindView call becomes a ServiceAttachTask over
        // bindListeners.
        this.bindRelay = new ViewBinder() {
            public final void bindView(String str, String str2, IBinder iBinder) {
                dispatch(bindListeners, new ServiceAttachTask(str, str2, iBinder));
            }
        };
    }

    /**
     * Double-checked locking: the hub is built and its services loaded under the class lock, and
     * only then assigned to instance, so other threads get a hub whose listener lists are already
     * set.
     */
    public static LaunchEventHub getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15634402)) {
            return (LaunchEventHub) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15634402);
        }
        if (instance == null) {
            synchronized (LaunchEventHub.class) {
                if (instance == null) {
                    LaunchEventHub launchEventHub = new LaunchEventHub();
                    launchEventHub.loadServices();
                    instance = launchEventHub;
                }
            }
        }
        return instance;
    }

    /**
     * Runs the task once per list entry. With [a, b] where a throws, value is set to a, the throw
     * goes to DebugHelper, then value is set to b and b is delivered; afterwards value still
     * points at b.
     */
    public final <T> void dispatch(List<T> list, ListenerTask<T> listenerTask) {
        Object[] objArr = {list, listenerTask};
        ChangeQuickRedirect changeQuickRedirect = LaunchEventHub.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4070527)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4070527);
        } else if (!CollectionUtils.isEmpty(list)) {
            for (T t : list) {
                try {
                    listenerTask.value = t;
                    listenerTask.run();
                } catch (Throwable th) {
                    DebugHelper.handleThrowable(th);
                }
            }
        }
    }

    public final void loadServices() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11974413)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11974413);
            return;
        }
        // The three loads run in order in one try: if the second throws, serviceListeners is
        // already set while launchListeners and bindListeners keep their prior values, and the
        // failure is only printed.
        try {
            this.serviceListeners = ServiceLoaderManager.loadServices(NativeViewHost.class, null);
            this.launchListeners = ServiceLoaderManager.loadServices(MSCLaunchListener.class, null);
            this.bindListeners = ServiceLoaderManager.loadServices(ViewBinder.class, null);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Ignores null and a block already present, so each block is called at most once per
     * notification.
     */
    public final void addFeedbackBlock(FeedbackBlock feedbackBlock) {
        if (PatchProxy.isSupport(new Object[]{feedbackBlock}, this, changeQuickRedirect, 13889762)) {
            PatchProxy.accessDispatch(new Object[]{feedbackBlock}, this, changeQuickRedirect, 13889762);
        } else if (feedbackBlock != null && !this.feedbackBlocks.contains(feedbackBlock)) {
            this.feedbackBlocks.add(feedbackBlock);
        }
    }

    /**
     * Builds one ActivityFeedbackTask and runs it against every registered block, whose onFeedback
     * takes none of the given arguments.
     */
    public final void notifyActivityFeedback(Activity activity, String str, String str2, boolean z, String str3) {
        Object[] objArr = {activity, str, str2, new Byte(z ? (byte) 1 : 0), str3, null};
        ChangeQuickRedirect changeQuickRedirect = LaunchEventHub.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9828978)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9828978);
        } else {
            dispatch(this.feedbackBlocks, new ActivityFeedbackTask(activity, str, str2, z, str3));
        }
    }

    /**
     * Null is ignored; removing a block that is not registered leaves the list unchanged.
     */
    public final void removeFeedbackBlock(FeedbackBlock feedbackBlock) {
        if (PatchProxy.isSupport(new Object[]{feedbackBlock}, this, changeQuickRedirect, 2543562)) {
            PatchProxy.accessDispatch(new Object[]{feedbackBlock}, this, changeQuickRedirect, 2543562);
        } else if (feedbackBlock != null) {
            this.feedbackBlocks.remove(feedbackBlock);
        }
    }
}
