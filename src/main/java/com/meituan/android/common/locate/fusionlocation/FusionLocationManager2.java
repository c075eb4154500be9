/*
 * Decides for each incoming location point whether to pass it on, hold it for a delayed
 * correction, or swap it for a point kept from a recent time window. fuseLocation is the entry
 * point. It calls filterSharedLocation, which runs filterLocation once per distinct input object
 * and caches the result on the shared LocationFilter. It then tags the outcome for the caller's
 * loader strategy and sends out debug output. filterLocation updates the space-speed history and
 * the mars-only window, and switches the GnssStatus listener on or off. It asks
 * FusionFilterStrategy whether to reject the point, picks a replacement from locationWindow when
 * it does, and finally lets filterPublicLocation apply the delay rules. All mutable state lives on
 * the one instance from getInstance, and the shown methods read and write it across calls without
 * locking.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.controller.IndoorOutdoorController;
import com.meituan.android.common.locate.controller.LocateRegistry;
import com.meituan.android.common.locate.fusionlocation.bean.LocationFilter;
import com.meituan.android.common.locate.fusionlocation.controller.GnssStatusController;
import com.meituan.android.common.locate.fusionlocation.featues.FusionFeatures;
import com.meituan.android.common.locate.fusionlocation.strategy.FusionFilterStrategy;
import com.meituan.android.common.locate.fusionlocation.strategy.GpsStabilityStrategy;
import com.meituan.android.common.locate.fusionlocation.strategy.SpaceSpeedStrategy;
import com.meituan.android.common.locate.fusionlocation.utils.BoundedQueue;
import com.meituan.android.common.locate.fusionlocation.utils.FusionFormatUtils;
import com.meituan.android.common.locate.fusionlocation.utils.GeoUtils;
import com.meituan.android.common.locate.loader.LoaderConfigHolder;
import com.meituan.android.common.locate.loader.strategy.NaviInstantStrategy;
import com.meituan.android.common.locate.loader.strategy.TimerStrategy;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.provider.DeviceInfo;
import com.meituan.android.common.locate.reporter.LocateConfig2;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ToastHelper;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filters and fuses location points.
 */
public final class FusionLocationManager2 {

    static {
        // Runs once when the class loads, before any instance exists.
        PaladinReporter.reportId(-307395278545048317L);
    }

    /**
     * Each method first checks PatchProxy.isSupport with its own numeric id; when it reports
     * support, the call goes through accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Capacities for the two point windows and the space-speed history; they are read only in the
     * constructor, so changing them afterwards has no effect on the existing singleton.
     */
    public static int windowSize = 6;
    public static int historySize = 30;

