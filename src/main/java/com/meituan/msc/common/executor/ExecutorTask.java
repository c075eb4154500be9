package com.meituan.msc.common.executor;

/**
 * A unit of work run by DelayedExecutor off the main thread.
 */
public interface ExecutorTask extends Runnable {
}
