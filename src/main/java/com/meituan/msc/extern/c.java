package com.meituan.msc.extern;

/**
 * City controller of the host app: a() is the id of the current city.
 */
public interface c {
    long a();
}
