/*
 * Map built from alternating key and value strings and wrapped by MapWrapper. createMap runs in
 * the super call, so the filled HashMap exists before this constructor's own body runs.
 */
package com.dianping.dataservice.mapi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class ParamMap extends com.dianping.util.MapWrapper {
    // Robust hot-fix hook; a loaded patch takes over the guarded method bodies
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1179584069282477634L);
    }

    public ParamMap(String... paramArray) {
        super(createMap(paramArray));
        // This check can only come after super, so the map is already built whether or not a patch
        // runs.
        Object[] args = {paramArray};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15546836)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15546836);
        }
    }

    private static HashMap createMap(String... paramArray) {
        Object[] args = {paramArray};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12433968)) {
            return (HashMap) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12433968);
        }
        // Pairs are read by position: ("a","1","b","2") gives {a=1, b=2}. With an odd count the
        // trailing key is dropped, because length/2 rounds down. A repeated key keeps its last
        // value, and an empty array gives an empty map.
        int mapSize = paramArray.length / 2;
        HashMap map = new HashMap(mapSize);
        for (int i = 0; i < mapSize; i++) {
            map.put(paramArray[2 * i], paramArray[2 * i + 1]);
        }

        return map;
    }
}
