/*
 * Microphone-tagged audio capture interface: start and stop recording, read captured samples into
 * byte or short arrays, then release it.
 */
package com.meituan.android.privacy.interfaces;

import android.support.annotation.NonNull;

@RequiresPermission("Microphone")
public interface AudioRecorder {
    int getSampleRate();

    int getState();

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void release();

    int readBytes(byte[] audioData, int sizeInBytes);

    int read(@NonNull short[] audioData, int offsetInShorts, int sizeInShorts);
}
