/*
 * Carries the downgrade verdict, its reason and extra details as the response of the device
 * resource methods, with the extra details turned from a JSONObject into a plain map.
 */
package com.meituan.android.degrade.msi;

import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONObject;

@MsiSupport
@Keep
public class DeviceResourceStatus{
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean needDowngrade;
    public String downgradeReason;
    public Map<String, Object> extraInfo;

    static {
        PaladinReporter.reportId(-5590085876800700585L);
    }

    /**
     * Round-trips through a string: the object is serialized, then Gson parses it into an untyped
     * Map in which JSON numbers become Double, so {"level":2} yields level=2.0. Null input and a
     * parse failure both give null.
     */
    private static Map<String, Object> jSONObjectToMap(JSONObject jsonObject) {
        Object[] args = {jsonObject};
        ChangeQuickRedirect changeQuickRedirect = DeviceResourceStatus.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7926532)) {
            return (Map) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7926532);
        }
        if (jsonObject==null){
            return null;
        }
        try {
            return new Gson().fromJson(jsonObject.toString(), Map.class);
        } catch (Exception e) {
            return null;
        }
    }
    public void setExtraInfo(JSONObject extraInfo) {
        Object[] args = {extraInfo};
        ChangeQuickRedirect changeQuickRedirect = DeviceResourceStatus.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9099102)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9099102);
            return;
        }
        // Replaces any earlier map; a null or unparsable argument leaves extraInfo null.
        this.extraInfo = jSONObjectToMap(extraInfo);
    }

}
