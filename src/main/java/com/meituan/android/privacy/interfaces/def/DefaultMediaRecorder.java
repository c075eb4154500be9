/*
 * Forwards each MediaRecorderWrapper call to one MediaRecorder created with the object, with no
 * checks added. The platform's order rules apply as they are: sources first, then output format,
 * then encoders, sizes and output file, then prepare(), then start(). Calls out of that order
 * throw IllegalStateException from the platform.
 */
package com.meituan.android.privacy.interfaces.def;

import android.media.MediaRecorder;

import com.meituan.android.privacy.interfaces.CameraWrapper;
import com.meituan.android.privacy.interfaces.MediaRecorderWrapper;

import java.io.IOException;

/**
 * Default MediaRecorderWrapper over a system MediaRecorder.
 */
@SuppressWarnings("deprecation")
public final class DefaultMediaRecorder implements MediaRecorderWrapper {
    /**
     * There is one recorder per wrapper. Once release() has run, it cannot be reused, so a new
     * wrapper is needed.
     */
    public final MediaRecorder mediaRecorder = new MediaRecorder();

    public DefaultMediaRecorder() {
    }

    @Override
    public void setCamera(CameraWrapper camera) {
        // Unwraps the CameraWrapper to its Camera. A null wrapper passes null to the recorder.
        mediaRecorder.setCamera(camera == null ? null : camera.getCamera());
    }

    @Override
    public void setAudioSource(int audioSource) throws IllegalStateException {
        // Must come before setOutputFormat.
        mediaRecorder.setAudioSource(audioSource);
    }

    @Override
    public void setOrientationHint(int degrees) {
        mediaRecorder.setOrientationHint(degrees);
    }

    @Override
    public void setOutputFormat(int outputFormat) throws IllegalStateException {
        // Must follow the sources and come before the encoders, sizes and output file.
        mediaRecorder.setOutputFormat(outputFormat);
    }

    @Override
    public void setAudioEncoder(int audioEncoder) {
        mediaRecorder.setAudioEncoder(audioEncoder);
    }

    @Override
    public void setVideoEncoder(int videoEncoder) throws IllegalStateException {
        mediaRecorder.setVideoEncoder(videoEncoder);
    }

    @Override
    public void setAudioSamplingRate(int samplingRate) throws IllegalArgumentException {
        mediaRecorder.setAudioSamplingRate(samplingRate);
    }

    @Override
    public void setAudioEncodingBitRate(int bitRate) {
        mediaRecorder.setAudioEncodingBitRate(bitRate);
    }

    @Override
    public void setVideoEncodingBitRate(int bitRate) {
        mediaRecorder.setVideoEncodingBitRate(bitRate);
    }

    @Override
    public void setVideoSize(int width, int height) throws IllegalStateException {
        mediaRecorder.setVideoSize(width, height);
    }

    @Override
    public void setMaxDuration(int maxDurationMs) throws IllegalStateException {
        mediaRecorder.setMaxDuration(maxDurationMs);
    }

    @Override
    public void setMaxFileSize(int maxFileSizeBytes) {
        // The int widens to the platform's long parameter, so a limit above Integer.MAX_VALUE
        // bytes cannot be set through this method.
        mediaRecorder.setMaxFileSize(maxFileSizeBytes);
    }

    @Override
    public void setOnInfoListener(MediaRecorder.OnInfoListener listener) {
        mediaRecorder.setOnInfoListener(listener);
    }

    @Override
    public void setOnErrorListener(MediaRecorder.OnErrorListener listener) {
        mediaRecorder.setOnErrorListener(listener);
    }

    @Override
    public void setOutputFile(String path) throws IllegalStateException {
        mediaRecorder.setOutputFile(path);
    }

    @Override
    public void prepare() throws IllegalStateException, IOException {
        mediaRecorder.prepare();
    }

    /** prepare() with an I/O failure turned into IllegalStateException. */
    @Override
    public void prepareRecorder() throws IllegalStateException {
        // The IOException is kept as the cause, so a caller that catches only
        // IllegalStateException can still reach the original failure through getCause().
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        mediaRecorder.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        // The platform throws RuntimeException if stop() follows start() before any valid audio or
        // video data was received.
        mediaRecorder.stop();
    }

    @Override
    public void reset() throws IllegalStateException {
        mediaRecorder.reset();
    }

    @Override
    public void release() {
        mediaRecorder.release();
    }

    @Override
    public int getMaxAmplitude() throws IllegalStateException {
        // Gives the largest absolute amplitude sampled since the previous call to this method.
        return mediaRecorder.getMaxAmplitude();
    }
}
