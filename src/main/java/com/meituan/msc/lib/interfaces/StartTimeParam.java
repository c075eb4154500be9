/*
 * Carries launch-timing context for one page or widget start: page URL, app identity, container,
 * render type, hosting activity and the FSP monitor start time. Instances need a nested Builder,
 * whose constructor takes the three required strings and whose setters each return the builder for
 * chaining; build copies every field into a new StartTimeParam. Fields stay public and mutable on
 * both classes, and toString renders them all in one line.
 */
package com.meituan.msc.lib.interfaces;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

public final class StartTimeParam {

    public String pageUrl;
    public String appId;
    public String appName;

    public String mscVersion;
    public int containerId;
    public String type;

    public String renderType;

    /**
     * Holds a strong reference to the Activity for as long as this object is reachable.
     */
    public Activity activity;
    public boolean isWidget;

    /**
     * toString prints only this view's hash, not its own description.
     */
    public View pageViewWrapper;
    public long startFSPMonitorTime;
    public String ffpWidgetId;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6618639130867195964L);
    }

    /**
     * Copies each builder field at build time, so later builder changes do not affect this
     * instance; the Activity and View objects themselves are shared, not copied.
     */
    public StartTimeParam(Builder b) {
        this.pageUrl = b.pageUrl;
        this.appId = b.appId;
        this.appName = b.appName;
        this.mscVersion = b.mscVersion;
        this.containerId = b.containerId;
        this.type = b.type;
        this.renderType = b.renderType;
        this.activity = b.activity;
        this.isWidget = b.isWidget;
        this.pageViewWrapper = b.pageViewWrapper;
        this.startFSPMonitorTime = b.startFSPMonitorTime;
        this.ffpWidgetId = b.ffpWidgetId;
    }

    public static final class Builder {
        public String pageUrl;
        public String appId;
        public String appName;
        public String mscVersion;
        /**
         * Unset primitives keep their defaults: containerId 0, isWidget false, startFSPMonitorTime
         * 0.
         */
        public int containerId;
        public String type;
        public String renderType;
        public Activity activity;
        public boolean isWidget;
        public View pageViewWrapper;
        public long startFSPMonitorTime;
        public String ffpWidgetId;

        /**
         * The only values required up front; every other field is optional and stays null or zero
         * unless set.
         */
        public Builder(String pageUrl, String appId, String appName) {
            this.pageUrl = pageUrl;
            this.appId = appId;
            this.appName = appName;
        }

        /**
         * Each call makes a new instance, so one builder can produce several independent
         * snapshots.
         */
        public StartTimeParam build() {
            return new StartTimeParam(this);
        }

        public Builder setStartFSPMonitorTime(long startFSPMonitorTime) {
            this.startFSPMonitorTime = startFSPMonitorTime;
            return this;
        }

        public Builder setFfpWidgetId(String ffpWidgetId) {
            this.ffpWidgetId = ffpWidgetId;
            return this;
        }

        public Builder setPageViewWrapper(View pageViewWrapper) {
            this.pageViewWrapper = pageViewWrapper;
            return this;
        }

        /**
         * The setter name drops the "is" prefix but writes isWidget.
         */
        public Builder setWidget(boolean widget) {
            isWidget = widget;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setRenderType(String renderType) {
            this.renderType = renderType;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        public Builder setMscVersion(String mscVersion) {
            this.mscVersion = mscVersion;
            return this;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // A null wrapper is printed as the hex of -1, for example PageViewWrapper@ffffffff, rather
        // than throwing.
        return "StartTimeParam{" +
                "pageUrl='" + pageUrl + '\'' +
                ", appId='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                ", mscVersion='" + mscVersion + '\'' +
                ", containerId=" + containerId +
                ", type='" + type + '\'' +
                ", renderType='" + renderType + '\'' +
                ", activity=" + activity +
                ", isWidget=" + isWidget +
                ", pageViewWrapper=PageViewWrapper@" + Integer.toHexString(pageViewWrapper == null ? -1 : pageViewWrapper.hashCode()) +
                ", startFSPMonitorTime=" + startFSPMonitorTime +
                ", ffpWidgetId=" + ffpWidgetId +
                '}';
    }
}
