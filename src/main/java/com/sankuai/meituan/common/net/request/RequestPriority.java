package com.sankuai.meituan.common.net.request;

/**
 * Priority the net controller gives a request; getValue orders them (higher first).
 */
public enum RequestPriority {
    VeryHigh(3),
    High(2),
    Medium(1);

    private final int value;

    RequestPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
