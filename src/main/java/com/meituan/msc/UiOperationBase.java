/*
 * Empty marker type with no methods, extended by UiOperationHandler.
 */
package com.meituan.msc;

public interface UiOperationBase {
}
