/*
 * Declares both directions of geocoding, each in two forms. getGeocode and getReGeocode return
 * their result and report failure as MTMapException. The Async variants return void, so whatever
 * they produce cannot come back as a return value, and two listener setters sit beside them.
 */
package com.sankuai.meituan.mapsdk.search.interfaces;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeResult;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeSearch;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeResult;

/**
 * Address to coordinates (geocode) and coordinates to address (reverse geocode).
 */
public interface IGeocodeSearch {
    void getGeocodeAsync(GeocodeQuery geocodeQuery);

    void getReGeocodeAsync(ReGeocodeQuery reGeocodeQuery);

    void setOnSearchForJSONListener(GeocodeSearch.OnSearchForJSONListener listener);

    void setOnSearchListener(GeocodeSearch.OnSearchListener listener);

    GeocodeResult getGeocode(GeocodeQuery geocodeQuery) throws MTMapException;

    ReGeocodeResult getReGeocode(ReGeocodeQuery reGeocodeQuery) throws MTMapException;
}
