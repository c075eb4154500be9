package com.meituan.msi.page;

/**
 * Told when the soft keyboard height of the page changes (0 when hidden).
 */
public interface IKeyBoardHeightChangeObserver {
    void onKeyboardHeightChanged(int height);
}
