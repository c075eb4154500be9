package com.sankuai.meituan.retrofit2;

/**
 * A task of the fork with no argument and no result, run by whoever holds it.
 */
public interface b0 {
    void a();
}
