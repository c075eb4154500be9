package com.sankuai.kga.model;

import android.content.Context;
import com.sankuai.kga.singleton.AddressControllerSingleton;
import com.sankuai.kga.util.CityService;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's city service: the city of the POI set by the mini program ("city" MSI event), else the
 * one the address store holds; the located city comes from the address store.
 */
public class CityController implements CityService {
    public final List<CityChangedListener> listeners = new ArrayList<>();
    public volatile long poiCityId = AddressController.DEFAULT_ID;
    public volatile String cityName = "";

    @Override
    public void addOnCityChangedListener(CityChangedListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Sets the city of the current POI; the context is the application's. The address store keeps
     * it for its readers (Horn, Logan, the web kernel...) as the city of the device.
     */
    public void setPoiCityId(long cityId, Context context) {
        this.poiCityId = cityId;
        AddressController store = AddressControllerSingleton.getAddressController();
        store.setLocateMtCityId(context, cityId);
        store.setLocateDpCityId(context, cityId);
    }

    @Override
    public long getCityId() {
        long cityId = poiCityId;
        return cityId != AddressController.DEFAULT_ID ? cityId : AddressControllerSingleton.getAddressController().getCityId();
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    @Override
    public long getLocateCityId() {
        return AddressControllerSingleton.getAddressController().getLocateMtCityId();
    }
}
