/*
 * Computes this process's CPU share as an integer percentage of all CPU time that passed between
 * two calls, from the aggregate cpu line of /proc/stat and the process's own line in
 * /proc/self/stat. The two last-jiffies fields carry the previous totals, so the first call only
 * records a baseline and returns 0, and each later call measures the interval since the one
 * before. A result of -1 marks an unusable reading.
 */
package com.meituan.metrics.sampler.cpu;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class ProcessCpuUsageSource implements CpuUsageSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Zero means no baseline has been taken yet.
     */
    public long lastTotalJiffies;

    public long lastProcessJiffies;

    public ProcessCpuUsageSource() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7790778)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7790778);
            return;
        }
        lastTotalJiffies = 0;
        lastProcessJiffies = 0;
    }

    @Override
    public final double readCpuRate() throws Throwable {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8487091)) {
            return (Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8487091);
        }
        BufferedReader cpuReader = null;
        BufferedReader pidReader = null;

        try {
            cpuReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            pidReader = null;

            String cpuRateInfos1 = cpuReader.readLine();
            if (cpuRateInfos1 == null) {
                return -1;
            }

            // The process file is opened only once /proc/stat yielded a line.
            pidReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/stat")), 1000);
            String cpuRateInfos2 = pidReader.readLine();
            return calculateCpuRate(cpuRateInfos1, cpuRateInfos2);
        } finally {
            CloseUtils.closeQuietly(cpuReader);
            CloseUtils.closeQuietly(pidReader);
        }
    }

    public final long calculateCpuRate(String cpuRateInfos1, String cpuRateInfos2) {
        Object[] args = {cpuRateInfos1, cpuRateInfos2};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1201627)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1201627);
        }
        // First line of /proc/stat: "cpu" followed by two spaces, then the per-state jiffies
        String[] cpuInfos1 = cpuRateInfos1.split(" ");
        // Split on single spaces, token 1 of the line is empty, so indices 2 to 8 are the first
        // seven counters and a shorter line yields -1.
        if (cpuInfos1.length < 9) {
            return -1;
        }

        long totalCpu1 = Long.parseLong(cpuInfos1[2]) + Long.parseLong(cpuInfos1[3]) + Long.parseLong(cpuInfos1[4]) +
                Long.parseLong(cpuInfos1[5]) + Long.parseLong(cpuInfos1[6]) + Long.parseLong(cpuInfos1[7]) + Long.parseLong(cpuInfos1[8]);
        long totalCpu2 = processJiffies(cpuRateInfos2);
        if (totalCpu2 < 0) {
            return -1;
        }

        long cpuRate = 0;

        if (lastTotalJiffies != 0) {
            long diffCpu = totalCpu1 - lastTotalJiffies;

            if (diffCpu > 0) {
                // Example: a baseline of 10000 total and 500 process jiffies, now 10400 and 520,
                // gives (520 - 500) * 100 / 400 = 5; long division truncates toward zero.
                cpuRate = (totalCpu2 - lastProcessJiffies) * 100 / diffCpu;
            } else {
                cpuRate = -1;
            }
        }

        // The baseline moves forward even when -1 is returned, so the next call measures from this
        // reading.
        lastTotalJiffies = totalCpu1;
        lastProcessJiffies = totalCpu2;

        return cpuRate;
    }

    /** Fields 13-16 of a /proc/self/stat line: utime, stime, cutime, cstime; -1 on a short line. */
    static long processJiffies(String stat) {
        String[] cpuInfos2 = stat.split(" ");
        if (cpuInfos2.length < 17) {
            return -1;
        }
        return Long.parseLong(cpuInfos2[13]) + Long.parseLong(cpuInfos2[14]) + Long.parseLong(cpuInfos2[15]) + Long.parseLong(cpuInfos2[16]);
    }
}
