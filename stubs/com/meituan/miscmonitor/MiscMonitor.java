// Plain stand-in for the misc monitor SDK (outside SDK, a monitoring host): the shared instance the
// metrics startup task registers; it monitors nothing on this host.
package com.meituan.miscmonitor;

import com.meituan.robust.ChangeQuickRedirect;

public class MiscMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile MiscMonitor instance;

    public MiscMonitor() {
    }
}
