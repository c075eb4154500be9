/*
 * Three callbacks: one receives a ByteBuffer, and two return float arrays for a document and node,
 * or for text-measurement data.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public interface NativeCallback {
    void onNativeCallback(ByteBuffer buffer);


    float[] getTextAttachmentFrame(int documentID, int nodeId);


    float[] measureText(int documentID, double tag, double baseline, ByteBuffer eventData);
}
