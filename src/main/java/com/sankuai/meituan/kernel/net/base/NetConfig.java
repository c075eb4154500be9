/*
 * Describes the identity and environment values the networking code reads: user and device
 * identifiers, app key, channel, network name and type code, process name, plus an error code,
 * duration and timestamp. EMPTY is a constant with fixed defaults that NetGlobals.getNetConfig
 * hands out whenever no config has been set, so callers can read it without a null check.
 */
package com.sankuai.meituan.kernel.net.base;

/**
 * 基础依赖信息
 */
public interface NetConfig {

    /**
     * Strings come back empty, numeric values as -1 and getExtra as null; every method is final
     * and the object holds no state.
     */
    NetConfig EMPTY = new NetConfig() {

        @Override
        public final String getUuid() {
            return "";
        }

        @Override
        public final String token() {
            return "";
        }

        @Override
        public final Object getExtra() {
            return null;
        }

        @Override
        public final String getUserId() {
            return "";
        }

        @Override
        public final String getAppKey() {
            return "";
        }

        @Override
        public final String getChannel() {
            return "";
        }

        @Override
        public final String getNetworkName() {
            return "";
        }

        @Override
        public final int getNetworkTypeCode() {
            return -1;
        }

        @Override
        public final long getTimestamp() {
            return -1L;
        }

        @Override
        public final String getDeviceId() {
            return "";
        }

        @Override
        public final String getProcessName() {
            return "";
        }

        @Override
        public final int getErrorCode() {
            return -1;
        }

        @Override
        public final long getDuration() {
            return -1;
        }

    };

    String getUuid();

    String token();

    Object getExtra();

    String getUserId();

    String getAppKey();

    String getChannel();

    String getNetworkName();

    int getNetworkTypeCode();

    long getTimestamp();

    String getDeviceId();

    String getProcessName();

    int getErrorCode();

    long getDuration();
}
