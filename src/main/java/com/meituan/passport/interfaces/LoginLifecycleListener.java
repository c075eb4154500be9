/*
 * Callbacks for the foreground, background and close stages of login.
 */
package com.meituan.passport.interfaces;

public interface LoginLifecycleListener {

    void onForeground();

    void onBackground();

    void onClose();
}
