/*
 * Unchecked exception raised when an operation on the native view tree cannot be carried out.
 */
package com.meituan.msc.uimanager;

/**
 * 对原生视图树的非法操作（视图不存在、父子关系不符等）
 */
public class IllegalViewOperationException extends RuntimeException {

    public IllegalViewOperationException(String message) {
        super(message);
    }
}
