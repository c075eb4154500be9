package com.dianping.nvnetwork.shark.monitor.tcp;

/**
 * Tcp Ping配置
 */
public final class PingConfig {

    /**
     * Host stays null until set, and pingHost does nothing with an empty host.
     */
    public PingConfig() {
        timeout = 1000;
        port = 80;
    }

    // ping 超时时间 默认 1000ms
    public int timeout;
    // host
    public String host;
    // 端口 默认 80
    public int port;
}
