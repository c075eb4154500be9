package com.sankuai.android.share.bean;

import android.graphics.drawable.Drawable;

/**
 * One channel of the share panel: its channel flag (id), name and icon (a resource, a drawable
 * or, for a custom channel, a remote icon URL and display name), and the bubble text above it.
 */
public class AppBean {
    public int id;
    public String appName;
    public String bubbleText;
    public int iconRes;
    public String iconUrl;
    public Drawable iconDrawable;
    public String displayName;

    public AppBean(int id, String appName, int iconRes) {
        this.id = id;
        this.appName = appName;
        this.iconRes = iconRes;
    }

    public int getChannel() {
        return id;
    }

    public int getChannelId() {
        return id;
    }

    public int getShareChannel() {
        return id;
    }

    public String getName() {
        return appName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public String getDisplayName() {
        return displayName;
    }
}
