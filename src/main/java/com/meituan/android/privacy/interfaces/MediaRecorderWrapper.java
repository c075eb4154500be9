/*
 * Microphone-tagged recorder interface following the configure, prepare, start, stop, reset and
 * release lifecycle of android.media.MediaRecorder. setCamera takes a CameraWrapper rather than a
 * raw Camera, so video capture reuses a camera obtained through the wrapper.
 */
package com.meituan.android.privacy.interfaces;

import android.media.MediaRecorder;

import java.io.IOException;

@RequiresPermission("Microphone")
public interface MediaRecorderWrapper {
    void setCamera(CameraWrapper camera);

    /**
     * As in MediaRecorder, sources are set before setOutputFormat, and encoders, sizes and the
     * output file after it, all before prepare; calls made out of order throw
     * IllegalStateException.
     */
    void setAudioSource(int audio_source) throws IllegalStateException;

    void setOrientationHint(int degrees);

    void setOutputFormat(int output_format) throws IllegalStateException;

    void setAudioEncoder(int audio_encoder);

    void setVideoEncoder(int video_encoder) throws IllegalStateException;

    void setAudioSamplingRate(int samplingRate) throws IllegalArgumentException;

    void setAudioEncodingBitRate(int bitRate);

    void setVideoEncodingBitRate(int bitRate);

    void setVideoSize(int width, int height) throws IllegalStateException;

    /**
     * Units are milliseconds here and bytes for setMaxFileSize.
     */
    void setMaxDuration(int max_duration_ms) throws IllegalStateException;

    void setMaxFileSize(int max_filesize_bytes);

    void setOnInfoListener(MediaRecorder.OnInfoListener listener);

    void setOnErrorListener(MediaRecorder.OnErrorListener listener);

    void setOutputFile(String path) throws IllegalStateException;

    void prepare() throws IllegalStateException, IOException;

    void prepareRecorder() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset() throws IllegalStateException;

    void release();

    /**
     * The recorder's maximum absolute amplitude sampled since the last call.
     */
    int getMaxAmplitude() throws IllegalStateException;
}
