package com.meituan.android.paladin;

/**
 * Remembers reported ids so that each is queued once.
 */
public interface PaladinFilterApi {
    void add(int id);

    boolean isHit(int id);
}