    public CopyOnWriteArrayList<Sample> samples;
    /**
     * Points that passed the filter, stamped with clientTimestamp; pruned to the configured window
     * after each accepted point, and the source of replacements when a new point is rejected.
     */
    public BoundedQueue<Pair<Long, MtLocation>> locationWindow;
    /**
     * Holds only points whose provider is "mars"; pruned by the configured window time and handed
     * to GpsStabilityStrategy.
     */
    public BoundedQueue<Pair<Long, MtLocation>> marsWindow;
    /**
     * Every valid input while space speed is enabled, pruned by the windowTime field and fed to
     * SpaceSpeedStrategy.computeStats.
     */
    public BoundedQueue<Pair<Long, MtLocation>> speedHistory;
    /**
     * Remembers the last input object and its result so a repeated object is not run through the
     * strategies twice.
     */
    public LocationFilter filter;
    public int fixCount;
    public int resetCount;
    /**
     * -1 means no stability score for this run: filterLocation resets it each run and replaces it
     * only for mars points; any other value closes the GnssStatus listener.
     */
    public int gpsStability;
    public long lastReturnTime;
    public Sample lastSample;
    /**
     * Wall-clock time taken at the start of each filterLocation run; window pruning and delay
     * arithmetic use this value, not the point's own time.
     */
    public long clientTimestamp;
    /**
     * The clientTimestamp of the point last held for delayed correction; it starts the
     * maxDelayTime repair window.
     */
    public long lastAcceptedTime;
    /**
     * The held point whose accuracy and coordinates a later point must beat to end the repair.
     */
    public MtLocation lastInput;
    /**
     * Set to the input point at the end of each run, not to the returned result.
     */
    public MtLocation lastOutput;
    /**
     * Counts filterLocation runs starting at 1; the value 1 marks the first point, which gets the
     * first-point delay check.
     */
    public int pointIndex;
    /**
     * Set when a poor point is held; cleared only when a better point arrives inside maxDelayTime.
     */
    public boolean awaitingRepair;
    /**
     * Record which case caused the hold so the release can be logged with it; the hold code sets
     * at most one of the two.
     */
    public boolean firstPointFix;
    public boolean backgroundFix;
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed object to
     * other threads.
     */
    public static volatile FusionLocationManager2 instance;
    /**
     * Read from config once here; only speedHistory pruning uses this copy, while filterLocation
     * re-reads the config for the other two windows on every run.
     */
    public long windowTime;
    public boolean selectBest;
    /**
     * Gates both the holding and the repair branches of filterPublicLocation.
     */
    public boolean fusionEnabled;
    public long maxDelayTime;
    /**
     * A point whose accuracy is at or above its provider's limit (mars, or gears indoors or
     * outdoors) is held as poor by filterPublicLocation.
     */
    public int marsAccuracyLimit;
    public int gearsInnerAccuracyLimit;
    public int gearsOuterAccuracyLimit;
    public boolean spaceSpeedEnabled;
    public double spaceSpeedVarianceLimit;
    public double spaceSpeedMeanLimit;
    public double maxModifiedAccuracy;
    public double accuracyDecayRate;
    /**
     * While true, later modifications scale accuracy by the time since modifyStartTime; the mode
     * lapses 15 s after it began.
     */
    public boolean spaceSpeedModifying;
    public long modifyStartTime;
    public boolean gnssFilterEnabled;

    /**
     * Written into the log as model and carrier on every run.
     */
    public static final String deviceManufacturer = Build.MANUFACTURER;
    public static final String deviceModel = Build.MODEL;

