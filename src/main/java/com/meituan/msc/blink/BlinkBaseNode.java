package com.meituan.msc.blink;

import com.meituan.msc.jse.bridge.ReactContext;

/**
 * A node that the Java side lays out for the native renderer (text, inline image), with the page's
 * context.
 */
public class BlinkBaseNode extends BlinkNode {
    public final ReactContext reactContext;

    public BlinkBaseNode(ReactContext reactContext, int tag, String type) {
        super(tag, type);
        this.reactContext = reactContext;
    }
}
