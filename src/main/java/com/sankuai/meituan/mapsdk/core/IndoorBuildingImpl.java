/*
 * Holds the state of one indoor building as a mutable record behind IIndoorBuilding: its status,
 * identifiers, floor lists and selected floor. Most fields are public and also have plain getters
 * and setters, and only getIndoorLevelList copies on read. selectDefaultFloor links the parallel
 * floor-name and floor-number lists, setting the default name, the active index and the default
 * number in one pass. Several methods first ask PatchProxy whether a replacement is registered
 * under their numeric ID; if one is, they hand the call to it and skip their own body.
 */
package com.sankuai.meituan.mapsdk.core;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class IndoorBuildingImpl implements IIndoorBuilding {

    /**
     * Static redirect handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set to INDOOR_STATUS_UNKNOWN by the constructor; isNormal and isOverviewSelected compare
     * against this field.
     */
    public IndoorBuildingStatus status;

    public String buildingId;

    public String poiId;

    public String poiIdEncrypt;

    public String name;

    public List<String> indoorLevelList;

    /**
     * Starts at 0 as an int default. setActiveIndex never stores a negative value, so only
     * resetActiveIndex(true) sets it to -1.
     */
    public int activeIndex;

    /**
     * Parallel to indoorFloorNums: selectDefaultFloor reads the number at the same index as the
     * matching name.
     */
    public List<String> indoorFloorNames;

    public List<String> indoorFloorNums;

    public String defaultFloorName;

    public String defaultFloorNum;

    public String customFloorName;

    public String extraData;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6449047403968277207L);
    }

    public IndoorBuildingImpl() {
        // When a replacement constructor is registered it runs instead, and status is not set on
        // this path.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4836878)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4836878);
            return;
        }
        status = IndoorBuildingStatus.INDOOR_STATUS_UNKNOWN;
    }

    @Override
    public final IndoorBuildingStatus getStatus() {
        return status;
    }

    public final void setStatus(IndoorBuildingStatus status) {
        this.status = status;
    }

    @Override
    public final String getBuildingId() {
        return buildingId;
    }

    @Override
    public final String getPoiId() {
        return poiId;
    }

    public final void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    @Override
    public final String getPoiIdEncrypt() {
        return poiIdEncrypt;
    }

    public final void setPoiIdEncrypt(String poiIdEncrypt) {
        this.poiIdEncrypt = poiIdEncrypt;
    }

    @Override
    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final LatLng getLatLng() {
        return null;
    }

    public final void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    @Override
    public final List<String> getIndoorLevelList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1488859)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1488859);
        } else {
            // Returns a new ArrayList, so callers cannot change the stored list through the
            // result, and a null list stays null. The other list getters return the stored list
            // itself.
            return indoorLevelList == null ? null : new ArrayList<>(indoorLevelList);
        }
    }

    public final void setIndoorLevelList(List<String> indoorLevelList) {
        // Stores the caller's reference as given, so later changes to that list show up here.
        this.indoorLevelList = indoorLevelList;
    }

    @Override
    public final int getActiveIndex() {
        return activeIndex;
    }

    @Override
    public final List<String> getIndoorFloorNames() {
        return indoorFloorNames;
    }

    public final void setIndoorFloorNames(List<String> indoorFloorNames) {
        this.indoorFloorNames = indoorFloorNames;
    }

    @Override
    public final List<String> getIndoorFloorNums() {
        return indoorFloorNums;
    }

    public final void setIndoorFloorNums(List<String> indoorFloorNums) {
        this.indoorFloorNums = indoorFloorNums;
    }

    @Override
    public final String getDefaultFloorName() {
        return defaultFloorName;
    }

    @Override
    public final String getDefaultFloorNum() {
        return defaultFloorNum;
    }

    @Override
    public final String getCustomFloorName() {
        return customFloorName;
    }

    public final void setCustomFloorName(String customFloorName) {
        this.customFloorName = customFloorName;
    }

    @Override
    public final String getExtraData() {
        return extraData;
    }

    public final void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public final void selectDefaultFloor(String floorName) {
        if (PatchProxy.isSupport(new Object[]{floorName}, this, changeQuickRedirect, 12249509)) {
            PatchProxy.accessDispatch(new Object[]{floorName}, this, changeQuickRedirect, 12249509);
        } else {
            // A null or empty name changes nothing. Any other name becomes defaultFloorName even
            // when it is not found in the list.
            if (!TextUtils.isEmpty(floorName)) {
                defaultFloorName = floorName;
                if (indoorFloorNames != null && indoorFloorNames.size() > 0) {
                    // indexOf matches with equals and returns the first hit, so a duplicated name
                    // selects its first position. Example: names [B1, F1, F2] with numbers [-1, 1,
                    // 2]; selecting F1 gives index 1, activeIndex 1 and defaultFloorNum 1.
                    int index = indoorFloorNames.indexOf(defaultFloorName);
                    if (index >= 0) {
                        setActiveIndex(index);
                        if (indoorFloorNums != null && indoorFloorNums.size() > 0) {
                            // Expects indoorFloorNums to hold each number at the same index as its
                            // name in indoorFloorNames.
                            String floorNum = indoorFloorNums.get(index);
                            // A separate redirect ID guards only the step that assigns the number.
                            if (PatchProxy.isSupport(new Object[]{floorNum}, this, changeQuickRedirect, 9897231)) {
                                PatchProxy.accessDispatch(new Object[]{floorNum}, this, changeQuickRedirect, 9897231);
                            } else {
                                // An empty number leaves the previous defaultFloorNum in place.
                                if (!TextUtils.isEmpty(floorNum)) {
                                    defaultFloorNum = floorNum;
                                }

                            }
                        }
                    }
                }
            }

        }
    }

    public final boolean isNormal() {
        return status == IndoorBuildingStatus.INDOOR_STATUS_NORMAL;
    }

    public final void resetActiveIndex(boolean reset) {
        if (PatchProxy.isSupport(new Object[]{(byte)(reset ? 1 : 0)}, this, changeQuickRedirect, 16648252)) {
            PatchProxy.accessDispatch(new Object[]{(byte)(reset ? 1 : 0)}, this, changeQuickRedirect, 16648252);
        } else {
            // false does nothing; true sets -1, a value setActiveIndex itself would refuse.
            if (!reset) {
                return;
            }

            activeIndex = -1;
        }

    }

    public final void setActiveIndex(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, 5087701)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, 5087701);
        } else {
            // A negative index is ignored and the current value is kept.
            if (index >= 0) {
                activeIndex = index;
            }

        }
    }

    public final boolean isOverviewSelected() {
        return status == IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_SELECTED;
    }

    @Override
    public final String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6032886)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6032886);
        } else {
            // poiIdEncrypt is left out of the text, and poiId is printed under the label mPoiId.
            StringBuilder builder = (new StringBuilder()).append("IndoorBuildingImpl{status=").append(this.status).append(", buildingId=").append(this.buildingId).append(", mPoiId=").append(this.poiId).append(", name=").append(this.name).append(", latLng=").append(this.getLatLng()).append(", indoorLevelList=").append(this.indoorLevelList).append(", activeIndex=").append(this.activeIndex).append(", indoorFloorNames=").append(this.indoorFloorNames).append(", indoorFloorNums=").append(this.indoorFloorNums).append(", defaultFloorName=").append(this.defaultFloorName).append(", defaultFloorNum=").append(this.defaultFloorNum).append(", customFloorName=").append(this.customFloorName).append(", extraData=");
            return builder.append(this.extraData).append('}').toString();
        }
    }
}
