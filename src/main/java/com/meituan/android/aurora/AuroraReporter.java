package com.meituan.android.aurora;

import java.util.UUID;

/**
 * 本次启动的上报信息：a_4 为启动是否被放弃（b.a()），e_3 为本次启动的 guid。
 */
public final class AuroraReporter {

    public static volatile boolean a_4;
    public static final String e_3 = UUID.randomUUID().toString();

    private AuroraReporter() {
    }
}
