/*
 * Collects candidate locations from the system's last-known GPS and network fixes and from the
 * SDK's own location cache, picks the best one and hands it to registered listeners. start2
 * creates the worker handler and then runs startLocating on it, which resets the timing fields and
 * starts one thread per source. Each source thread validates its fix and posts it to the handler,
 * so selectAndPublish, listener registration and listener notification all run on that single
 * handler thread. The chosen location is kept in latestLocation for getLocation, and elapsed-time
 * fields record when each source and the final fusion arrived.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.meituan.android.common.locate.LocationCacheManager;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.bean.FusionCandiPoint;
import com.meituan.android.common.locate.locator.GearsLocator;
import com.meituan.android.common.locate.platform.logs.FusionBabelWrapper;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.reporter.FastLocateConfig;
import com.meituan.android.common.locate.util.AreaChecker;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.privacy.interfaces.LocationManagerWrapper;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.threadcenter.ManagedHandlerThread;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public final class FusionLocationManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile FusionLocationManager instance;
    /**
     * Last location chosen by selectAndPublish, whether or not listeners were notified; stays null
     * until a selection succeeds, so getLocation can return null.
     */
    public volatile MtLocation latestLocation;
    public Context context;
    /**
     * Single shared map that notifyListener refills and passes to every listener, so each listener
     * sees the same map object, overwritten on the next notification.
     */
    public HashMap<String, String> consumingMap;
    /**
     * Set only by cacheRunnable; once it holds a location, later runs of that runnable do nothing,
     * so the SDK cache is offered only the first time a cached location is found.
     */
    public MtLocation cachedMtLocation;
    public GearsLocator locator;
    public LocationCacheManager locationCacheManager;
    public volatile Handler handler;
    /**
     * Timing fields hold -1 until set; when set they hold milliseconds of elapsed realtime
     * measured from startTime, except that lastNlpTime and lastGpsTime may hold -2 or -3 when
     * validate rejects the fix.
     */
    public volatile AtomicLong fastGearsTime;
    public volatile AtomicLong masterNlpTime;
    public volatile AtomicLong masterGearsTime;
    public volatile AtomicLong masterGpsTime;
    public volatile AtomicLong fromCacheTime;
    public volatile AtomicLong fromMtCacheTime;
    public volatile AtomicLong lastNlpTime;
    public volatile AtomicLong lastGpsTime;
    public volatile AtomicLong firstTime;
    public volatile AtomicLong firstTimeLoader;
    public volatile AtomicLong fusionTime;
    public volatile AtomicLong initTime;
    /**
     * Set when selectAndPublish finds no usable candidate; errorLocationType then holds the kind
     * of the point that triggered that attempt.
     */
    public volatile AtomicBoolean isErrorLocation;
    public volatile AtomicInteger errorLocationType;
    /**
     * Elapsed realtime of the last notification; starts at 0, so doAddListener never replays a
     * location before the first acceptance.
     */
    public volatile AtomicLong lastAcceptedTime;
    /**
     * Elapsed realtime at which startLocating last ran; it is the base for every timing field and
     * gates repeat calls to start2.
     */
    public volatile AtomicLong startTime;
    /**
     * Time passed to addListener, used as the base for firstTimeLoader; 0 means it was never
     * given.
     */
    public long requestTime;

    static {
        PaladinReporter.reportId(-1728243435883967398L);
    }

    public FusionLocationManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13865789)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13865789);
            return;
        }
        this.consumingMap = new HashMap();
        this.fastGearsTime = new AtomicLong(-1L);
        this.masterNlpTime = new AtomicLong(-1L);
        this.masterGearsTime = new AtomicLong(-1L);
        this.masterGpsTime = new AtomicLong(-1L);
        this.fromCacheTime = new AtomicLong(-1L);
        this.fromMtCacheTime = new AtomicLong(-1L);
        this.lastNlpTime = new AtomicLong(-1L);
        this.lastGpsTime = new AtomicLong(-1L);
        this.firstTime = new AtomicLong(-1L);
        this.firstTimeLoader = new AtomicLong(-1L);
        this.fusionTime = new AtomicLong(-1L);
        this.initTime = new AtomicLong(-1L);
        this.isErrorLocation = new AtomicBoolean();
        this.errorLocationType = new AtomicInteger(-1);
        this.lastAcceptedTime = new AtomicLong();
        this.startTime = new AtomicLong();
        this.candidatePoints = new ConcurrentHashMap();
        this.listeners = new ArrayList();
        this.started = new AtomicBoolean();
        // Runs on its own thread: reads the system's last GPS fix, and any exception from the read
        // is treated like having no fix at all.
        this.systemGpsRunnable = () -> {
            LocationManagerWrapper locationManager = this.systemLocationManager;
            if (locationManager == null) {
                return;
            }
            Location mLastKnownLocation = null;
            try {
                mLastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
            }
            if (mLastKnownLocation == null) {
                return;
            }
            MtLocation mtLocation = new MtLocation(mLastKnownLocation);
            // validate returns 0, 2 or 3; the negated code is stored so -2 and -3 can be told
            // apart from -1 (not yet run) and from real elapsed times.
            int isValid = validate(mtLocation);
            if (isValid != 0) {
                this.lastGpsTime.set(-isValid);
                return;
            }
            mtLocation.setFrom("system_cache");
            // Example: startLocating at 50000 ms and this line at 50120 ms stores 120.
            this.lastGpsTime.set(SystemClock.elapsedRealtime() - this.startTime.get());
            FusionCandiPoint point = new FusionCandiPoint(mtLocation, FusionCandiPoint.PointKind.SYS_CACHE, mtLocation.getFrom(), "fast");
            if (handler == null) {
                return;
            }
            // Selection is posted rather than called here, so candidatePoints and the listener
            // list are only touched from the handler thread; kind 6 keys the GPS slot.
            handler.post(() -> selectAndPublish(this, 6, point, false));
        };
        this.systemNlpRunnable = () -> {
            LocationManagerWrapper mLocationManager = this.systemLocationManager;
            if (mLocationManager == null) {
                return;
            }
            Location mLastKnownLocation = null;
            try {
                mLastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
            }
            if (mLastKnownLocation == null) {
                return;
            }
            MtLocation mtLocation = new MtLocation(mLastKnownLocation);
            int isValid = validate(mtLocation);
            if (isValid != 0) {
                this.lastNlpTime.set(-isValid);
                return;
            }
            mtLocation.setFrom("system_cache");
            this.lastNlpTime.set(SystemClock.elapsedRealtime() - this.startTime.get());
            FusionCandiPoint point = new FusionCandiPoint(mtLocation, FusionCandiPoint.PointKind.SYS_CACHE, mtLocation.getFrom(), "fast");
            if (handler == null) {
                return;
            }
            // Kind 7 keys the network slot, so a newer network fix replaces the older one instead
            // of adding a second candidate.
            handler.post(() -> selectAndPublish(this, 7, point, false));
        };
        // Reads the SDK's stored location and offers it as kind 1 without calling validate.
        this.cacheRunnable = () -> {
            if (cachedMtLocation == null) {
                LocationCacheManager cacheManager = locationCacheManager;
                if (cacheManager == null) {
                    return;
                }
                MtLocation lastMtLocation = cacheManager.getLastMtLocation();
                if (lastMtLocation == null) {
                    return;
                }
                lastMtLocation.setFrom("mt_cache");
                cachedMtLocation = lastMtLocation;
                this.fromMtCacheTime.set(SystemClock.elapsedRealtime() - this.startTime.get());
                FusionCandiPoint point = new FusionCandiPoint(lastMtLocation, FusionCandiPoint.PointKind.SDK_CACHE, lastMtLocation.getFrom(), "fast");
                if (handler == null) {
                    return;
                }
                handler.post(() -> selectAndPublish(this, 1, point, false));
            }
        };
    }

    /**
     * One candidate per kind; putting a new point under an existing kind replaces the old point.
     */
    public ConcurrentHashMap<Integer, FusionCandiPoint> candidatePoints;
    /**
     * Raw list accessed only on the handler thread, since addListener and removeListener marshal
     * onto it.
     */
    public ArrayList listeners;
    /**
     * When true, selectAndPublish only records the incoming point and skips selection;
     * startLocating clears it.
     */
    public volatile AtomicBoolean started;
    public LocationManagerWrapper systemLocationManager;
    public Runnable systemGpsRunnable;
    public Runnable systemNlpRunnable;
    public Runnable cacheRunnable;

    /**
     * Stores a candidate point, selects the best candidate as the latest location and
     * notifies the listeners when the incoming point is fresh and accurate enough.
     */
    public static void selectAndPublish(FusionLocationManager manager, int kind, FusionCandiPoint point, boolean refresh) {
        Object[] args = new Object[]{new Integer(kind), point, new Byte(refresh ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, manager, changeQuickRedirect, 11963189)) {
            PatchProxy.accessDispatch(args, manager, changeQuickRedirect, 11963189);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The point is stored before the started check, so it still takes part in a later
        // selection even when this call skips.
        manager.candidatePoints.put(kind, point);
        if (manager.started.get()) {
            return;
        }
        ConcurrentHashMap<String, String> babelMap = new ConcurrentHashMap<>();
        babelMap.put("invokeTs", String.valueOf(currentTimeMillis));
        babelMap.put("refreshInvoke", String.valueOf(refresh));
        // A snapshot of the map values, so selection works on a fixed list while source threads
        // keep posting.
        ArrayList<FusionCandiPoint> candidates = new ArrayList<>(manager.candidatePoints.values());
        // Only a refresh call passes its own point to the selector separately; other calls rely on
        // the snapshot alone.
        FusionCandiPoint refreshPoint = refresh ? point : null;
        FusionCandiPoint selected = FusionPointSelector.getInstance().selectBestPoint(refreshPoint, candidates, currentTimeMillis, babelMap);

        // Builds a JSON record of the chosen point for the report; if the conversion throws, the
        // JSONObject created just before is still what gets stored, possibly empty.
        Object[] selectionArgs = {selected, babelMap, new Long(currentTimeMillis)};
        if (PatchProxy.isSupport(selectionArgs, manager, changeQuickRedirect, 2710938)) {
            PatchProxy.accessDispatch(selectionArgs, manager, changeQuickRedirect, 2710938);
        } else if (selected != null) {
            JSONObject selection = new JSONObject();
            try {
                selection = LogUtils.locationToJson(selected.location, currentTimeMillis);
                if (selection != null) {
                    selection.put("pkind", selected.pointKind);
                    selection.put("score", selected.score);
                    selection.put("scoreDetail", selected.getScoreDetail());
                    selection.put("coord", selected.getCoordinate());
                }
            } catch (Exception e) {
                com.meituan.android.common.locate.util.LogUtils.log(new StringBuilder("FastLocationManager::setSelectionBabel: ").append(e.getMessage()).toString());
            }
            if (selection != null) {
                babelMap.put("selection", selection.toString());
            }
        }

        MtLocation selectedLocation;
        // With no selection or a selection without a location, nothing is published and the
        // attempt is marked as an error instead.
        if (selected != null && (selectedLocation = selected.location) != null) {
            MtLocation location;
            // For coordinate type 0 a new MtLocation is built and passed to AreaChecker, and the
            // input latitude and longitude are saved in the extras as gpslat and gpslng, so the
            // candidate's own object is left as it was.
            if (selectedLocation.getCoordinateType() == 0) {
                location = new MtLocation(selected.location);
                AreaChecker.applyAreaCoordinates(location, location.getLatitude(), location.getLongitude());
                Bundle extras = location.getExtras();
                // The extras bundle may be absent, so one is created before the coordinates are
                // written into it.
                if (extras == null) {
                    location.setExtras(new Bundle());
                    extras = location.getExtras();
                }
                extras.putDouble("gpslat", selected.location.getLatitude());
                extras.putDouble("gpslng", selected.location.getLongitude());
            } else {
                location = selected.location;
            }
            manager.latestLocation = location;

            // The freshness and accuracy check uses the incoming point, not the selected one, so a
            // stale new point blocks notification even when an older, good candidate was selected.
            Object[] allowArgs = {point, new Byte(refresh ? (byte) 1 : (byte) 0), babelMap};
            boolean allow;
            if (PatchProxy.isSupport(allowArgs, manager, changeQuickRedirect, 15207100)) {
                allow = (Boolean) PatchProxy.accessDispatch(allowArgs, manager, changeQuickRedirect, 15207100);
            } else if (point != null && point.location != null) {
                // Age is wall-clock milliseconds since the fix was taken; e.g. a fix 30000 ms old
                // with accuracy 40 passes the cache thresholds only if cacheFilterAge is at least
                // 30000 and cacheFilterAcc at least 40.
                long age = System.currentTimeMillis() - point.location.getTime();
                float accuracy = point.location.getAccuracy();
                FastLocateConfig config = FastLocateConfig.getInstance(manager.context);
                // Refresh calls are held to the fast-gears limits; cache-sourced calls are held to
                // the cache limits.
                if (refresh ? age <= config.fastGearsFilterAge && accuracy <= FastLocateConfig.getInstance(manager.context).fastGearsFilterAcc
                        : age <= config.cacheFilterAge && accuracy <= FastLocateConfig.getInstance(manager.context).cacheFilterAcc) {
                    allow = true;
                } else {
                    allow = false;
                }
            } else {
                allow = false;
            }

            if (allow) {
                babelMap.put("allow", String.valueOf(true));
                manager.fusionTime.set(SystemClock.elapsedRealtime() - manager.startTime.get());
                // Listeners receive the selected location, the same one held in latestLocation.
                MtLocation acceptedLocation = location;
                Object[] notifyArgs = {acceptedLocation};
                if (PatchProxy.isSupport(notifyArgs, manager, changeQuickRedirect, 13188162)) {
                    PatchProxy.accessDispatch(notifyArgs, manager, changeQuickRedirect, 13188162);
                } else {
                    // Iterates by index on the handler thread; a listener added or removed during
                    // this loop is posted and so runs after it.
                    for (int index = 0; index < manager.listeners.size(); index++) {
                        manager.notifyListener((FusionListener) manager.listeners.get(index), acceptedLocation);
                    }
                }
                // Recorded after notifying so doAddListener can replay this location to a listener
                // that registers within 100 ms.
                manager.lastAcceptedTime.set(SystemClock.elapsedRealtime());
            } else {
                babelMap.put("allow", String.valueOf(false));
            }
            // firstTime records the first selection of a run even when notification was refused,
            // unlike fusionTime.
            if (manager.firstTime.get() == -1L) {
                manager.firstTime.set(SystemClock.elapsedRealtime() - manager.startTime.get());
            }
            if (manager.firstTimeLoader.get() == -1L) {
                // -2 marks that no request time was given through addListener; otherwise the value
                // is milliseconds since that request.
                manager.firstTimeLoader.set(manager.requestTime == 0L ? -2L : SystemClock.elapsedRealtime() - manager.requestTime);
            }
        } else {
            manager.isErrorLocation.set(true);
            manager.errorLocationType.set(kind);
        }
        // Reported on every attempt that gets past the started check, whether or not a point was
        // chosen or allowed.
        FusionBabelWrapper.getInstance().report(babelMap, "QUICK-POSITION");
    }

    /**
     * When a map is given it is filled with the current timing values before the latest location
     * is returned; the map must be a HashMap because fillTimeConsuming casts it.
     */
    public final MtLocation getLocation(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 30163)) {
            return (MtLocation) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 30163);
        }
        if (map != null) {
            fillTimeConsuming(map);
        }
        return latestLocation;
    }

    public final void init(Context context, LocationCacheManager cacheManager) {
        this.context = context;
        this.locationCacheManager = cacheManager;
    }

    /**
     * Double-checked locking on the class object creates the single instance lazily.
     */
    public static FusionLocationManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6127770)) {
            return (FusionLocationManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6127770);
        } else if (instance == null) {
            synchronized (FusionLocationManager.class) {
                if (instance == null) {
                    instance = new FusionLocationManager();
                }
            }
        }
        return instance;
    }

    public final void start2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9276567)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9276567);
            return;
        }
        // Calls within 1000 ms of the last startLocating are ignored; startTime starts at 0, so
        // the first call passes once the device has been up longer than a second.
        if (SystemClock.elapsedRealtime() - startTime.get() <= 1000L) {
            return;
        }
        // This local shadows the field and only measures how long this method takes, which is
        // stored in initTime.
        long startTime = SystemClock.elapsedRealtime();
        initInternal();
        Handler h = this.handler;
        if (h != null) {
            // Runs inline when already on the handler thread, otherwise posts; initTime therefore
            // includes startLocating only in the inline case.
            if (Thread.currentThread().getId() == h.getLooper().getThread().getId()) {
                startLocating();
            } else {
                h.post(this::startLocating);
            }
        }
        initTime.set(SystemClock.elapsedRealtime() - startTime);
    }

    public final void addListener(FusionListener listener, long time) {
        if (PatchProxy.isSupport(new Object[]{listener, new Long(time)}, this, changeQuickRedirect, 4373328)) {
            PatchProxy.accessDispatch(new Object[]{listener, new Long(time)}, this, changeQuickRedirect, 4373328);
            return;
        }
        // requestTime is stored even when the handler does not exist yet, in which case the
        // listener itself is not registered.
        requestTime = time;
        Handler h = this.handler;
        if (h == null) {
            return;
        }

        if (Thread.currentThread().getId() == h.getLooper().getThread().getId()) {
            doAddListener(listener);
        } else {
            h.post(() -> doAddListener(listener));
        }
    }

    /**
     * Runs on the handler thread; null and already registered listeners are ignored.
     */
    public final void doAddListener(FusionListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 8015031)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 8015031);
            return;
        }
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        MtLocation lastLocation = this.latestLocation;
        // Example: an acceptance at 80000 ms and registration at 80060 ms gives 60 < 100, so the
        // new listener receives latestLocation at once.
        if (SystemClock.elapsedRealtime() - lastAcceptedTime.get() < 100 && lastLocation != null) {
            notifyListener(listener, lastLocation);
        }
        listeners.add(listener);
    }

    /**
     * Must run on the handler thread, since selectAndPublish posts back onto it and expects this
     * reset to have happened first.
     */
    public final void startLocating() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14110232)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14110232);
        } else {
            isErrorLocation.set(false);
            errorLocationType.set(-1);
            firstTimeLoader.set(-1L);
            fastGearsTime.set(-1L);
            masterNlpTime.set(-1L);
            masterGearsTime.set(-1L);
            masterGpsTime.set(-1L);
            fromCacheTime.set(-1L);
            fromMtCacheTime.set(-1L);
            lastNlpTime.set(-1L);
            lastGpsTime.set(-1L);
            firstTime.set(-1L);
            fusionTime.set(-1L);
            started.set(false);
            // Set after the timing fields are reset and before the source threads start, so every
            // elapsed time they record is measured from this point.
            startTime.set(SystemClock.elapsedRealtime());

            // Each source reads on its own thread, so a slow read does not delay the other sources
            // or the handler.
            ThreadCenter.newThread(systemGpsRunnable, "get_system_last_gps_loc_thread").start();
            ThreadCenter.newThread(systemNlpRunnable, "get_system_last_nlp_loc_thread").start();
            ThreadCenter.newThread(cacheRunnable, "get_cached_location_loc_thread").start();

            FastLocateConfig fastLocateConfig = FastLocateConfig.getInstance(context);
            // The GearsLocator is created once and reused; it only starts when the config enables
            // fast gears.
            if (fastLocateConfig.isOpenFastGears()) {
                if (locator == null) {
                    locator = new GearsLocator(context);
                }
                locator.startLocate();
            }
        }
    }

    /**
     * Creates the privacy-wrapped system location manager and a dedicated handler thread once;
     * start2 calls this before using the handler.
     */
    private void initInternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 511819)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 511819);
            return;
        }
        if (systemLocationManager == null) {
            systemLocationManager = Privacy.createLocationManager(context, "pt-c140c5921e4d3392");
        }
        if (handler == null) {
            ManagedHandlerThread fastLocationThread = new ManagedHandlerThread("fast_location_manager");
            fastLocationThread.start();
            handler = new Handler(fastLocationThread.getThreadLooper());
        }
    }

    public final int validate(MtLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 2809655)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 2809655);
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // Only both coordinates being exactly zero gives code 2.
        if (lat == 0 && lon == 0) {
            LogUtils.log("isValid :latitude is 0 or NAN and longitude is 0 or NAN");
            return 2;
        }
        // The accuracy must be strictly below the configured maximum, so a value equal to the
        // limit gives code 3.
        boolean isAccuracyValid = location.getAccuracy() < FastLocateConfig.getInstance(AppContext.getContext()).getLocationMaxAccuracy();
        if (!isAccuracyValid) {
            LogUtils.log("isValid :invalid accuracy");
        }
        return isAccuracyValid ? 0 : 3;
    }

    /**
     * Refreshes the shared consumingMap and adds fusionTime_out, the milliseconds from startTime
     * to this notification, before calling the listener.
     */
    public final void notifyListener(FusionListener listener, MtLocation location) {
        if (PatchProxy.isSupport(new Object[]{listener, location}, this, changeQuickRedirect, 12645751)) {
            PatchProxy.accessDispatch(new Object[]{listener, location}, this, changeQuickRedirect, 12645751);
            return;
        }
        if (listener != null) {
            fillTimeConsuming(consumingMap);
            consumingMap.put("fusionTime_out", String.valueOf(SystemClock.elapsedRealtime() - startTime.get()));
            listener.onLocation(location, consumingMap);
        }
    }

    /**
     * Like addListener, removal is marshalled onto the handler thread and is dropped when no
     * handler exists yet.
     */
    public final void removeListener(FusionListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 15115815)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 15115815);
            return;
        }
        Handler h = this.handler;
        if (h == null) {
            return;
        }

        if (Thread.currentThread().getId() == h.getLooper().getThread().getId()) {
            doRemoveListener(listener);
        } else {
            h.post(() -> doRemoveListener(listener));
        }
    }

    /**
     * Removing a listener that is not in the list has no effect.
     */
    public final void doRemoveListener(FusionListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 11147613)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 11147613);
        } else if (!listeners.contains(listener)) {
        } else {
            listeners.remove(listener);
        }
    }

    public final void fillTimeConsuming(Map<String, String> consumingMap) {
        if (PatchProxy.isSupport(new Object[]{consumingMap}, this, changeQuickRedirect, 4851161)) {
            PatchProxy.accessDispatch(new Object[]{consumingMap}, this, changeQuickRedirect, 4851161);
            return;
        }
        String fastGearsConsuming = String.valueOf(fastGearsTime.get());
        // The cast means any map passed in must be a HashMap; another Map type throws
        // ClassCastException.
        HashMap<String, String> timeMap = (HashMap<String, String>) consumingMap;
        timeMap.put("fastGearsTimeConsuming", fastGearsConsuming);
        timeMap.put("masterNlpTimeConsuming", String.valueOf(masterNlpTime.get()));
        timeMap.put("masterGearsTimeConsuming", String.valueOf(masterGearsTime.get()));
        timeMap.put("masterGpsTimeConsuming", String.valueOf(masterGpsTime.get()));
        timeMap.put("fromCacheTimeConsuming", String.valueOf(fromCacheTime.get()));
        timeMap.put("fromMtCacheTimeConsuming", String.valueOf(fromMtCacheTime.get()));
        timeMap.put("lastNlpTimeConsuming", String.valueOf(lastNlpTime.get()));
        timeMap.put("lastGpsTimeConsuming", String.valueOf(lastGpsTime.get()));
        timeMap.put("firstTimeConsuming", String.valueOf(firstTime.get()));
        timeMap.put("fusionTimeConsuming", String.valueOf(fusionTime.get()));
        timeMap.put("initTimeConsuming", String.valueOf(initTime.get()));
        timeMap.put("isErrorLocation", String.valueOf(isErrorLocation.get()));
        timeMap.put("errorLocationType", String.valueOf(errorLocationType.get()));
        timeMap.put("firstTimeConsumingLoader", String.valueOf(firstTimeLoader.get()));
    }

    /**
     * Receives the published location together with the shared timing map filled by
     * notifyListener.
     */
    public interface FusionListener {
        void onLocation(MtLocation location, Map<String, String> consumingMap);
    }
}
