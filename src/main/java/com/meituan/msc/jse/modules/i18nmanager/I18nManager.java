/*
 * Lazily creates and hands out one shared I18nManager, which holds no other state.
 */
package com.meituan.msc.jse.modules.i18nmanager;

import com.meituan.android.paladin.PaladinReporter;

public final class I18nManager {

    static {
        PaladinReporter.reportId(-8243018890873983137L);
    }
    public static I18nManager instance = null;

    public static I18nManager getInstance() {
        // Also null after a caller clears the public field, which makes a fresh instance.
        if (instance == null) {
            instance = new I18nManager();
        }
        return instance;
    }

}