    /**
     * Reads each tuning value from LocateConfig2 once; later config changes reach only the window
     * times that filterLocation re-reads.
     */
    public FusionLocationManager2() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4580145)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4580145);
            return;
        }
        samples = new CopyOnWriteArrayList<>();
        locationWindow = new BoundedQueue<>(windowSize);
        marsWindow = new BoundedQueue<>(windowSize);
        speedHistory = new BoundedQueue<>(historySize);
        filter = new LocationFilter();
        fixCount = 0;
        resetCount = 0;
        gpsStability = -1;
        lastReturnTime = System.currentTimeMillis();
        long lastZeroTime = System.currentTimeMillis();
        clientTimestamp = System.currentTimeMillis();
        long timeAccepted = System.currentTimeMillis();
        lastAcceptedTime = System.currentTimeMillis();
        pointIndex = 0;
        awaitingRepair = false;
        firstPointFix = false;
        backgroundFix = false;
        windowTime = LocateConfig2.getInstance(AppContext.getContext()).getFusionWindowTime();
        selectBest = LocateConfig2.getInstance(AppContext.getContext()).isSelectBestEnabled();
        fusionEnabled = LocateConfig2.getInstance(AppContext.getContext()).isFusionDelayEnabled();
        maxDelayTime = LocateConfig2.getInstance(AppContext.getContext()).getMaxDelayTime();
        marsAccuracyLimit = LocateConfig2.getInstance(AppContext.getContext()).getMarsAccuracyLimit();
        gearsInnerAccuracyLimit = LocateConfig2.getInstance(AppContext.getContext()).getGearsIndoorAccuracyLimit();
        gearsOuterAccuracyLimit = LocateConfig2.getInstance(AppContext.getContext()).getGearsOutdoorAccuracyLimit();
        spaceSpeedEnabled = LocateConfig2.getInstance(AppContext.getContext()).isSpaceSpeedEnabled();
        spaceSpeedVarianceLimit = LocateConfig2.getInstance(AppContext.getContext()).getSpaceSpeedVarianceLimit();
        spaceSpeedMeanLimit = LocateConfig2.getInstance(AppContext.getContext()).getSpaceSpeedMeanLimit();
        maxModifiedAccuracy = LocateConfig2.getInstance(AppContext.getContext()).getMaxModifiedAccuracy();
        accuracyDecayRate = LocateConfig2.getInstance(AppContext.getContext()).getAccuracyDecayRate();
        spaceSpeedModifying = false;
        modifyStartTime = System.currentTimeMillis();
        gnssFilterEnabled = LocateConfig2.getInstance(AppContext.getContext()).isGnssFilterEnabled();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from both constructing it.
     */
    public static FusionLocationManager2 getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7019894)) {
            return (FusionLocationManager2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7019894);
        }
        if (instance == null) {
            synchronized (FusionLocationManager2.class) {
                if (instance == null) {
                    instance = new FusionLocationManager2();
                }
            }
        }
        return instance;
    }

    /**
     * handle location callback, filter and fusion points
     */
    public final MtLocation fuseLocation(MtLocation location, LoaderConfigHolder loaderConfigHolder, String bizName, String token) {
        Object[] args = {location, loaderConfigHolder, bizName, token};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8658719)) {
            return (MtLocation) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8658719);
        }
        MtLocation location2 = null;
        JSONObject jsonObject = new JSONObject();
        // Later steps write into the extras without checking, so the Bundle must exist before
        // filtering.
        if (location.getExtras() == null) {
            location.setExtras(new Bundle());
        }
        // Null here means the point was dropped or its coordinates were invalid.
        location2 = filterSharedLocation(location, jsonObject);

        try {
            if (loaderConfigHolder instanceof NaviInstantStrategy) {
                // Reference comparison: false only when filtering returned this same object, true
                // for null or a replacement from the window.
                location.getExtras().putBoolean("is_filter", location != location2);
                // NaviInstant always gets the input point, marked by is_filter
                location2 = location;
                jsonObject.put("mAdopter", "NaviInstant");

            } else if (loaderConfigHolder instanceof TimerStrategy) {
                jsonObject.put("mAdopter", "Timer");
            }
            jsonObject.put("bizName", bizName);
            // An empty or null token is logged as an empty string.
            jsonObject.put("token", TextUtils.isEmpty(token) ? "" : token);
        } catch (JSONException e) {
            Logger.record("fusionLocationMain:" + e.getMessage());
        }
        // Runs on every call, including calls with invalid points, using whichever keys were
        // filled in.
        handleDebugToast(jsonObject);
        return location2;
    }

    /**
     * handle shared filter points
     */
    private MtLocation filterSharedLocation(MtLocation location, JSONObject jsonObject) {
        Object[] args = {location, jsonObject};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5972319)) {
            return (MtLocation) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5972319);
        }
        MtLocation location2 = null;
        if (LocationUtils.isValidLatLon(location)) {
            // A cached result survives only when the same object comes back, because any new
            // object overwrites it with a fresh filterLocation run below.
            location2 = findCachedResult(location);
            // Identity, not coordinate equality: a new object with equal values is filtered again
            // and advances pointIndex.
            if (filter.inputLocation != location) {
                filter.setInputLocation(location);
                location2 = filterLocation(location, jsonObject);
                // The result is stored even when it is null, so a point the filter dropped is
                // stored as dropped.
                filter.outputLocation = location2;
            }
        } else {
            // Invalid coordinates return null and clear the shared filter, without touching the
            // strategies or counters.
            filter.clear();
        }
        return location2;
    }

    /**
     * returns the last result if the same location was already handled
     */
    private MtLocation findCachedResult(MtLocation location) {
        Object[] args = {location};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7338224)) {
            return (MtLocation) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7338224);
        }
        MtLocation input = filter.inputLocation;
        // Only an identity match counts; for a new object this returns null, which the caller then
        // overwrites.
        if (input != null && input == location) {
            return filter.outputLocation;
        }
        return null;
    }

    /**
     * applies the delayed correction strategy to the filter result
     */
    private MtLocation filterPublicLocation(MtLocation location, JSONObject jsonObject, MtLocation location2,
                                            boolean isIndoor, boolean filterState) throws JSONException {
        // Holding applies only to the first point or while in background; both fix flags are reset
        // first so only the current cause gets recorded.
        if (fusionEnabled && (pointIndex == 1 || FusionFilterStrategy.inBackground)) {
            firstPointFix = false;
            backgroundFix = false;
            // && binds tighter than ||, so these are three provider-specific tests: a gears point
            // indoors with accuracy 80 is held when gearsInnerAccuracyLimit is 50, whatever the
            // outdoor limit is.
            if ("mars".equals(location.getProvider()) && location.getAccuracy() >= marsAccuracyLimit
                    || "gears".equals(location.getProvider()) && isIndoor && location.getAccuracy() >= gearsInnerAccuracyLimit
                    || "gears".equals(location.getProvider()) && !isIndoor && location.getAccuracy() >= gearsOuterAccuracyLimit) {
                awaitingRepair = true;
                if (pointIndex == 1) {
                    firstPointFix = true;
                } else if (FusionFilterStrategy.inBackground) {
                    backgroundFix = true;
                }
                // The held point is returned at once but carries the full maxDelayTime, which
                // getDelayTime exposes to readers.
                location.getExtras().putLong("fusion_delay_time", maxDelayTime);
                lastAcceptedTime = clientTimestamp;
                lastInput = location;
                return location;
            }
        }

        // The repair check only applies strictly after lastAcceptedTime and up to lastAcceptedTime
        // plus maxDelayTime; outside that span the normal result passes through unchanged.
        if (fusionEnabled && awaitingRepair) {
            if (clientTimestamp > lastAcceptedTime && clientTimestamp - lastAcceptedTime <= maxDelayTime) {
                // A replacement needs strictly smaller accuracy and must differ in both latitude
                // and longitude from the held point; sharing either coordinate disqualifies it.
                if (location.getAccuracy() < lastInput.getAccuracy() && location.getLatitude() != lastInput.getLatitude() && location.getLongitude() != lastInput.getLongitude()) {
                    awaitingRepair = false;
                    if (filterState) {
                        // A point the strategies rejected still joins the window when it ends a
                        // hold, so later replacements can pick it.
                        locationWindow.add(new Pair<>(clientTimestamp, location));
                        jsonObject.put("飘点放行", true);
                    }
                    if (firstPointFix) {
                        jsonObject.put("首点修正", "全局" + pointIndex);
                        firstPointFix = false;
                    } else if (backgroundFix) {
                        jsonObject.put("首点修正", "后台" + pointIndex);
                        backgroundFix = false;
                    }
                    return location;
                } else {
                    // Remaining wait: with maxDelayTime 3000 and 1200 ms since the hold, 1800 is
                    // attached.
                    location.getExtras().putLong("fusion_delay_time", maxDelayTime - (clientTimestamp - lastAcceptedTime));
                    // An accepted point goes out with the shortened delay; a rejected one falls
                    // through to the windowed replacement.
                    if (!filterState) {
                        return location;
                    }
                }
            }
        }
        return location2;
    }

    /**
     * outputs the debug information of one fusion run
     */
    private void handleDebugToast(JSONObject jsonObject) {
        Object[] args = {jsonObject};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9481195)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9481195);
            return;
        }
        String returnMsg = FusionFormatUtils.toToastText(jsonObject);
        // Toast and tab-separated log appear only when the package name matches the hard-coded
        // one.
        if ("com.meituan.mars.compareapp".equals(DeviceInfo.getPackageName())) {
            LogUtils.log("FusionLocationManager\ttoast\t" + returnMsg);
            ToastHelper.showToast(returnMsg);
        }
        if (LocateConfig2.getInstance(AppContext.getContext()).isFusionLogEnabled()) {
            Logger.recordWithLevel(jsonObject.toString(), 2);
        }
        if (LocateConfig2.getInstance(AppContext.getContext()).isDebugReportEnabled()) {
            DebugLogReporter.getInstance().report(jsonObject.toString());
        }
    }

    /**
     * runs the filter strategies on a new location point
     */
    private MtLocation filterLocation(MtLocation location, JSONObject jsonObject) {
        Object[] args = {location, jsonObject};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1557551)) {
            return (MtLocation) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1557551);
        }
        // Also rejects invalid points when called directly, before pointIndex or clientTimestamp
        // change.
        if (!LocationUtils.isValidLatLon(location)) {
            return null;
        }
        MtLocation result;
        try {
            // Must come first, because every window and delay calculation below reads it.
            clientTimestamp = System.currentTimeMillis();
            pointIndex++;
            jsonObject.put("fusionVersion", "v9");
            jsonObject.put("model", deviceModel);
            jsonObject.put("carrier", deviceManufacturer);
            jsonObject.put("clientTS", clientTimestamp);
            jsonObject.put("点类型", location.getProvider());
            jsonObject.put("点序列", pointIndex);
            StringBuilder stringBuilder = new StringBuilder();
            // Coordinates are logged only when config allows it; the other attributes are always
            // logged.
            if (LocateConfig2.getInstance(AppContext.getContext()).isLatLonLogEnabled()) {
                stringBuilder.append("lat-").append(FusionFormatUtils.formatCoordinate(location.getLatitude()))
                        .append("|lng-").append(FusionFormatUtils.formatCoordinate(location.getLongitude()));
            }
            //加入输入定位点属性信息
            stringBuilder.append("|provider-").append(location.getProvider())
                    .append("|orgtime-").append(location.getTime())
                    .append("|acc-").append(location.getAccuracy())
                    .append("|speed-").append(FusionFormatUtils.formatMotion(location.getSpeed()))
                    .append("|bear-").append(FusionFormatUtils.formatMotion(location.getBearing()))
                    .append("|from-").append(location.getFrom());

            jsonObject.put("inputLocation", stringBuilder);
            jsonObject.put("isAllowHighQuality", LocateRegistry.getInstance().intersectsLocateKeys());
            //计算空间速度
            HashMap<String, Object> speedMap = buildSpaceSpeedStats(location);

            //计算GPS信号稳定性
            gpsStability = -1;
            // Non-mars points leave gpsStability at -1, which the GnssStatus logic below treats as
            // unstable.
            if ("mars".equals(location.getProvider())) {
                marsWindow.add(new Pair<>(clientTimestamp, location));
                long gpsWindowTime = LocateConfig2.getInstance(AppContext.getContext()).getFusionWindowTime();
                long firstGpsTime = marsWindow.get(0).first;
                // Drops entries older than the window time relative to this run; the size check
                // ends the loop if the queue empties.
                while (clientTimestamp - firstGpsTime > gpsWindowTime) {
                    marsWindow.removeFirst();
                    if (marsWindow.size() <= 0) {
                        break;
                    }
                    firstGpsTime = marsWindow.get(0).first;
                }
                gpsStability = GpsStabilityStrategy.evaluate(marsWindow, jsonObject, gnssFilterEnabled);
            }
            jsonObject.put("gpsStabilityResult", gpsStability);

            //GnssStatus策略
            if (LocateRegistry.getInstance().intersectsLocateKeys()) {
                if (LocateConfig2.getInstance(AppContext.getContext()).isGnssStatusStrategyEnabled()) {
                    if (gpsStability != -1) {
                        if (GnssStatusController.getInstance().isListenerOpen()) {
                            LogUtils.log("fusion::setGpsListenerState close");
                            GnssStatusController.getInstance().setListenerOpen(false);
                            jsonObject.put("GnssStatus状态", "已关闭，室外稳定状态");
                        }
                    } else {
                        if (!GnssStatusController.getInstance().isListenerOpen()) {
                            LogUtils.log("fusion::setGpsListenerState open");
                            GnssStatusController.getInstance().setListenerOpen(true); // 稳定性不高
                            jsonObject.put("GnssStatus状态", "已重启，GPS点目前不稳定");
                        }
                    }
                }
            } else { // disable GnssStatus when high quality is not allowed
                if (GnssStatusController.getInstance().isListenerOpen()) {
                    LogUtils.log("fusion::setGpsListenerState close");
                    GnssStatusController.getInstance().setListenerOpen(false);
                    jsonObject.put("GnssStatus状态", "已关闭，离开打车首页");
                }
            }
            jsonObject.put("gnssStatusIsOpen", GnssStatusController.getInstance().isListenerOpen());

            ReportTask reportTask = new ReportTask(jsonObject);
            IndoorOutdoorController.getInstance().submit(reportTask);

            Pair pair = IndoorOutdoorController.getInstance().detect(location);
            // Indoor when the detector's score in pair.second is at least 0.5; the cast expects a
            // Double there.
            boolean isIndoor = (Double) pair.second >= 0.5;
            jsonObject.put("融合室内外", isIndoor);

            if (location.getExtras() == null) {
                location.setExtras(new Bundle());
            }
            // Resets the marks written on each run so stale delay or accuracy values from an
            // earlier run of the same object do not carry over; later steps may overwrite them.
            location.getExtras().putLong("fusion_delay_time", 0);
            location.getExtras().putInt("is_modified_acc", 0);
            location.getExtras().putFloat("modify_acc", location.getAccuracy());

            // true means the strategies reject this point.
            boolean filterState = FusionFilterStrategy.shouldFilter(location, isIndoor, jsonObject, instance);
            if (!filterState) {
                // Accuracy is adjusted only for accepted points, before they enter the window.
                applySpaceSpeedModify(location, jsonObject, speedMap);

                //纳入后续计算
                locationWindow.add(new Pair<>(clientTimestamp, location));

                long windowTime = LocateConfig2.getInstance(AppContext.getContext()).getFusionWindowTime();
                long firstPointTime = locationWindow.get(0).first;
                //剔除窗口外的位置点
                while (clientTimestamp - firstPointTime > windowTime) {
                    locationWindow.removeFirst();
                    if (locationWindow.size() <= 0) {
                        break;
                    }
                    firstPointTime = locationWindow.get(0).first;
                }

                result = location;
            } else {
                // For a rejected point, the newest window point is used; with selectBest and at
                // least 5 points, the lowest accuracy wins, and <= lets later equal values win.
                // Accuracies 30, 12, 20, 12, 40 pick the fourth.
                if (locationWindow.size() >= 1) {
                    // 选点策略
                    if (!selectBest) {
                        result = locationWindow.get(locationWindow.size() - 1).second;
                    } else {
                        if (locationWindow.size() < 5) {
                            result = locationWindow.get(locationWindow.size() - 1).second;
                        } else {
                            result = null;
                            float minAcc = Float.MAX_VALUE;
                            for (int j = 0; j < locationWindow.size(); j++) {
                                Pair<Long, MtLocation> temp = locationWindow.get(j);
                                if (temp.second.getAccuracy() <= minAcc) {
                                    minAcc = temp.second.getAccuracy();
                                    result = temp.second;
                                }
                            }
                            jsonObject.put("选点策略", true);
                        }
                    }
                    // The reused point's old delay is cleared so it is not reported again.
                    result.getExtras().putLong("fusion_delay_time", 0);
                } else {
                    // An empty window drops the point unless filterPublicLocation returns the
                    // input instead.
                    result = null;
                }
            }

            // May replace the choice above with the input itself while a hold or repair is active.
            result = filterPublicLocation(location, jsonObject, result, isIndoor, filterState);

            if (result != null) {
                StringBuilder outputBuilder = new StringBuilder();
                if (LocateConfig2.getInstance(AppContext.getContext()).isLatLonLogEnabled()) {
                    outputBuilder.append("lat-").append(FusionFormatUtils.formatCoordinate(result.getLatitude()))
                            .append("|lng-").append(FusionFormatUtils.formatCoordinate(result.getLongitude()));
                }
                outputBuilder.append("|provider-").append(result.getProvider())
                        .append("|orgtime-").append(result.getTime())
                        .append("|acc-").append(result.getAccuracy())
                        .append("|speed-").append(FusionFormatUtils.formatMotion(result.getSpeed()))
                        .append("|bear-").append(FusionFormatUtils.formatMotion(result.getBearing()))
                        .append("|from-").append(result.getFrom());
                if (result.getExtras() != null) {
                    jsonObject.put("fusion_delay_time", result.getExtras().getLong("fusion_delay_time", 0L));
                    jsonObject.put("is_modified_acc", result.getExtras().getInt("is_modified_acc", 0));
                }
                jsonObject.put("outputLocation", outputBuilder);
            }
            jsonObject.put("returnTS", System.currentTimeMillis());
            // Recorded even when the result is null.
            lastReturnTime = clientTimestamp;
            lastOutput = location;
            DeviceInfo.init(AppContext.getContext());
            // When the package matches the hard-coded one, the input is always returned, with the
            // filter decision and toast text attached.
            if ("com.meituan.mars.compareapp".equals(DeviceInfo.getPackageName())) {
                location.getExtras().putBoolean("isFilterGpsPoint", filterState);
                location.getExtras().putString("fusion_toast", FusionFormatUtils.toToastText(jsonObject));
                result = location;
            }
        } catch (Exception e) {
            // Any exception during the run falls back to returning the input point unchanged.
            Logger.record("fusionLocationMain:" + e.getMessage());
            result = location;
        }
        return result;
    }

    public final long getDelayTime(MtLocation location) {
        Object[] args = {location};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13575459)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13575459);
        }
        // 0 when extras or the key are missing, for example for a point that never went through
        // filterLocation.
        return location.getExtras() != null ? location.getExtras().getLong("fusion_delay_time", 0) : 0;
    }

    public static final class Sample {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Sample(long timeStamp, float bearing) {
            Object[] args = {timeStamp, bearing};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11577884)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11577884);
                return;
            }
            long currentTimeStamp = System.currentTimeMillis();
        }
    }

    public final void addSample(long timeStamp, float bearing) {
        Object[] args = {timeStamp, bearing};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11206364)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11206364);
            return;
        }
        if (lastSample != null) {
            long currentTimeStamp = System.currentTimeMillis();
        }
        // Each call appends a new Sample to samples and keeps it as lastSample.
        lastSample = new Sample(timeStamp, bearing);
        samples.add(lastSample);
    }

    /**
     * raises the accuracy of a gps point when the space speed looks unstable
     */
    public final void applySpaceSpeedModify(MtLocation location,
                                            JSONObject jsonObject,
                                            HashMap<String, Object> speedMap) throws JSONException {
        Object[] args = {location, jsonObject, speedMap};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2452962)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2452962);
            return;
        }
        if (spaceSpeedEnabled) {
            // Once 15 000 ms have passed since the mode started, it lapses, so the next trigger
            // restarts the scaling from zero seconds.
            if (spaceSpeedModifying && clientTimestamp - modifyStartTime > 15 * 1000) {
                spaceSpeedModifying = false;
            }
            // Without valid stats the point is left alone; any missing statistic reads as -1.
            if (FusionFormatUtils.isTrue(speedMap.get("spaceSpeedIsValid"))) {
                double speedMax = FusionFormatUtils.toDouble(speedMap.get("spaceSpeedMax"), -1.0);
                double speedMin = FusionFormatUtils.toDouble(speedMap.get("spaceSpeedMin"), -1.0);
                double speedMean = FusionFormatUtils.toDouble(speedMap.get("spaceSpeedMean"), -1.0);
                double speedVariance = FusionFormatUtils.toDouble(speedMap.get("spaceSpeedVariance"), -1.0);

                jsonObject.put("spaceSpeedMax", FusionFormatUtils.formatSpeedStat(speedMax));
                jsonObject.put("spaceSpeedMin", FusionFormatUtils.formatSpeedStat(speedMin));
                jsonObject.put("spaceSpeedMean", FusionFormatUtils.formatSpeedStat(speedMean));
                jsonObject.put("spaceSpeedVariance", FusionFormatUtils.formatSpeedStat(speedVariance));

                if ("mars".equals(location.getProvider())) {
                    // Any one trigger is enough: high variance, max far from mean, reported speed
                    // more than 10 away from the reference speed, one specific filter reason, or
                    // an open GnssStatus listener with a score of at least 4.5, where a missing
                    // score reads as 10.
                    if (speedVariance > spaceSpeedVarianceLimit
                            || Math.abs(speedMax - speedMean) > spaceSpeedMeanLimit
                            || Math.abs(FusionFilterStrategy.referenceSpeed - location.getSpeed()) > 10.0
                            || "放-主流程连续卡点>60".equals(FusionFilterStrategy.filterReason)
                            || GnssStatusController.getInstance().isListenerOpen() && FusionFormatUtils.toDouble(FusionFeatures.getFeatureMap().get("gnssStatusScore"), 10.0) >= 4.5) {

                        float accuracy = location.getAccuracy();
                        float modifiedAccuracy;

                        // The first trigger scales at zero seconds and starts the clock; later
                        // triggers use seconds since the start; both are capped at
                        // maxModifiedAccuracy.
                        if (!spaceSpeedModifying) {
                            modifiedAccuracy = (float) Math.min(GeoUtils.accuracyScale(0.0, accuracyDecayRate) * accuracy, maxModifiedAccuracy);
                            modifyStartTime = clientTimestamp;
                            spaceSpeedModifying = true;
                        } else {
                            modifiedAccuracy = (float) Math.min(GeoUtils.accuracyScale(Math.abs(clientTimestamp - modifyStartTime) / 1000.0, accuracyDecayRate) * accuracy, maxModifiedAccuracy);
                        }

                        // Only the extras change; the point's own getAccuracy value stays as it
                        // was.
                        location.getExtras().putFloat("modify_acc", modifiedAccuracy);
                        location.getExtras().putInt("is_modified_acc", 1);
                        jsonObject.put("modify_acc", FusionFormatUtils.formatAccuracy(accuracy) + "->" + FusionFormatUtils.formatAccuracy(modifiedAccuracy));
                    }
                }
            }
        }
    }

    /**
     * collects the space speed statistics of the points inside the window
     */
    public final HashMap<String, Object> buildSpaceSpeedStats(MtLocation location) {
        Object[] args = {location};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7339510)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7339510);
        }
        HashMap<String, Object> map = new HashMap<>();
        // The false default makes a disabled feature produce a map that applySpaceSpeedModify
        // ignores.
        map.put("spaceSpeedIsValid", false);
        if (spaceSpeedEnabled) {
            Pair<Long, MtLocation> currentPair = new Pair<>(clientTimestamp, location);
            speedHistory.add(currentPair);
            long oldestTime = speedHistory.get(0).first;

            // Uses the windowTime read at construction, unlike the two windows in filterLocation,
            // which re-read config each run.
            while (clientTimestamp - oldestTime > windowTime) {
                speedHistory.removeFirst();
                if (speedHistory.size() <= 0) {
                    break;
                }
                oldestTime = speedHistory.get(0).first;
            }
            map = SpaceSpeedStrategy.computeStats(speedHistory);
        }
        return map;
    }
}
