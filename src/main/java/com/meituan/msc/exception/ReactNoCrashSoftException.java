/*
 * An unchecked exception that only carries the cause it was given.
 */
package com.meituan.msc.exception;

/**
 * 只记录、不使进程崩溃的异常
 */
public class ReactNoCrashSoftException extends RuntimeException {

    public ReactNoCrashSoftException(Throwable cause) {
        super(cause);
    }
}
