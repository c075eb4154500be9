/*
 * Lets a view tell its host whether to intercept touch events.
 */
package com.meituan.msc.lib.interfaces;

public interface TouchInterceptor {
    void shouldInterceptTouchEvent(boolean intercept);
}
