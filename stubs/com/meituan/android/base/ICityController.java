// Stand-in for the outside Meituan base library: the current-city source.
package com.meituan.android.base;

public interface ICityController {
    long getCityId();
}
