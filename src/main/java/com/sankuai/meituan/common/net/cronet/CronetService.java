/*
 * Contract for a service that is started and stopped without arguments.
 */
package com.sankuai.meituan.common.net.cronet;

/**
 * Interface: CronetService
 */
public interface CronetService {
    void start();

    void stop();
}
