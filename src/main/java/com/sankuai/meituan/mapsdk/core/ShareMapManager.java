/*
 * Keeps one process-wide registry of maps so that they can share a single MapGLThread.
 * createGlThread starts the thread for the first map and increments a reference count for each
 * later one. onDestroy decrements that count and asks the thread to exit when it reaches 0. The
 * lifecycle methods forward pause, resume, start and stop to that thread, and some of them do so
 * only when the caller is the map the renderer currently draws. The shared thread is found through
 * the first registered map, so registration order matters. Every method first asks PatchProxy
 * about its numeric id and, if supported, returns the dispatched result instead of running its
 * body.
 */
package com.sankuai.meituan.mapsdk.core;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.render.egl.MapGLThread;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 该类抽象两个 map 之间是否可以共享 GLThread
 */
public final class ShareMapManager {

    /**
     * Handed to every PatchProxy check below; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak references to the maps registered by createGlThread, in registration order, so that the
     * registry alone does not keep a map alive. Index 0 supplies both the shared thread and the
     * map time. Cleared references are purged only in onDestroy, which also sets the list to null
     * once it is empty.
     */
    public ArrayList<WeakReference<MapImpl>> mapImpls;
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * manager to other threads.
     */
    public static volatile ShareMapManager instance;
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6830498716120558812L);
    }

    public ShareMapManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11381364)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11381364);
            return;
        }
        //用于检查单双地图状态
        mapImpls = new ArrayList<>();
    }

    /**
     * The unsynchronized first check keeps later calls lock-free. The second check inside the lock
     * stops two threads that both saw null from each building a manager.
     */
    public static ShareMapManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11566090)) {
            return (ShareMapManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11566090);
        }
        if (instance == null) {
            synchronized (ShareMapManager.class) {
                if (instance == null) {
                    instance = new ShareMapManager();
                }
            }
        }
        return instance;
    }

    /**
     * 逻辑：
     * 1、mapImpls为空则创建；
     * 2、已有GLThread：复用GLThread + 引用计数+1
     * 3、无GLThread：创建新的GLThread并启动
     * 4、记录该地图
     *
     * @param mapImpl 地图实现
     * @return MapGLThread
     */
    public final MapGLThread createGlThread(@NonNull MapImpl mapImpl) {
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 10202856)) {
            return (MapGLThread) PatchProxy.accessDispatch(
                    new Object[]{mapImpl}, this, changeQuickRedirect, 10202856);
        }

        LogUtil.log("[ShareMapManager] methodName: createGlThread, content: mapImplHashCode= " + mapImpl.hashCode());
        // onDestroy nulls the list after the last map goes, so a map created after that needs a
        // fresh list.
        if (mapImpls == null) {
            mapImpls = new ArrayList<>();
        }
        // Reuse is decided from the registry, not from the argument. For example, with map A
        // registered, createGlThread(B) gets A's thread and increments its count. With the list
        // empty, or with A's reference cleared, B gets a new thread.
        MapGLThread glThread = getGLThread();

        if (glThread == null) {
            LogUtil.log("[ShareMapManager] methodName: createGlThread, content: create new GLThread, mapImplHashCode= " + mapImpl.hashCode());
            // A new thread is bound to this map, switched to render-when-dirty and started here
            // rather than in onStart.
            glThread = new MapGLThread(mapImpl);
            glThread.setRenderModeWhenDirty();
            glThread.start();
        } else {
            LogUtil.log("[ShareMapManager] methodName: createGlThread, content: glThread.incRefCount, mapImplHashCode= " + mapImpl.hashCode());
            glThread.incrementRefCount();
        }
        // The map is added after the lookup, so on the first call getGLThread sees an empty list.
        // Once added, this map becomes the source of the thread for later callers.
        mapImpls.add(new WeakReference<>(mapImpl));
        return glThread;
    }

    /**
     * 获取第一个地图的GLThread
     *
     * @return MapGLThread
     */
    public final MapGLThread getGLThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1176296)) {
            return (MapGLThread) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1176296);
        }

        LogUtil.log("[ShareMapManager] methodName: getGLThread, content: mapImplsSize= " + (mapImpls == null ? 0 : mapImpls.size()));
        // Only the first entry is consulted. If that map has been collected, null is returned even
        // when later entries are alive, and createGlThread then builds a new thread.
        if (mapImpls != null && !mapImpls.isEmpty()) {
            WeakReference<MapImpl> mapImplWeakReference = mapImpls.get(0);
            if (mapImplWeakReference != null && mapImplWeakReference.get() != null) {
                return mapImplWeakReference.get().getGlThread();
            }
        }
        return null;
    }

    /**
     * 暂不支持多地图，只取第一个地图的时间
     *
     * @return MapTime
     */
    public final long getMapTime() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9356075)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9356075);
        }
        // Follows the same first-entry rule as getGLThread: 0 is returned for a null or empty list
        // or a cleared first reference.
        if (mapImpls == null) {
            return 0L;
        }
        if (!mapImpls.isEmpty()) {
            WeakReference<MapImpl> mapImplWeakReference = mapImpls.get(0);
            if (mapImplWeakReference != null) {
                if (mapImplWeakReference.get() != null) {
                    return mapImplWeakReference.get().getMapTime();
                }
            }
        }
        return 0L;
    }

    public final boolean isSingleMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 154708)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 154708)).booleanValue();
        }
        // Returns true for a null list and for 0 or 1 entries. Cleared references still count, so
        // two entries holding one collected map still report false.
        if (mapImpls == null) {
            return true;
        }
        return mapImpls.isEmpty() || mapImpls.size() < 2;
    }

    /**
     * 逻辑：
     * 1、获取GLThread；
     * 2、GLThread为空则返回
     * 3、引用计数-1，如果计数降为0，则退出GLThread
     * 4、移除数组中的地图，判空
     *
     * @param mapImpl 地图实现
     */
    public final void onDestroy(@NonNull MapImpl mapImpl) {
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 3216844)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 3216844);
            return;
        }

        // Falls back to this map's own thread when the first entry yields none, for example when
        // the first map was collected but this one still holds its thread.
        MapGLThread glThread = getGLThread();
        if (glThread == null) {
            glThread = mapImpl.getGlThread();
        }
        LogUtil.log("[ShareMapManager] methodName: onDestroy, content: glThreadHashCode= " + (glThread == null ? 0 : glThread.hashCode()) + ", mapImplHashCode= " + mapImpl.hashCode());
        if (glThread == null) {
            return;
        }
        //如果计数降为0，则退出GLThread
        glThread.decrementRefCount();
        if (glThread.getRefCount() == 0) {
            LogUtil.log("[ShareMapManager] methodName: onDestroy, content: glThread.requestExitAndWait(), mapImplHashCode= " + mapImpl.hashCode());
            glThread.requestExitAndWait();
        }

        // Removal runs after the decrement, so the lookup above could still find the thread
        // through this map while it sat first in the list. Removing through the iterator purges
        // this map and cleared references in one pass without a ConcurrentModificationException.
        if (mapImpls != null) {
            //移除已回收的地图和当前地图，判空
            for (Iterator<WeakReference<MapImpl>> iterator = mapImpls.iterator(); iterator.hasNext(); ) {
                MapImpl fMap = iterator.next().get();
                if (fMap == null || fMap == mapImpl) {
                    iterator.remove();
                }
            }
            // With the list null, isSingleMap returns true and getGLThread returns null until
            // createGlThread rebuilds the list.
            if (mapImpls.isEmpty()) {
                LogUtil.log("[ShareMapManager] methodName: onDestroy, content: mapImpls= null, mapImplHashCode= " + mapImpl.hashCode());
                mapImpls = null;
            }
        }
    }

    /**
     * 只有当前这个mapImpl是glThread正在渲染的地图时才会执行GLThread的onPause方法
     * 逻辑：
     * 1、判空
     * 2、获取GLThread；判空
     * 3、判断map是否为当前渲染的map
     * 4、暂停GLThread
     *
     * @param mapImpl 地图实现
     */
    public final void onPause(@NonNull MapImpl mapImpl) {
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 6241141)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 6241141);
            return;
        }
        // A map without a data source never pauses anything.
        if (mapImpl.getDataSource() == null) {
            return;
        }
        MapGLThread glThread = getGLThread();
        LogUtil.log("[ShareMapManager] methodName: onPause, content: glThreadHashCode= " + (glThread == null ? 0 : glThread.hashCode()) + ", mapImplHashCode= " + mapImpl.hashCode());
        if (glThread != null) {
            // Only the map the renderer currently draws may pause the shared thread, so pausing a
            // background map leaves the visible map rendering.
            if (mapImpl != glThread.getRenderer().getMap()) {
                LogUtil.log("[ShareMapManager] methodName: onPause, content: mapImpl != glThread.getRender().getMap(), mapImplHashCode= " + mapImpl.hashCode());
                return;
            }
            LogUtil.log("[ShareMapManager] methodName: onPause, content: glThread.onPause(), mapImplHashCode= " + mapImpl.hashCode());
            // The data source is flagged as paused before the thread pauses; onResume clears this
            // flag before resuming the thread.
            mapImpl.getDataSource().setPause(true);
            glThread.onPause();
        }
     }

    /**
     * 逻辑：
     * 1、对比所有地图，找出不需要load的地图，执行unload()
     * 2、将需要的地图load并update()
     * 3、获取GLThread；判空
     * 4、恢复GLThread
     *
     * @param mapImpl 地图实现
     */
    public final void onResume(@NonNull MapImpl mapImpl) {
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 16022715)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 16022715);
            return;
        }
        StringBuilder unloadHashCodes = new StringBuilder();
        // Only one map's data source stays loaded. Every other live map that has a data source is
        // unloaded before this one loads. For example, with maps A and B registered, onResume(B)
        // unloads A, then loads, unpauses and updates B.
        if (mapImpl.getDataSource() != null) {
            //当前的这个mapImpl的数据源加载，其它mapImpls的数据源释放
            if (mapImpls != null && !mapImpls.isEmpty()) {
                for (WeakReference<MapImpl> fW : mapImpls) {
                    if (fW != null && fW.get() != null && fW.get() != mapImpl && fW.get().getDataSource() != null) {
                        unloadHashCodes.append(fW.get().hashCode()).append(",");
                        fW.get().getDataSource().unload();
                    }
                }
            }
            mapImpl.getDataSource().load();
            LogUtil.log("[ShareMapManager] methodName: onResume, content: loadHashCode= " + mapImpl.hashCode() + ", unloadHashCodes= " + unloadHashCodes.toString() + ", mapImplHashCode= " + mapImpl.hashCode());

            mapImpl.getDataSource().setPause(false);
            mapImpl.getDataSource().update();
        }

        // The thread is resumed even when this map has no data source, and regardless of which map
        // the renderer draws; updateMap is what switches the drawn map.
        MapGLThread glThread = getGLThread();
        LogUtil.log("[ShareMapManager] methodName: onResume, content: glThreadHashCode= " + (glThread == null ? 0 : glThread.hashCode()) + ", mapImplHashCode= " + mapImpl.hashCode());
        if (glThread != null) {
            SystemClock.elapsedRealtime();
            glThread.onResume();
            if (mapImpl.getDataCollectorInitializer() != null){
                SystemClock.elapsedRealtime();
            }
        }
    }

    /**
     * 启动GLThread
     *
     * @param mapImpl 地图实现
     */
    public final void onStart(@NonNull MapImpl mapImpl) {
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 9373418)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 9373418);
            return;
        }

        // Unlike onStop, this starts the shared thread for any registered map without checking
        // which map the renderer draws.
        MapGLThread glThread = getGLThread();
        LogUtil.log("[ShareMapManager] methodName: onStart, content: glThreadHashCode= " + (glThread == null ? 0 : glThread.hashCode()) + ", mapImplHashCode= " + mapImpl.hashCode());
        if (glThread != null) {
            glThread.onStart();
        }
    }

    /**
     * 仅当该map是glThread正在渲染的map时才停止GLThread
     *
     * @param mapImpl mapImpl
     */
    public final void onStop(@NonNull MapImpl mapImpl) {
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 3838495)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 3838495);
            return;
        }
        MapGLThread glThread = getGLThread();
        LogUtil.log("[ShareMapManager] methodName: onStop, content: glThreadHashCode= " + (glThread == null ? 0 : glThread.hashCode()) + ", mapImplHashCode= " + mapImpl.hashCode());
        // Stopping is limited to the drawn map, so another map's stop cannot halt rendering of the
        // visible one.
        if (glThread != null && mapImpl == glThread.getRenderer().getMap()) {
            glThread.onStop();
        }
    }

    /**
     * 将共享的glThread的渲染map更换为当前map
     * 逻辑：
     * 1、获取GLThread；判空
     * 2、设置glThread渲染的Map
     *
     * @param mapImpl 地图实现
     */
    public final void updateMap(@NonNull MapImpl mapImpl) {
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 10772429)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 10772429);
            return;
        }

        MapGLThread glThread = getGLThread();
        LogUtil.log("[ShareMapManager] methodName: updateMap, content: glThreadHashCode= " + (glThread == null ? 0 : glThread.hashCode()) + ", mapImplHashCode= " + mapImpl.hashCode());
        if (null != glThread) {
            // Changes the map that onPause and onStop compare against; without a shared thread the
            // call does nothing.
            glThread.getRenderer().setMap(mapImpl);
        }
    }
}
