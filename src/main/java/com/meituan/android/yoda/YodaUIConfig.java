/*
 * Fills the inherited BusinessUIConfig fields through chained setters that each return this, so a
 * config can be built in one expression starting from create().
 */
package com.meituan.android.yoda;

/** Builder of the verification page's UI settings. */
public class YodaUIConfig extends BusinessUIConfig {
    public static YodaUIConfig create() {
        return new YodaUIConfig();
    }

    public YodaUIConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public YodaUIConfig setToast(String toast) {
        this.toast = toast;
        return this;
    }

    /**
     * Zero counts as no colour: the verification page then leaves its title bar as it is.
     */
    public YodaUIConfig setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    public YodaUIConfig setFullScreenMode(boolean fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
        return this;
    }
}
