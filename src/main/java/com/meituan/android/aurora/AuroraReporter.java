/*
 * Static launch report fields: the abandoned flag that AuroraLauncher keeps in step, and a random
 * guid generated once per process when the class loads.
 */
package com.meituan.android.aurora;

import java.util.UUID;

/**
 * 本次启动的上报信息：abandoned 为启动是否被放弃（AuroraLauncher.abandon()），launchGuid 为本次启动的 guid。
 */
public final class AuroraReporter {

    public static volatile boolean abandoned;
    public static final String launchGuid = UUID.randomUUID().toString();

    private AuroraReporter() {
    }
}
