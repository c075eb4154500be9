/*
 * Empty marker interface that declares no methods.
 */
package com.dianping.sdk.pike;

public interface PikeMarker {
}
