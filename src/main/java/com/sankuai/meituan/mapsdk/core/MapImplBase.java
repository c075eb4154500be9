/*
 * Abstract AbsMTMap subtype that adds only a static redirect handle.
 */
package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.AbsMTMap;

public abstract class MapImplBase extends AbsMTMap {

    public static ChangeQuickRedirect changeQuickRedirect;

}
