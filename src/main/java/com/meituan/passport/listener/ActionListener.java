package com.meituan.passport.listener;

/** Action run after a dialog button's own click listener. */
public interface ActionListener {
    void onAction();
}
