// Stand-in for the outside log-report switch SDK (com.dianping.logreportswitcher): it would fetch the
// report switches from its config server; here it holds the sample config text ("[{id,sample}]"),
// empty until set.
package com.dianping.logreportswitcher;

public final class LogReportSwitcher {

    private static final LogReportSwitcher INSTANCE = new LogReportSwitcher();

    private volatile String sampleConfig = "";

    public static LogReportSwitcher getInstance() {
        return INSTANCE;
    }

    public String getSampleConfig() {
        return sampleConfig;
    }

    public void setSampleConfig(String config) {
        sampleConfig = config == null ? "" : config;
    }
}
