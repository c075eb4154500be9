/*
 * Holds one shared monitor that chooses a concurrency level from the device-level config and
 * passes it to CronetServiceLocator.stop, and that rates current network quality. The four
 * enable/disable methods change bits 8 and 32 in featureFlags under the instance lock, then pick
 * the primary (weak-net) level, the secondary (conservation) level, the smaller of the two, or the
 * non-weak-net default. applyLevel forwards only positive values that differ from the last one
 * applied. The static status methods read the same config together with NetMonitor to return GOOD,
 * MODERATE, BAD or UNKNOWN.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import com.dianping.nvnetwork.shark.monitor.NetMonitor;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.sankuai.meituan.common.net.cronet.CronetServiceLocator;
import com.sankuai.meituan.kernel.net.controller.FeatureFlags;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;

public final class NetStatusMonitor {

    /**
     * Volatile so that the unlocked first null check in getInstance sees a fully constructed
     * monitor from another thread.
     */
    public static volatile NetStatusMonitor instance;
    /**
     * Bit set changed only inside synchronized(this) blocks, here and in the
     * ShortConnectionStrategy constructor.
     */
    public int featureFlags = 0;
    /**
     * Starts at -1, so the first positive level is always forwarded.
     */
    public int appliedLevel = -1;

    public NetStatusMonitor() {
    }

    public static NetStatusMonitor getInstance() {
        if (instance == null) {
            synchronized (NetStatusMonitor.class) {
                if (instance == null) {
                    instance = new NetStatusMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Returns -1 when no config is loaded, and applyLevel ignores -1.
     */
    public final int getPrimaryLevel() {
        return NetControlTunnel.getDeviceLevelConfig() != null ? NetControlTunnel.getDeviceLevelConfig().concurrentCountAtWeakNet : -1;
    }

    public final int getSecondaryLevel() {
        return NetControlTunnel.getDeviceLevelConfig() != null ? NetControlTunnel.getDeviceLevelConfig().concurrentCountAtConservationScene : -1;
    }

    public final void applyDefaultLevel() {
        applyLevel(NetControlTunnel.getDeviceLevelConfig() != null ? NetControlTunnel.getDeviceLevelConfig().concurrentCountAtNonWeakNet : -1);
    }

    /**
     * Example: with appliedLevel 4, a call with 4 does nothing, a call with 6 stores and forwards
     * 6, and 0 or -1 leaves 4 in place. This method takes no lock itself.
     */
    public final void applyLevel(int activeLevel) {
        if (activeLevel > 0 && activeLevel != appliedLevel) {
            appliedLevel = activeLevel;
            CronetServiceLocator.stop(activeLevel);

        }
    }

    /**
     * Returns UNKNOWN when short links are off, when the config is missing or for any unlisted
     * type.
     */
    public static NetMonitorStatus getMonitorStatus() {
        if (!NetControlTunnel.isShortLinkEnabled()) {
            return NetMonitorStatus.UNKNOWN;
        }

        NetControlTunnel.DeviceLevelConfig config = NetControlTunnel.getDeviceLevelConfig();
        if (config == null) {
            return NetMonitorStatus.UNKNOWN;
        }
        // 1: monitor status only, 2: TCP RTT status only, 3: bad when either of them is bad
        int deviceLevelWeakNetStatusType = config.weakNetStatusType;
        if (deviceLevelWeakNetStatusType == 2) {
            return getLatencyStatus();
        } else if (deviceLevelWeakNetStatusType == 1) {
            NetMonitor monitor = NetMonitor.getInstance();
            return monitor.getSecondaryStatus();
        } else if (deviceLevelWeakNetStatusType == 3) {
            NetMonitor monitor = NetMonitor.getInstance();
            NetMonitorStatus speedStatus = monitor.getSecondaryStatus();
            NetMonitorStatus latencyStatus = getLatencyStatus();
            // In mode 3 a non-BAD pair yields UNKNOWN, never GOOD or MODERATE.
            if (speedStatus == NetMonitorStatus.BAD || latencyStatus == NetMonitorStatus.BAD) {
                return NetMonitorStatus.BAD;
            }

            return NetMonitorStatus.UNKNOWN;
        } else {
            return NetMonitorStatus.UNKNOWN;
        }
    }

    public static NetMonitorStatus getLatencyStatus() {

        if (!NetControlTunnel.isShortLinkEnabled()) {
            return NetMonitorStatus.UNKNOWN;
        }

        NetControlTunnel.DeviceLevelConfig config = NetControlTunnel.getDeviceLevelConfig();
        if (config == null) {
            return NetMonitorStatus.UNKNOWN;
        }

        NetMonitor monitor = NetMonitor.getInstance();
        long latency = (long) monitor.getTcpRtt();
        // A non-positive RTT is treated as no measurement.
        if (latency <= 0) {
            return NetMonitorStatus.UNKNOWN;
        }

        // Example with goodNetTcpRtt 100 and badNetTcpRtt 300: an RTT of 99 is GOOD, 150 is
        // MODERATE, and 300 is BAD because both bounds are exclusive.
        if (latency < config.goodNetTcpRtt) {
            return NetMonitorStatus.GOOD;
        } else if (latency < config.badNetTcpRtt) {
            return NetMonitorStatus.MODERATE;
        } else {
            return NetMonitorStatus.BAD;
        }
    }

    /**
     * After clearing bit 32, bit 8 falls back to the secondary level and no remaining bits restore
     * the default. Any other remaining bit keeps the current level.
     */
    public final void disableWithMinLevel() {
        synchronized (this) {
            featureFlags = FeatureFlags.removeFlag(featureFlags, 32);
            if (FeatureFlags.hasFlag(featureFlags, 8)) {
                applyLevel(getSecondaryLevel());
            } else if (featureFlags == 0) {
                applyDefaultLevel();
            }
        }
    }

    public final void enableWithMaxLevel() {
        synchronized (this) {
            featureFlags = FeatureFlags.addFlag(featureFlags, 32);
            if (FeatureFlags.hasFlag(featureFlags, 8)) {
                // Example: primary 4 and secondary 2 apply 2. If the config is missing, both are
                // -1, the minimum is -1, and nothing is applied.
                applyLevel(Math.min(getSecondaryLevel(), getPrimaryLevel()));
            } else {
                applyLevel(getPrimaryLevel());
            }
        }
    }

    /**
     * Mirrors disableWithMinLevel with bits 8 and 32 swapped, falling back to the primary level
     * while bit 32 stays set.
     */
    public final void disableWithMaxLevel() {
        synchronized (this) {
            featureFlags = FeatureFlags.removeFlag(featureFlags, 8);
            if (FeatureFlags.hasFlag(featureFlags, 32)) {
                applyLevel(getPrimaryLevel());
            } else if (featureFlags == 0) {
                applyDefaultLevel();
            }
        }
    }

    /**
     * With bit 32 already set, the stricter minimum of both levels applies. Otherwise the
     * secondary level applies.
     */
    public final void enableWithMinLevel() {
        synchronized (this) {
            featureFlags = FeatureFlags.addFlag(featureFlags, 8);
            if (FeatureFlags.hasFlag(featureFlags, 32)) {
                applyLevel(Math.min(getSecondaryLevel(), getPrimaryLevel()));
            } else {
                applyLevel(getSecondaryLevel());
            }
        }
    }
}
