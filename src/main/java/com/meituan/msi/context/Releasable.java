/*
 * A single release() hook for types that hold something to free.
 */
package com.meituan.msi.context;

public interface Releasable {
    void release();
}
