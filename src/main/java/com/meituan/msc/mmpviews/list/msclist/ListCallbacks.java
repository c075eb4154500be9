/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package com.meituan.msc.mmpviews.list.msclist;

public interface ListCallbacks {
}
