/*
 * Exposes an object's PointerEvents value through one getter.
 */
package com.meituan.msc.uimanager;

public interface PointerEventsProvider {
    PointerEvents getPointerEvents();
}
