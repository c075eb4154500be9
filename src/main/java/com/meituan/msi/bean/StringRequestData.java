package com.meituan.msi.bean;

/**
 * A request as the container sends it: the JSON text of
 * {name, scope, args, innerArgs, callbackId}, and the time the container started it.
 */
public final class StringRequestData {
    public final String data;
    public final long startTime;

    private StringRequestData(Builder builder) {
        this.data = builder.data;
        this.startTime = builder.startTime;
    }

    public String getData() {
        return data;
    }

    public static final class Builder {
        private String data;
        private long startTime;

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public StringRequestData build() {
            return new StringRequestData(this);
        }
    }
}
