/*
 * Empty marker interface: it declares no methods and only tags the types that implement it.
 */
package com.sankuai.android.share.interfaces;

public interface ShareEventMarker {

}
