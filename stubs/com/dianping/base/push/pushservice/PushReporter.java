// Plain stand-in for the outside DP push service SDK's reporter (com.dianping.base.push.pushservice):
// the push report server is not part of this build, so reports are kept in memory.
package com.dianping.base.push.pushservice;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushReporter {

    private static final PushReporter INSTANCE = new PushReporter();

    public static PushReporter getInstance(Context context) {
        return INSTANCE;
    }

    public final List<String> sent = new CopyOnWriteArrayList<>();

    public void send(String report) {
        sent.add(report);
    }
}
