package com.meituan.msc.modules.page.render.rn.lag;

/**
 * Marker type with no methods; the monitor casts it to LagReporter before reporting a lag.
 */
public interface LagCallback {

}
