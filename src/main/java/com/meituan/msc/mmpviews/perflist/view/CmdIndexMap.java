/*
 * Concurrent parameter map that keeps the runtime delegate and stores its current cmdIndex under
 * the key "cmdIndex" when built.
 */
package com.meituan.msc.mmpviews.perflist.view;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 携带当前cmdIndex的参数表
 */
public final class CmdIndexMap extends ConcurrentHashMap<String, Object> {

    public final IRuntimeDelegate delegate;

    public CmdIndexMap(IRuntimeDelegate delegate) {
        this.delegate = delegate;
        put("cmdIndex", delegate.getCmdIndex());
    }
}
