/*
 * Marker interface with no methods, so implementing it adds no obligations.
 */
package com.meituan.android.common.horn.extra.lifecycle;

public interface HornLifecycleListener {
}
