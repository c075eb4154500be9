/*
 * Adapts two callback shapes to static helpers. As an Rx OnSubscribe, call() hands the subscriber
 * to UserCenter.subscribeWithReference together with a UserCenter and a WeakReference. As a Loader
 * listener, onLoadComplete() hands the loaded MtLocation to OldMTLocationManager.onLocationLoaded
 * together with a listener and a request. Each method casts the two fields to different types, so
 * an instance works only in the role its fields were filled for.
 */
package com.meituan.passport;

import android.support.v4.content.Loader;

import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.old.OldMTLocationManager;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;

public final class LocationSubscribeAdapter implements Observable.OnSubscribe, Loader.OnLoadCompleteListener {
    public final Object userCenter;
    public final Object ref;

    public LocationSubscribeAdapter(Object userCenter, Object ref) {
        this.userCenter = userCenter;
        this.ref = ref;
    }

    @Override
    public final void onLoadComplete(Loader loader, Object result) {
        OldMTLocationManager.onLocationLoaded((MTLocationListener) userCenter, (MTLocationRequest) ref, loader, (MtLocation) result);
    }

    @Override
    public final void call(Object param) {
        UserCenter.subscribeWithReference((UserCenter) userCenter, (WeakReference) ref, (Subscriber) param);
    }
}
