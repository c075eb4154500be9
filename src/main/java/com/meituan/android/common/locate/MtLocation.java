/*
 * Extends Android's Location with the SDK's own results: a status code, origin and source labels,
 * a trace id, the coordinate system, scene, tag, score and extra text, plus the address, the POI
 * and AOI lists, the open city and the floor. The copy constructor copies the Location part and,
 * when given an MtLocation, these fields as well. The getters and setters only read and write the
 * fields.
 */
package com.meituan.android.common.locate;

import android.location.Location;

import com.meituan.android.common.locate.model.AOI;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.model.MTFloorInfo;
import com.meituan.android.common.locate.model.OpenCity;
import com.meituan.android.common.locate.model.POI;

import java.util.List;

/**
 * A location fix with what the location SDK adds to it: the status of the request, where the fix
 * came from, the reverse-geocoded address, POIs, AOIs, the open city and the indoor floor.
 */
public class MtLocation extends Location {
    /**
     * STATUS_OK is 0, which is also statusCode's default, so a fix with no status set reads as OK.
     */
    public static final int STATUS_OK = 0;

    public int statusCode;
    /**
     * from and source start as empty strings, so a fix built from a provider name reads "" rather
     * than null.
     */
    public String from = "";
    public String source = "";
    public String traceId;
    /** 0: WGS84, 1: GCJ-02. */
    public int coordinateType;
    public String locationTag;
    /** 0: an ordinary fix, 1: a fix delivered by a loader. */
    public int locationScene;
    public String scoreDetail;
    public String extraInfo;
    public boolean forceFastLocate;
    public MTAddress mtAddress;
    public List<POI> poiList;
    public List<AOI> aoiList;
    public OpenCity openCity;
    public MTFloorInfo floorInfo;

    public MtLocation(String provider) {
        super(provider);
    }

    public MtLocation(Location location) {
        super(location);
        // Only an MtLocation source carries these fields. A plain Location leaves them at their
        // defaults: from and source empty and statusCode 0.
        if (location instanceof MtLocation) {
            MtLocation other = (MtLocation) location;
            statusCode = other.statusCode;
            from = other.from;
            source = other.source;
            traceId = other.traceId;
            coordinateType = other.coordinateType;
            locationTag = other.locationTag;
            locationScene = other.locationScene;
            scoreDetail = other.scoreDetail;
            extraInfo = other.extraInfo;
            forceFastLocate = other.forceFastLocate;
            // The address, lists, city and floor are assigned by reference. The copy and the
            // source therefore share those objects, and a change to one list shows in both.
            mtAddress = other.mtAddress;
            poiList = other.poiList;
            aoiList = other.aoiList;
            openCity = other.openCity;
            floorInfo = other.floorInfo;
        }
    }

    public MtLocation(Location location, int statusCode) {
        this(location);
        // The copy runs first and the status is set after it, so the given code wins over one
        // copied from an MtLocation.
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public String getLocationTag() {
        return locationTag;
    }

    public void setLocationTag(String locationTag) {
        this.locationTag = locationTag;
    }

    public int getLocationScene() {
        return locationScene;
    }

    public void setLocationScene(int locationScene) {
        this.locationScene = locationScene;
    }

    public String getScoreDetail() {
        return scoreDetail;
    }

    public void setScoreDetail(String scoreDetail) {
        this.scoreDetail = scoreDetail;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * forceFastLocate has a getter but no setter here. It changes only through the copy
     * constructor or by writing the public field.
     */
    public boolean isForceFastLocate() {
        return forceFastLocate;
    }

    public MTAddress getMtAddress() {
        return mtAddress;
    }

    public void setMtAddress(MTAddress mtAddress) {
        this.mtAddress = mtAddress;
    }

    public List<POI> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<POI> poiList) {
        this.poiList = poiList;
    }

    public List<AOI> getAoiList() {
        return aoiList;
    }

    public void setAoiList(List<AOI> aoiList) {
        this.aoiList = aoiList;
    }

    public OpenCity getOpenCity() {
        return openCity;
    }

    public void setOpenCity(OpenCity openCity) {
        this.openCity = openCity;
    }

    public MTFloorInfo getMTFloorInfo() {
        return floorInfo;
    }

    public void setMTFloorInfo(MTFloorInfo floorInfo) {
        this.floorInfo = floorInfo;
    }
}
