/*
 * Callbacks a sticky handler uses to change its layout manager's sticky state.
 */
package com.meituan.msc.mmpviews.list.sticky;

public interface StickyLayoutListener {

    void setReverseLayout();

    void resetReverseLayout();

    void setStickyEnabled(boolean enabled);

    void postStickyUpdate(Runnable callback);

}
