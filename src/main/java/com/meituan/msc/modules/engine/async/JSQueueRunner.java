package com.meituan.msc.modules.engine.async;

import com.meituan.msc.modules.service.EngineService;

/**
 * Runs actions on the JavaScript queue.
 */
public interface JSQueueRunner extends EngineService {
    /**
     * @param r the action to run on the JavaScript thread
     */
    void runOnJSQueueThreadSafe(Runnable r);
}
