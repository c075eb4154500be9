/*
 * Runs on the given Looper and turns map messages, chosen by msg.what, into calls on listeners and
 * timing records held by a MapImpl. Cases 1, 3 and 4 deliver screenshot, POI-click and AOI-click
 * results read from the message Bundle. Case 10 fires the render callback and reports first-frame
 * timing, and case 11 only fires the render callback. Listeners are read from MapImpl fields when
 * a message is handled, so an event that arrives with no listener set is dropped.
 */
package com.sankuai.meituan.mapsdk.core;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.render.egl.FirstFrameTimeRecord;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapAoi;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;

import java.lang.ref.WeakReference;

public final class MessageHandler extends Handler {
    private final MapImpl mapImpl;

    public MessageHandler(MapImpl mapImpl, Looper looper) {
        super(looper);
        this.mapImpl = mapImpl;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any other what value falls to default and is ignored.
        switch (msg.what) {
            case 1: {
                // Screenshot result
                Object[] args = {msg};
                ChangeQuickRedirect redirect = MapImpl.changeQuickRedirect;
                if (PatchProxy.isSupport(args, mapImpl, redirect, 4160605)) {
                    PatchProxy.accessDispatch(args, mapImpl, redirect, 4160605);
                } else {
                    // A missing map_bitmap entry yields null, which is still passed to the
                    // listener.
                    Bitmap bitmap = (Bitmap) msg.getData().getParcelable("map_bitmap");
                    MTMap.OnMapScreenShotListener listener = mapImpl.onMapScreenShotListener;
                    if (listener != null) {
                        // The second argument is 1 on success and 0 otherwise; on success the
                        // single-argument callback follows.
                        listener.onMapScreenShot(bitmap, mapImpl.screenShotSuccess ? 1 : 0);
                        if (mapImpl.screenShotSuccess) {
                            // The field is read again, so a listener cleared during the first
                            // callback does not get the second call.
                            MTMap.OnMapScreenShotListener currentListener = mapImpl.onMapScreenShotListener;
                            if (currentListener != null) {
                                currentListener.onMapScreenShot(bitmap);
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                // POI click
                Object[] args = {msg};
                ChangeQuickRedirect redirect = MapImpl.changeQuickRedirect;
                if (PatchProxy.isSupport(args, mapImpl, redirect, 1695291)) {
                    PatchProxy.accessDispatch(args, mapImpl, redirect, 1695291);
                } else if (mapImpl.onMapPoiClickListener != null) {
                    MapPoi mapPoi = (MapPoi) msg.getData().getParcelable("map_poi");
                    // A message without a map_poi entry is dropped without a callback.
                    if (mapPoi != null) {
                        mapImpl.onMapPoiClickListener.onMapPoiClick(mapPoi);
                    }
                }
                break;
            }
            case 4: {
                // AOI click
                Object[] args = {msg};
                ChangeQuickRedirect redirect = MapImpl.changeQuickRedirect;
                if (PatchProxy.isSupport(args, mapImpl, redirect, 11713561)) {
                    PatchProxy.accessDispatch(args, mapImpl, redirect, 11713561);
                } else if (mapImpl.onMapAoiClickListener != null) {
                    MapAoi mapAoi = (MapAoi) msg.getData().getParcelable("map_aoi");
                    // A missing click position is passed on as null; only a missing AOI drops the
                    // event.
                    LatLng clickLatLng = (LatLng) msg.getData().getParcelable("map_aoi_click_lat_lng");
                    if (mapAoi != null) {
                        mapImpl.onMapAoiClickListener.onMapAoiClick(mapAoi, clickLatLng);
                    }
                }
                break;
            }
            case 10: {
                // First frame rendered
                long currentTimeMillis = System.currentTimeMillis();
                // Fires before, and regardless of, the redirect check that follows.
                MapImpl.dispatchRenderCallback(mapImpl, (WeakReference) msg.obj, 10);
                Object[] args = {msg, currentTimeMillis};
                ChangeQuickRedirect redirect = MapImpl.changeQuickRedirect;
                if (PatchProxy.isSupport(args, mapImpl, redirect, 2050443)) {
                    PatchProxy.accessDispatch(args, mapImpl, redirect, 2050443);
                } else if (msg.getData() != null && mapImpl.mapView != null) {
                    Bundle data = msg.getData();
                    Parcelable parcelable = data.getParcelable("record_first_frame_time_tag");
                    // Timing is reported only when the Bundle holds a FirstFrameTimeRecord and the
                    // map view exists.
                    if (parcelable instanceof FirstFrameTimeRecord) {
                        FirstFrameTimeRecord record = (FirstFrameTimeRecord) parcelable;
                        long switchThreadsStartTime = data.getLong("switch_threads_start_time_tag", 0L);
                        // A missing start time defaults to 0 and skips the cost. Example: a start
                        // of 1000 ms and a current time of 1040 ms give a cost of 40, narrowed to
                        // int.
                        if (switchThreadsStartTime > 0L && currentTimeMillis > 0L) {
                            record.setSwitchThreadsTimeCost((int) (currentTimeMillis - switchThreadsStartTime));
                        }
                        record.setOnResumeStartTime(mapImpl.mapView.getOnResumeStartTime());
                        // The record is closed after the resume start time is set, then reported
                        // with the map's key, business ID, platform, type and style.
                        record.markEnd();
                        record.report(mapImpl.mapView, mapImpl.getMapKey(), mapImpl.getBusinessId(),
                                mapImpl.getPlatform(), mapImpl.mapType, mapImpl.styleName);
                    }
                }
                break;
            }
            case 11:
                // No redirect check and no Bundle read here: only the render callback for code 11
                // fires.
                MapImpl.dispatchRenderCallback(mapImpl, (WeakReference) msg.obj, 11);
                break;
            default:
                break;
        }
    }
}
