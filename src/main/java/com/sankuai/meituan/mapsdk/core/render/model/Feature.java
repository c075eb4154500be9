/*
 * Wraps one feature held in a render source: the feature is addressed by the source's native
 * handle plus its index, and the class forwards typed properties and geometry to the RenderEngine.
 * Each property setter first calls the renderer and then records the same key and value in a local
 * map, which getProperty, getProperties and hasOriginalRank read back. setProperties takes a mixed
 * map and routes each value to a setter by its runtime type. Geometry is only forwarded to the
 * renderer and is never kept locally. Nothing happens unless both renderer and source are set.
 */
package com.sankuai.meituan.mapsdk.core.render.model;

import com.meituan.mtmap.rendersdk.SdkExceptionHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class Feature {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RenderEngine renderer;
    /**
     * Only source.handle is read here; together with index it picks out this feature inside the
     * renderer, so every renderer call in this class passes both.
     */
    public RenderElement source;
    public int index;
    /**
     * Local record of the properties sent to the renderer; it is written only on the branch that
     * also calls addFeatureProperty and is never filled from the renderer.
     */
    public HashMap<String, Object> properties;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6658875816596467307L);
    }

    public Feature(RenderEngine renderer, RenderElement source, int index) {
        Object[] objArr = {renderer, source, Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each method starts with this PatchProxy check: when a replacement is registered for the
        // method's id, the arguments go to it and the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13935838)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13935838);
            return;
        }
        this.renderer = renderer;
        this.source = source;
        this.index = index;
        this.properties = new HashMap<>();
    }

    public static String randomString() {
        Object[] objArr = {20};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10304209)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10304209);
        }
        try {
            Random random = new Random();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < 20; i++) {
                // nextInt(62) gives an index from 0 to 61, which covers the 62-character alphabet
                // (26 lower case, 26 upper case, 10 digits); the loop runs 20 times, so the result
                // is 20 characters long, and each call builds a new Random.
                sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62)));
            }
            return sb.toString();
        } catch (Exception e) {
            // On any exception the handler is notified and an empty string is returned instead of
            // throwing.
            SdkExceptionHandler.handleException(e);
            return "";
        }
    }

    public final void setFloatProperty(String str, float f) {
        Object[] objArr = {str, Float.valueOf(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4055078)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4055078);
        } else if (this.renderer != null && this.source != null) {
            this.renderer.addFeatureProperty(this.source.handle, this.index, str, f);
            this.properties.put(str, Float.valueOf(f));
        }
    }

    public final void setStringProperty(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2963168)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2963168);
        } else if (this.renderer != null && this.source != null) {
            this.renderer.addFeatureProperty(this.source.handle, this.index, str, str2);
            this.properties.put(str, str2);
        }
    }

    public final void setBooleanProperty(String str, boolean z) {
        // The boolean is packed as a Byte (1 or 0) only for the PatchProxy argument array; the
        // renderer receives the plain boolean.
        Object[] objArr = {str, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14482084)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14482084);
        } else if (this.renderer != null && this.source != null) {
            this.renderer.addFeatureProperty(this.source.handle, this.index, str, z);
            this.properties.put(str, Boolean.valueOf(z));
        }
    }

    public final void setDoubleArrayProperty(String str, double[] dArr) {
        Object[] objArr = {str, dArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10720078)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10720078);
        } else if (this.renderer != null && this.source != null) {
            this.renderer.addFeatureProperty(this.source.handle, this.index, str, dArr);
            // The array reference itself goes into the map, so later changes the caller makes to
            // the array show up through getProperty but are not sent to the renderer.
            this.properties.put(str, dArr);
        }
    }

    public final void setStringArrayProperty(String str, String[] strArr) {
        Object[] objArr = {str, strArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16280181)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16280181);
        } else if (this.renderer != null && this.source != null) {
            this.renderer.addFeatureProperty(this.source.handle, this.index, str, strArr);
            this.properties.put(str, strArr);
        }
    }

    public final void setPointGeometry(FeatureType featureType, LatLng latLng) {
        Object[] objArr = {featureType, latLng};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6609381)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6609381);
        } else if (this.renderer != null && this.source != null && MapUtils.isValidLatLng(latLng)) {
            this.renderer.setFeatureGeometry(this.source.handle, this.index, featureType, latLng);
        }
    }

    public final void setLinearGeometry(FeatureType featureType, List<LatLng> list) {
        Object[] objArr = {featureType, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5456270)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5456270);
        } else if (this.renderer != null && this.source != null) {
            this.renderer.setFeatureGeometry(this.source.handle, this.index, featureType, list);
        }
    }

    public final void setMultiGeometry(FeatureType featureType, List<List<LatLng>> list) {
        Object[] objArr = {featureType, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1799067)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1799067);
        } else if (this.renderer != null && this.source != null) {
            this.renderer.setFeatureMultiGeometry(this.source.handle, this.index, featureType, list);
        }
    }

    public final void setProperties(HashMap<String, Object> hashMap) {
        Object[] objArr = {hashMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 856752)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 856752);
        } else if (hashMap != null) {
            Set<String> keySet = hashMap.keySet();
            // The loop walks a copy of the keys, so if the map passed in is this feature's own
            // properties map, the puts made during the loop never run over its live key view.
            for (String str : new ArrayList<>(keySet)) {
                Object obj = hashMap.get(str);
                if (obj != null) {
                    if (obj instanceof Boolean) {
                        setBooleanProperty(str, ((Boolean) obj).booleanValue());
                    } else if (obj instanceof long[]) {
                        // long[] properties are handled inline, with their own patch hook
                        long[] lArr = (long[]) obj;
                        Object[] objArr2 = {str, lArr};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (!PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 16708930)) {
                            // The same guard and order as the typed setters apply: no renderer or
                            // source means no call and no map entry.
                            if (this.renderer != null && this.source != null) {
                                this.renderer.addFeatureProperty(this.source.handle, this.index, str, lArr);
                                this.properties.put(str, lArr);
                            }
                        } else {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 16708930);
                        }
                    } else if (obj instanceof Float) {
                        setFloatProperty(str, ((Float) obj).floatValue());
                    } else if (obj instanceof String) {
                        setStringProperty(str, (String) obj);
                    } else if (obj instanceof String[]) {
                        setStringArrayProperty(str, (String[]) obj);
                    } else if (obj instanceof double[]) {
                        setDoubleArrayProperty(str, (double[]) obj);
                    }
                }
            }
        }
    }

    /**
     * Sends one property, typed as setProperties types it.
     */
    public final void setProperty(String key, Object value) {
        // A null value ends up as a null entry, which setProperties skips, so nothing is sent.
        HashMap<String, Object> one = new HashMap<>();
        one.put(key, value);
        setProperties(one);
    }

    public final HashMap<String, Object> getProperties() {
        // Returns the live map, not a copy: edits made through it change what getProperty and
        // hasOriginalRank see, but nothing reaches the renderer.
        return this.properties;
    }

    public final Object getProperty(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Reads only the local record, so a key that was never set, or was set while renderer or
        // source was null, gives null.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9091392) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9091392) : this.properties.get(str);
    }

    public final boolean hasOriginalRank() {
        Object[] objArr = {"originalRank"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Tests only whether the key is present, whatever its value; the key appears once
        // "originalRank" has gone through any property setter while renderer and source were set.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1290054) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1290054)).booleanValue() : this.properties.containsKey("originalRank");
    }
}
