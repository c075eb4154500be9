/*
 * Parses /proc/self/status lines and stores VmRSS in bytes, Threads and nonvoluntary_ctxt_switches
 * in the given StateStore. It counts each match in the shared one-element array, and onLine
 * returns false once three matches are counted.
 */
package com.meituan.metrics.common;

import com.meituan.metrics.util.FileLineReader;

public final class ProcStatusParser implements FileLineReader.LineHandler {

    public final BackgroundStateManager.StateStore store;
    public final int[] count;

    public ProcStatusParser(BackgroundStateManager.StateStore store, int[] count) {
        this.store = store;
        this.count = count;
    }

    @Override
    public final boolean onLine(String line) {
        if (line.startsWith("VmRSS:")) {
            // For example, "VmRSS:   204800 kB" gives 204800*1024 = 209715200 bytes. The 1024L
            // makes the product a long.
            long value = Integer.parseInt(line.replace("VmRSS:", "").replace("kB", "").trim()) * 1024L;
            store.put3(StateKey.APP_RSS, value);
            count[0] = count[0] + 1;
        } else if (line.startsWith("Threads:")) {
            int nthread = Integer.parseInt(line.replace("Threads:", "").trim());
            store.put3(StateKey.N_THREADS, nthread);
            count[0] = count[0] + 1;
        } else if (line.startsWith("nonvoluntary_ctxt_switches:")) {
            int nCtxSwitch = Integer.parseInt(line.replace("nonvoluntary_ctxt_switches:", "").trim());
            store.put3(StateKey.NON_VOLUNTARY_CTX_SWITCH, nCtxSwitch);
            count[0] = count[0] + 1;
        }
        return count[0] != 3;
    }
}
