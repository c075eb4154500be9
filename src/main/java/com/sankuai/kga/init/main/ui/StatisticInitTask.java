/*
 * Startup task that prepares analytics. It fills the shared AnalyseRecord with the logged-in
 * user's id and token and the current city id, and registers a CityChangedListenerImpl on the city
 * controller. It then requests the UUID from GetUUID with a UuidRefreshListener and installs a
 * LazyCallFactory as the statistics call factory. Finally it calls Statistics.initStatistics with
 * a KgaEnvironment and the "kga" tag, after the call factory is already in place.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.network.StatisticsApiRetrofit;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.kga.init.KgaEnvironment;
import com.sankuai.kga.singleton.AnalyseRecord;
import com.sankuai.kga.singleton.AnalyseRecordSingleton;
import com.sankuai.kga.singleton.CityControllerSingleton;
import com.sankuai.kga.util.CityService;
import com.sankuai.meituan.retrofit2.Request;

import java.util.Objects;

public final class StatisticInitTask extends com.meituan.android.aurora.Task {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Creates the statistics call factory on first use.
    public static final class LazyCallFactory implements com.sankuai.meituan.retrofit2.raw.RawCall.Factory {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Written once under the lock in get and read without it. volatile makes the value set by
         * one thread visible to other threads taking the unlocked null check.
         */
        public volatile com.sankuai.meituan.retrofit2.raw.RawCall.Factory callFactory;

        @Override // com.sankuai.meituan.retrofit2.raw.RawCall.Factory
        public final com.sankuai.meituan.retrofit2.raw.RawCall get(Request request) {
            Object[] objArr = {request};
            ChangeQuickRedirect changeQuickRedirect = LazyCallFactory.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2969189)) {
                return (com.sankuai.meituan.retrofit2.raw.RawCall) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2969189);
            }
            // This second PatchProxy id guards only the lazy creation step. If a patch handles it,
            // callFactory is not assigned here, and get returns null while it stays null.
            Object[] objArr2 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = LazyCallFactory.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 2180928)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 2180928);
            } else if (this.callFactory == null) {
                // Double-checked locking: the outer null test avoids locking once the factory
                // exists, and the inner test stops two threads that both saw null from each
                // creating a factory.
                synchronized (this) {
                    if (this.callFactory == null) {
                        this.callFactory = com.meituan.android.singleton.HttpClientProvider.getCallFactory("statistics");
                    }
                }
            }
            com.sankuai.meituan.retrofit2.raw.RawCall.Factory aVar = this.callFactory;
            // If HttpClientProvider returned null, get returns null instead of a call.
            if (aVar != null) {
                return aVar.get(request);
            }
            return null;
        }
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1512586643118717656L);
    }

    public StatisticInitTask() {
        super("StatisticTask");
        Object[] objArr = {"StatisticTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1307648)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1307648);
        }
    }

    @Override // com.meituan.android.aurora.Task
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1501504)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1501504);
            return;
        }
        // The user and city setup has its own PatchProxy id, so a patch can replace just this
        // block while the UUID, call-factory and statistics steps still run.
        Object[] objArr2 = {application};
        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect4, 14005786)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect4, 14005786);
        } else {
            CityService cityController = CityControllerSingleton.getCityController();
            UserCenter instance = UserCenter.getInstance(application);
            // User id and token are copied only when the user is logged in; otherwise the record
            // keeps whatever values it already holds.
            if (instance.isLogin()) {
                AnalyseRecordSingleton.getAnalyseRecord().userId = instance.getUser().id;
                AnalyseRecordSingleton.getAnalyseRecord().token = instance.getUser().token;
                AnalyseRecord analyseRecord = AnalyseRecordSingleton.getAnalyseRecord();
                instance.getLoginType();
                Objects.requireNonNull(analyseRecord);
            }
            // With no city controller, the city id is left unchanged and no city-change listener
            // is registered.
            if (cityController != null) {
                AnalyseRecordSingleton.getAnalyseRecord().cityId = cityController.getCityId();
                cityController.addOnCityChangedListener(new CityChangedListenerImpl());
            }
        }
        GetUUID.getInstance().getSyncUUID(application, new UuidRefreshListener());
        StatisticsApiRetrofit.setCallFactory(new LazyCallFactory());
        Statistics.initStatistics(application, new KgaEnvironment(application), "kga");
    }
}
