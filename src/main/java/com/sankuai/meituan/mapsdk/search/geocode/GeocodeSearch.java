/*
 * Public entry point for forward and reverse geocoding that forwards every call to a single
 * IGeocodeSearch delegate built in the constructor. getGeocode and getReGeocode return typed
 * results directly or pass on MTMapException from the delegate. The async methods return void, so
 * their results can reach the caller only through a listener handed over with setOnSearchListener
 * or setOnSearchForJSONListener. One listener style receives parsed result objects, the other the
 * response as a JSON string, and both also receive the query and an int code.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.GeocodeSearchImpl;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IGeocodeSearch;

public final class GeocodeSearch implements IGeocodeSearch {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in the constructor and read by every method. While it is null, each method does
     * nothing, and the two synchronous getters return null.
     */
    public IGeocodeSearch mGeocodeSearch;

    /**
     * Receives each response as a JSON string instead of parsed objects, together with its query
     * and an int code.
     */
    public interface OnSearchForJSONListener {
        void onGeocodeSearched(GeocodeQuery geocodeQuery, String json, int code);

        void onReGeocodeSearched(ReGeocodeQuery reGeocodeQuery, String json, int code);
    }

    /**
     * Receives parsed results. There is one callback for each search kind, so a single listener
     * covers both forward and reverse queries.
     */
    public interface OnSearchListener {
        void onGeocodeSearched(GeocodeQuery geocodeQuery, GeocodeResult geocodeResult, int code);

        void onReGeocodeSearched(ReGeocodeQuery reGeocodeQuery, ReGeocodeResult reGeocodeResult, int code);
    }

    static {
        PaladinReporter.reportId(7391050021979157765L);
    }

    public GeocodeSearch(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8926497)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8926497);
            return;
        }
        // In a new object the field is always null at this point, so the delegate is always
        // created here. If the dispatch path above runs instead, the field stays null and every
        // later call is a no-op.
        if (this.mGeocodeSearch == null) {
            this.mGeocodeSearch = new GeocodeSearchImpl(context);
        }
    }

    public void getGeocodeAsync(@NonNull GeocodeQuery geocodeQuery) {
        if (!PatchProxy.isSupport(new Object[]{geocodeQuery}, this, changeQuickRedirect, 14938146)) {
            // Reads the field once into a local before the null check. Nothing is returned, so the
            // outcome arrives only through a listener passed on earlier.
            IGeocodeSearch iGeocodeSearch = this.mGeocodeSearch;
            if (iGeocodeSearch != null) {
                iGeocodeSearch.getGeocodeAsync(geocodeQuery);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{geocodeQuery}, this, changeQuickRedirect, 14938146);
    }

    public void getReGeocodeAsync(@NonNull ReGeocodeQuery reGeocodeQuery) {
        if (!PatchProxy.isSupport(new Object[]{reGeocodeQuery}, this, changeQuickRedirect, 3284738)) {
            // Same forwarding as getGeocodeAsync, for reverse queries.
            IGeocodeSearch iGeocodeSearch = this.mGeocodeSearch;
            if (iGeocodeSearch != null) {
                iGeocodeSearch.getReGeocodeAsync(reGeocodeQuery);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{reGeocodeQuery}, this, changeQuickRedirect, 3284738);
    }

    public void setOnSearchForJSONListener(OnSearchForJSONListener onSearchForJSONListener) {
        if (!PatchProxy.isSupport(new Object[]{onSearchForJSONListener}, this, changeQuickRedirect, 4996043)) {
            // The listener is handed to the delegate. With no delegate it is dropped without any
            // error.
            IGeocodeSearch iGeocodeSearch = this.mGeocodeSearch;
            if (iGeocodeSearch != null) {
                iGeocodeSearch.setOnSearchForJSONListener(onSearchForJSONListener);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{onSearchForJSONListener}, this, changeQuickRedirect, 4996043);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        if (!PatchProxy.isSupport(new Object[]{onSearchListener}, this, changeQuickRedirect, 2520718)) {
            IGeocodeSearch iGeocodeSearch = this.mGeocodeSearch;
            if (iGeocodeSearch != null) {
                iGeocodeSearch.setOnSearchListener(onSearchListener);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{onSearchListener}, this, changeQuickRedirect, 2520718);
    }

    public GeocodeResult getGeocode(@NonNull GeocodeQuery geocodeQuery) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{geocodeQuery}, this, changeQuickRedirect, 10984070)) {
            return (GeocodeResult) PatchProxy.accessDispatch(new Object[]{geocodeQuery}, this, changeQuickRedirect, 10984070);
        }
        // Returns null only when there is no delegate. Otherwise the delegate's result, or its
        // MTMapException, passes straight through.
        IGeocodeSearch iGeocodeSearch = this.mGeocodeSearch;
        if (iGeocodeSearch != null) {
            return iGeocodeSearch.getGeocode(geocodeQuery);
        }
        return null;
    }

    public ReGeocodeResult getReGeocode(@NonNull ReGeocodeQuery reGeocodeQuery) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{reGeocodeQuery}, this, changeQuickRedirect, 4045528)) {
            return (ReGeocodeResult) PatchProxy.accessDispatch(new Object[]{reGeocodeQuery}, this, changeQuickRedirect, 4045528);
        }
        // Same pass-through as getGeocode, for reverse queries. It returns null only when there is
        // no delegate.
        IGeocodeSearch iGeocodeSearch = this.mGeocodeSearch;
        if (iGeocodeSearch != null) {
            return iGeocodeSearch.getReGeocode(reGeocodeQuery);
        }
        return null;
    }
}
