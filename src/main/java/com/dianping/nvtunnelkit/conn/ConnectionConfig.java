package com.dianping.nvtunnelkit.conn;

/**
 * How a tunnel connection is opened: its tag and whether reads block (QUIC) or are driven by the
 * selector.
 */
public final class ConnectionConfig {

    public enum ReadMode {
        NON_BLOCKING, BLOCKING
    }

    public final String tag;
    public final ReadMode readMode;

    ConnectionConfig(Builder builder) {
        this.tag = builder.tag;
        this.readMode = builder.readMode;
    }

    public Builder newBuilder() {
        return new Builder().setTag(tag).readMode(readMode);
    }

    public static class Builder {
        String tag;
        ReadMode readMode = ReadMode.NON_BLOCKING;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder readMode(ReadMode mode) {
            this.readMode = mode;
            return this;
        }

        public ConnectionConfig build() {
            return new ConnectionConfig(this);
        }
    }
}
