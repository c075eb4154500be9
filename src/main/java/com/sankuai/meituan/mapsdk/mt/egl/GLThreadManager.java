/*
 * Shares one GLThread among several map controllers and routes their lifecycle events to it.
 * Controllers are held by weak reference in registration order, and the thread and native pointer
 * are read from the first live one; leading cleared references are dropped during that lookup.
 * createGlThread must run before the other calls, because until then getGLThread returns null and
 * they leave the thread untouched. createGlThread raises the thread's render count for each later
 * controller, and onDestroy lowers it and ends the thread at zero. Pause and stop act only for the
 * controller the thread currently serves, which updateMapInGLThread sets, while resume unloads
 * every other live map.
 */
package com.sankuai.meituan.mapsdk.mt.egl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mt.MTMapController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class GLThreadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Registration order decides which controller supplies the shared thread. createGlThread
     * appends without checking for duplicates, and entries whose referent was collected stay until
     * a scan removes them.
     */
    public ArrayList<WeakReference<MTMapController>> mapControllerRefs;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8602693957169106999L);
    }

    public GLThreadManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GLThreadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8507762)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8507762);
        } else {
            this.mapControllerRefs = new ArrayList<>();
        }
    }

    /**
     * getGLThread runs before the new reference is added, so the first controller finds no thread.
     * It builds one with its own renderer, makes it the native map's event queue, sets
     * render-when-dirty and starts it. Each later controller, for example B after A, reuses A's
     * thread and raises its render count, which leaves the list as [A, B].
     */
    public final GLThread createGlThread(MTMapController mapController) {
        ChangeQuickRedirect changeQuickRedirect = GLThreadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{mapController}, this, changeQuickRedirect, 14868390)) {
            return (GLThread) PatchProxy.accessDispatch(new Object[]{mapController}, this, changeQuickRedirect, 14868390);
        }
        StringBuilder m = new StringBuilder("[SharedEngineManager] createGlThread: mapControllerHashCode=");
        m.append(mapController.hashCode());
        LogUtil.f(m.toString());
        GLThread glThread = getGLThread();
        if (glThread == null) {
            StringBuilder m2 = new StringBuilder("[SharedEngineManager] createGlThread: create new GLThread, mapControllerHashCode=");
            m2.append(mapController.hashCode());
            LogUtil.f(m2.toString());
            GLThread glThread2 = new GLThread(mapController, mapController.getRenderer());
            mapController.getNativeMap().setEventQueue(glThread2);
            glThread2.setRenderModeWhenDirty();
            glThread2.start();
            glThread = glThread2;
        } else {
            StringBuilder m3 = new StringBuilder("[SharedEngineManager] createGlThread: glThread.incRefCount, mapControllerHashCode=");
            m3.append(mapController.hashCode());
            LogUtil.f(m3.toString());
            glThread.incrementRenderCount();
        }
        this.mapControllerRefs.add(new WeakReference<>(mapController));
        return glThread;
    }

    /**
     * Cleared references are removed only until the first live one is found, so stale entries
     * after it stay. For example, [cleared, A, cleared] becomes [A, cleared] and A's thread is
     * returned. An empty or fully cleared list gives null.
     */
    public final GLThread getGLThread() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GLThreadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7136435)) {
            return (GLThread) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7136435);
        }
        StringBuilder m = new StringBuilder("[SharedEngineManager] getGLThread: mapControllerPoolSize=");
        m.append(this.mapControllerRefs.size());
        LogUtil.f(m.toString());
        if (this.mapControllerRefs.isEmpty()) {
            return null;
        }
        // The first live controller owns the shared GL thread; drop cleared references on the way
        Iterator it = this.mapControllerRefs.iterator();
        while (it.hasNext()) {
            WeakReference weakReference = (WeakReference) it.next();
            if (weakReference != null && weakReference.get() != null) {
                return ((MTMapController) weakReference.get()).getGLThread();
            }
            it.remove();
        }
        return null;
    }

    /**
     * Uses the same front-to-back scan as getGLThread and returns 0 when no live controller
     * remains.
     */
    public final long getNativePtr() {
        ChangeQuickRedirect changeQuickRedirect = GLThreadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13005609)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13005609)).longValue();
        }
        Iterator it = this.mapControllerRefs.iterator();
        while (it.hasNext()) {
            WeakReference weakReference = (WeakReference) it.next();
            if (weakReference == null || weakReference.get() == null) {
                it.remove();
            } else {
                return ((MTMapController) weakReference.get()).getNativeMap().getNativePtr();
            }
        }
        return 0;
    }

    /**
     * The thread is fetched before this controller is removed, so it is still found when this
     * controller is the first live entry. For example, with A and B registered and a render count
     * of 2, destroying B lowers the count to 1 and leaves [A]; destroying A lowers it to 0, calls
     * the thread's onDestroy and empties the list. When no thread is found, the list is left as it
     * is.
     */
    public final void onDestroy(MTMapController mapController) {
        ChangeQuickRedirect changeQuickRedirect = GLThreadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{mapController}, this, changeQuickRedirect, 8667904)) {
            PatchProxy.accessDispatch(new Object[]{mapController}, this, changeQuickRedirect, 8667904);
            return;
        }
        GLThread gLThread = getGLThread();
        StringBuilder sb = new StringBuilder();
        sb.append("[SharedEngineManager] onDestroy: glThreadHashCode= ");
        sb.append(gLThread != null ? gLThread.hashCode() : 0);
        sb.append(", mapControllerHashCode= ");
        sb.append(mapController.hashCode());
        LogUtil.f(sb.toString());
        if (gLThread != null) {
            gLThread.decrementRenderCount();
            if (gLThread.getRenderCount() == 0) {
                StringBuilder m = new StringBuilder("[SharedEngineManager] onDestroy: glThread.requestExitAndWait(), mapControllerHashCode= ");
                m.append(mapController.hashCode());
                LogUtil.f(m.toString());
                gLThread.onDestroy();
            }
            // Removes every entry for this controller, duplicates included, along with cleared
            // references anywhere in the list.
            Iterator it = this.mapControllerRefs.iterator();
            while (it.hasNext()) {
                MTMapController mTMapController = (MTMapController) ((WeakReference) it.next()).get();
                if (mTMapController == null || mTMapController == mapController) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Does nothing without a native map. Only the controller the thread currently serves stops
     * native rendering and then pauses the thread; for any other controller the event is only
     * logged.
     */
    public final void onPause(MTMapController mapController) {
        ChangeQuickRedirect changeQuickRedirect = GLThreadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{mapController}, this, changeQuickRedirect, 9612236)) {
            PatchProxy.accessDispatch(new Object[]{mapController}, this, changeQuickRedirect, 9612236);
        } else if (mapController.getNativeMap() != null) {
            GLThread gLThread = getGLThread();
            StringBuilder sb = new StringBuilder();
            sb.append("onPause: glThreadHashCode= ");
            sb.append(gLThread != null ? gLThread.hashCode() : 0);
            sb.append(", mapControllerHashCode= ");
            sb.append(mapController.hashCode());
            String sb2 = sb.toString();
            if (gLThread != null) {
                if (mapController != gLThread.getMapController()) {
                    sb2 = sb2 + ",";
                } else {
                    StringBuilder m = new StringBuilder(sb2);
                    m.append("onPause: glThread.onPause(), ");
                    m.append("mapControllerHashCode= ");
                    m.append(mapController.hashCode());
                    sb2 = m.toString();
                    mapController.getNativeMap().stopRender();
                    gLThread.onPause();
                }
            }
            LogUtil.f("[SharedEngineManager] " + sb2);
        }
    }

    public final void onResume(MTMapController mapController) {
        ChangeQuickRedirect changeQuickRedirect = GLThreadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{mapController}, this, changeQuickRedirect, 7618452)) {
            PatchProxy.accessDispatch(new Object[]{mapController}, this, changeQuickRedirect, 7618452);
            return;
        }
        // Unload every other live map so only the resumed one renders on the shared engine
        StringBuilder sb = new StringBuilder();
        // Other live maps are unloaded, and their hash codes are collected as a comma-separated
        // list for the log. Cleared references are skipped here but not removed.
        if (!this.mapControllerRefs.isEmpty()) {
            Iterator it = this.mapControllerRefs.iterator();
            while (it.hasNext()) {
                WeakReference weakReference = (WeakReference) it.next();
                if (!(weakReference == null || weakReference.get() == null || weakReference.get() == mapController)) {
                    sb.append(((MTMapController) weakReference.get()).hashCode());
                    sb.append(",");
                    ((MTMapController) weakReference.get()).getNativeMap().unload();
                }
            }
            // Each hash code is followed by a comma, so the last comma is trimmed. The length
            // check keeps deleteCharAt from getting index -1 when nothing was unloaded.
            if (sb.length() != 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        // The caller's map is loaded, rendering is started and update is called before the thread
        // resumes with this controller's render type and surface.
        mapController.getNativeMap().load();
        mapController.getNativeMap().startRender();
        mapController.getNativeMap().update();
        GLThread gLThread = getGLThread();
        if (gLThread != null) {
            gLThread.onResume(mapController.getMapOptions().getRenderType(), mapController.getRenderSurface());
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("[SharedEngineManager] onResume: loadHashCode= ");
        sb2.append(mapController.hashCode());
        sb2.append(", unloadHashCodes= ");
        sb2.append(sb);
        sb2.append(", mapControllerHashCode= ");
        sb2.append(mapController.hashCode());
        sb2.append(", glThreadHashCode= ");
        sb2.append(gLThread != null ? gLThread.hashCode() : 0);
        sb2.append(", mapControllerHashCode= ");
        sb2.append(mapController.hashCode());
        LogUtil.f(sb2.toString());
    }

    /**
     * Unlike onStop, this starts the thread for whichever registered controller calls, not only
     * the one it currently serves.
     */
    public final void onStart(MTMapController mapController) {
        ChangeQuickRedirect changeQuickRedirect = GLThreadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{mapController}, this, changeQuickRedirect, 16193776)) {
            PatchProxy.accessDispatch(new Object[]{mapController}, this, changeQuickRedirect, 16193776);
            return;
        }
        GLThread gLThread = getGLThread();
        StringBuilder m = new StringBuilder("[SharedEngineManager] onStart: glThreadHashCode= ");
        m.append(gLThread != null ? gLThread.hashCode() : 0);
        m.append(", mapControllerHashCode= ");
        m.append(mapController.hashCode());
        LogUtil.f(m.toString());
        if (gLThread != null) {
            gLThread.onStart();
        }
    }

    /**
     * The thread is stopped only when the caller is the controller it currently serves, so
     * stopping any other registered map leaves the thread running.
     */
    public final void onStop(MTMapController mapController) {
        ChangeQuickRedirect changeQuickRedirect = GLThreadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{mapController}, this, changeQuickRedirect, 3439179)) {
            PatchProxy.accessDispatch(new Object[]{mapController}, this, changeQuickRedirect, 3439179);
            return;
        }
        GLThread gLThread = getGLThread();
        StringBuilder m = new StringBuilder("[SharedEngineManager] onStop: glThreadHashCode= ");
        m.append(gLThread != null ? gLThread.hashCode() : 0);
        m.append(", mapControllerHashCode= ");
        m.append(mapController.hashCode());
        LogUtil.f(m.toString());
        if (gLThread != null && mapController == gLThread.getMapController()) {
            gLThread.onStop();
        }
    }

    /**
     * Points the shared thread at this controller, which changes the result of the
     * getMapController checks in onPause and onStop.
     */
    public final void updateMapInGLThread(MTMapController mapController) {
        ChangeQuickRedirect changeQuickRedirect = GLThreadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{mapController}, this, changeQuickRedirect, 15108232)) {
            PatchProxy.accessDispatch(new Object[]{mapController}, this, changeQuickRedirect, 15108232);
            return;
        }
        GLThread gLThread = getGLThread();
        StringBuilder m = new StringBuilder("[SharedEngineManager] updateMapInGLThread: glThreadHashCode= ");
        m.append(gLThread != null ? gLThread.hashCode() : 0);
        m.append(", mapControllerHashCode= ");
        m.append(mapController.hashCode());
        LogUtil.f(m.toString());
        if (gLThread != null) {
            gLThread.setMapController(mapController);
        }
    }

    /**
     * The instance is created when InstanceHolder is first initialized, which the JVM does on
     * first access. Every call returns that same object unless the public instance field is
     * reassigned.
     */
    public static GLThreadManager getInstance() {
        return InstanceHolder.instance;
    }

    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static GLThreadManager instance = new GLThreadManager();
    }
}
