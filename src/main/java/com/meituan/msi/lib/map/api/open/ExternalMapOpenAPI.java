/*
 * Lets outside callers run map operations by name against a map view registered in
 * MsiMapViewManager. At class load, each declared method of MapOpenApi that carries a MapOpen
 * annotation is indexed under the annotation's value. call() first checks that a live view exists
 * for the token, then reflectively invokes the matching method with the token, args and callback.
 * Failures reach the caller only through onError with one of the three codes, and nothing is
 * reported when callback is null.
 */
package com.meituan.msi.lib.map.api.open;

import android.util.ArrayMap;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ExternalMapOpenAPI {
    /**
     * Codes passed to onError: 1001 when no live view exists for the token, 1002 when the
     * reflective call throws, and 1003 when no annotated method has the requested name.
     */
    public static final int MSI_MAP_VIEW_IS_NULL = 1001;
    public static final int METHOD_INVOKE_FAILED = 1002;
    public static final int METHOD_NOT_EXIST = 1003;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ArrayMap<String, Method> methods;

    static {
        PaladinReporter.reportId(-1821644636127316455L);
        methods = new ArrayMap<>();
        Method[] allMethods = MapOpenApi.class.getDeclaredMethods();
        for (Method method : allMethods) {
            MapOpen mapOpen = method.getAnnotation(MapOpen.class);
            if (mapOpen != null) {
                // If two methods share an annotation value, the one put later overwrites the
                // earlier one.
                methods.put(mapOpen.value(), method);
            }
        }
    }

    /**
     * 外部调用地图能力API
     */
    public static void call(String method, String token, JsonObject args, MapOpenApi.IMapResult callback) {
        Object[] params = {method, token, args, callback};
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 11727441)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 11727441);
            return;
        }
        // Both the map entry and the view it weakly references must exist, so a view that has been
        // collected counts the same as one never registered.
        if (MsiMapViewManager.getCurrentMsiMapView(token) == null || MsiMapViewManager.getCurrentMsiMapView(token).get() == null) {
            if (callback != null) {
                callback.onError(MSI_MAP_VIEW_IS_NULL, "msiMapView is null");
            }
            return;
        }
        if (methods.containsKey(method)) {
            try {
                // The receiver is null, so the annotated methods are expected to be static and to
                // accept the token, args and callback in that order.
                methods.get(method).invoke(null, token, args, callback);
            } catch (IllegalAccessException | InvocationTargetException e) {
                if (callback != null) {
                    callback.onError(METHOD_INVOKE_FAILED, "method fail");
                }
                e.printStackTrace();
            }
        } else {
            if (callback != null) {
                callback.onError(METHOD_NOT_EXIST, "method fail");
            }
        }
    }
}
