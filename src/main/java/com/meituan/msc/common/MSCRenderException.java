/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.meituan.msc.common;

/**
 * 原生渲染过程中的不可恢复错误（如事件找不到目标视图）
 */
public class MSCRenderException extends RuntimeException {
    public MSCRenderException(String message) {
        super(message);
    }
}
