/*
 * Forwards every AudioRecorder call straight to the one AudioRecord built in the constructor. It
 * adds no checks of its own, so platform exceptions and negative error codes reach the caller
 * unchanged.
 */
package com.meituan.android.privacy.interfaces.def;

import android.media.AudioRecord;

import com.meituan.android.privacy.interfaces.AudioRecorder;

/**
 * Default AudioRecorder over a system AudioRecord built with the given settings.
 */
public final class DefaultAudioRecord implements AudioRecorder {
    public final AudioRecord audioRecord;

    public DefaultAudioRecord(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes) {
        this.audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    }

    @Override
    public int getSampleRate() {
        return audioRecord.getSampleRate();
    }

    @Override
    public int getState() {
        return audioRecord.getState();
    }

    @Override
    public void start() throws IllegalStateException {
        // start() maps to startRecording(). The platform throws IllegalStateException if the
        // record did not initialize, so check getState() first.
        audioRecord.startRecording();
    }

    @Override
    public void stop() throws IllegalStateException {
        audioRecord.stop();
    }

    @Override
    public void release() {
        audioRecord.release();
    }

    @Override
    public int readBytes(byte[] audioData, int sizeInBytes) {
        // Always fills from offset 0, so sizeInBytes must not exceed audioData.length. The result
        // is the byte count read, or a negative platform error code.
        return audioRecord.read(audioData, 0, sizeInBytes);
    }

    @Override
    public int read(short[] audioData, int offsetInShorts, int sizeInShorts) {
        return audioRecord.read(audioData, offsetInShorts, sizeInShorts);
    }
}
