package com.meituan.android.common.horn.extra.monitor;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * <p>
 * 监控接口，用于实现Horn的监控需求（除日志外），接口设计者应尽量遵循以下约定：
 * 1.使调用方能够获知监控工作是否被启用；
 * 2.命名参数，避免定义无意义的重载方法；
 * 3.调用方在调用方法前应使用方法isEnabled()检查当前监控工作是否被启用。
 * </p>
 * <p>
 * HornMonitor providing functions except normal log feature, developers should follow the rules list as below:
 * .enable developers to known whether monitoring need to start;
 * .name variables to avoid adding meaningless overloading versions of functions;
 * .use function {@link #isEnabled} before using substantial function.
 * </p>
 */
public interface HornMonitor {

    /**
     * 检查当前监控工作是否被启用。
     * <p>
     * Return if current monitoring is enabled.
     * </p>
     */
    boolean isEnabled(@NonNull String projectId);

    /**
     * 执行监控逻辑。
     * <p>
     * This function is executed actual monitoring action
     * </p>
     */
    void report(@NonNull Map<String, Object> details);

    /**
     * 打印监控日志。
     * <p>
     * prints log comforming to monitoring standard
     * </p>
     */
    void log(@NonNull String log);

    /**
     * 执行上报逻辑。
     * <p>
     * This function is executed action of tracking
     * </p>
     */
    void track(String projectId, Map<String, Object> details);

    /**
     * 获取当前时间。
     * <p>
     * Return current time
     * </p>
     */
    long currentTime();
}
