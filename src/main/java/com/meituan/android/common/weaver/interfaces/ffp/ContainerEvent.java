package com.meituan.android.common.weaver.interfaces.ffp;

/** Tag keys of container events. */
public final class ContainerEvent {
    /** The time the container (or the route to it) started. */
    public static final String START_TIME = "ffp_container_start_time";

    private ContainerEvent() {
    }
}
