package com.meituan.metrics.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Device facts: CPU cores, memory, ABI and a coarse performance level from them.
 */
public final class DeviceUtil {
    private static final long GB = 1024L * 1024L * 1024L;
    private static volatile LEVEL level;

    public enum LEVEL {
        UN_KNOW(-1),
        LOW(0),
        MIDDLE(1),
        HIGH(2);

        private final int value;

        LEVEL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private DeviceUtil() {
    }

    /** HIGH from 6 GB and 8 cores, LOW under 3 GB or 4 cores, else MIDDLE; computed once. */
    public static LEVEL getDeviceLevel(Context context) {
        LEVEL cached = level;
        if (cached != null) {
            return cached;
        }
        long totalMem = -1;
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(info);
                totalMem = info.totalMem;
            }
        }
        if (totalMem <= 0) {
            totalMem = readMemInfo("MemTotal:");
        }
        int cores = getCpuCoreCount();
        if (totalMem <= 0 || cores <= 0) {
            return LEVEL.UN_KNOW;
        }
        if (totalMem >= 6 * GB && cores >= 8) {
            cached = LEVEL.HIGH;
        } else if (totalMem < 3 * GB || cores < 4) {
            cached = LEVEL.LOW;
        } else {
            cached = LEVEL.MIDDLE;
        }
        level = cached;
        return cached;
    }

    /** Number of CPU cores, from /sys/devices/system/cpu or the runtime. */
    public static int getCpuCoreCount() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
        if (cpus != null) {
            Pattern pattern = Pattern.compile("cpu[0-9]+");
            int count = 0;
            for (File cpu : cpus) {
                if (pattern.matcher(cpu.getName()).matches()) {
                    count++;
                }
            }
            if (count > 0) {
                return count;
            }
        }
        return Runtime.getRuntime().availableProcessors();
    }

    /** A /proc/meminfo value in bytes (the file gives kB), -1 when absent. */
    public static long readMemInfo(final String key) {
        final long[] value = {-1};
        // no /proc on this system, or an unreadable value: -1
        FileLineReader.readLines("/proc/meminfo", new FileLineReader.LineHandler() {
            @Override
            public boolean onLine(String line) {
                if (!line.startsWith(key)) {
                    return true;
                }
                value[0] = Long.parseLong(line.substring(key.length()).trim().split("\\s+")[0]) * 1024L;
                return false;
            }
        });
        return value[0];
    }

    /** The device's preferred ABI, e.g. "arm64-v8a". */
    public static String getCpuAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : "";
    }
}
