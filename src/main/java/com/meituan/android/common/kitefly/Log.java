/*
 * Holds one Babel log in final fields. The builder collects the tag, value, details, optional
 * fields, channel flags and uuid, and build copies them into a Log stamped with the current time.
 * The optional map is the builder's own and is filled by copying entries, so later changes to a
 * map passed in do not reach it. Every Log built from one builder shares that map.
 */
package com.meituan.android.common.kitefly;

import java.util.HashMap;
import java.util.Map;

/**
 * One Babel log: a tag with a value, free details and optional fields, and how it is to be sent.
 */
public final class Log {
    public final String tag;
    public final double value;
    public final String details;
    public final Map<String, Object> optional;
    public final String reportChannel;
    public final boolean generalChannelStatus;
    public final boolean lv4LocalStatus;
    public final String uuid;
    /**
     * ts is taken at build time, not when the builder was made.
     */
    public final long ts;

    private Log(Builder builder) {
        tag = builder.tag;
        value = builder.value;
        details = builder.details;
        optional = builder.optional;
        reportChannel = builder.reportChannel;
        generalChannelStatus = builder.generalChannelStatus;
        lv4LocalStatus = builder.lv4LocalStatus;
        uuid = builder.uuid;
        ts = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // toString leaves out the flags, the uuid and the time.
        return "Log{tag=" + tag + ", value=" + value + ", details=" + details + ", optional=" + optional
                + ", reportChannel=" + reportChannel + "}";
    }

    public static final class Builder {
        String tag;
        double value;
        String details;
        /**
         * The map starts empty, so a log without optional fields carries an empty map, never null.
         */
        Map<String, Object> optional = new HashMap<>();
        String reportChannel;
        boolean generalChannelStatus;
        boolean lv4LocalStatus;
        String uuid;

        /**
         * The constructor's argument sets details, which details() can overwrite.
         */
        public Builder(String details) {
            this.details = details;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder value(double value) {
            this.value = value;
            return this;
        }

        public Builder details(String details) {
            this.details = details;
            return this;
        }

        /**
         * Calls add up: each one merges into the map, and a later value replaces an earlier one
         * for the same key. A null map adds nothing.
         */
        public Builder optional(Map<String, ?> optional) {
            if (optional != null) {
                this.optional.putAll(optional);
            }
            return this;
        }

        /** Sends through the general channel as well. */
        public Builder generalChannelStatus(boolean on) {
            this.generalChannelStatus = on;
            return this;
        }

        public Builder reportChannel(String channel) {
            this.reportChannel = channel;
            return this;
        }

        /** Also keeps the log locally. */
        public Builder lv4LocalStatus(boolean on) {
            this.lv4LocalStatus = on;
            return this;
        }

        public Builder logUUId(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Log build() {
            return new Log(this);
        }
    }
}
