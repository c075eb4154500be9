/*
 * Wraps one caller's location request as a Loader. create picks the strategy's config class and
 * fills it from the caller's settings. onStartLoading registers with the master locator and, when
 * fast locate is enabled, starts fusion with a LocationLoader plus a timeout task. Locator fixes
 * arrive in onLocationGot, are filtered by the strategy, and go to dispatchLocation, which
 * delivers them on the handler's looper. The listening flag, fastLoader and lastDeliverTime are
 * shared between start, stop and delivery, so stopListening must undo each registration.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationCacheManager;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.fusionlocation.FusionLocationManager;
import com.meituan.android.common.locate.loader.strategy.InstantStrategy;
import com.meituan.android.common.locate.loader.strategy.NaviInstantStrategy;
import com.meituan.android.common.locate.loader.strategy.NormalStrategy;
import com.meituan.android.common.locate.loader.strategy.TimerStrategy;
import com.meituan.android.common.locate.reporter.FastLocateConfig;

/**
 * The loader handed to callers: it listens to the master locator, starts the fast (fusion) path
 * through a LocationLoader, and delivers fixes on the caller's looper under its strategy.
 */
public final class LocationDispatcher extends Loader<MtLocation> implements MtLocationInfo.MtLocationInfoListener {
    public final LoaderConfig loaderConfig;
    public final LocationCacheManager locator;
    public final Handler handler;
    public LocationLoader fastLoader;
    public long startTime;
    public long lastDeliverTime;
    public boolean listening;

    public LocationDispatcher(Context context, LoaderConfig loaderConfig, LocationCacheManager locator, Looper looper) {
        super(context);
        this.loaderConfig = loaderConfig;
        this.locator = locator;
        // When no looper is given, results are delivered on the main looper.
        this.handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
    }

    /** The loader for a strategy: the strategy's settings filled from the caller's config. */
    public static LocationDispatcher create(Context context, LocationLoaderFactory.LoadStrategy strategy, LoadConfig config,
                                            LocationCacheManager locator, String appKey, Looper looper) {
        LoaderConfig loaderConfig;
        // A null strategy falls back to the plain NormalStrategy.
        if (strategy == null) {
            loaderConfig = new NormalStrategy();
        } else {
            switch (strategy) {
                case instant:
                    loaderConfig = new InstantStrategy();
                    break;
                case timer:
                    loaderConfig = new TimerStrategy();
                    break;
                case navi_instant:
                    loaderConfig = new NaviInstantStrategy();
                    break;
                default:
                    // Any strategy without its own class uses NormalStrategy built with that
                    // strategy.
                    loaderConfig = new NormalStrategy(strategy);
                    break;
            }
        }
        loaderConfig.apply(config, appKey);
        return new LocationDispatcher(context, loaderConfig, locator, looper);
    }

    public final LoaderConfigHolder getLoaderConfig() {
        return loaderConfig;
    }

    @Override
    protected void onStartLoading() {
        // Resetting lastDeliverTime to 0 lets the first fix after each start pass the interval
        // check.
        startTime = SystemClock.elapsedRealtime();
        lastDeliverTime = 0;
        // The listening flag keeps a restart from registering with the locator twice.
        if (locator != null && !listening) {
            listening = true;
            locator.addListener(this, true, false);
        }
        FusionLocationManager fusion = FusionLocationManager.getInstance();
        // Fusion is initialised once, lazily, with the application context.
        if (fusion.context == null) {
            fusion.init(getContext().getApplicationContext(), locator);
        }
        fastLoader = new LocationLoader(getContext(), this, handler, new Handler(Looper.getMainLooper()));
        // The fast path runs only when this LocationLoader reports fast locate enabled.
        // FastTimeoutTask is scheduled after FastLocateConfig's fastTimeOut milliseconds.
        if (fastLoader.fastLocateEnabled) {
            fusion.start2();
            fusion.addListener(fastLoader, SystemClock.elapsedRealtime());
            fastLoader.postTask(new FastTimeoutTask(fastLoader),
                    FastLocateConfig.getInstance(getContext()).fastTimeOut);
        }
    }

    @Override
    protected void onStopLoading() {
        stopListening();
    }

    @Override
    protected void onReset() {
        stopListening();
    }

    /**
     * This method is shared by stop and reset. It unregisters from the locator and detaches
     * fastLoader from fusion, then clears it so a later start creates a fresh one.
     */
    private void stopListening() {
        if (locator != null && listening) {
            locator.removeListener(this);
        }
        listening = false;
        if (fastLoader != null) {
            FusionLocationManager.getInstance().removeListener(fastLoader);
            fastLoader = null;
        }
    }

    /** A fix from the master locator: delivered when the strategy finds it usable. */
    @Override
    public final boolean onLocationGot(MtLocationInfo info) {
        if (info == null || info.location == null) {
            return false;
        }
        // Only NormalStrategy configs get a usability check. Every other config accepts any
        // non-null fix.
        if (loaderConfig instanceof NormalStrategy && !((NormalStrategy) loaderConfig).isUsable(info)) {
            return false;
        }
        // Instant strategies deliver once and stop; all others keep listening.
        dispatchLocation(info.location, !(loaderConfig instanceof InstantStrategy));
        return true;
    }

    /**
     * Delivers the fix on the loader's looper. With keepListening false (instant strategies) the
     * loader stops listening after this fix; otherwise fixes closer than the deliver interval are
     * dropped.
     */
    public final void dispatchLocation(final MtLocation location, final boolean keepListening) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This runs later on the handler. A loader stopped or reset in the meantime drops
                // the fix.
                if (!isStarted()) {
                    return;
                }
                long now = SystemClock.elapsedRealtime();
                // For example, with deliverInterval 1000 and the last delivery at 5000, a fix at
                // 5600 is dropped, while one at 6100 is delivered and becomes the new reference.
                if (keepListening && lastDeliverTime != 0 && now - lastDeliverTime < loaderConfig.deliverInterval) {
                    return;
                }
                lastDeliverTime = now;
                // Listening stops before the result is delivered.
                if (!keepListening) {
                    stopListening();
                }
                deliverResult(location);
            }
        });
    }
}
