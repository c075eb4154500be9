/*
 * Holds the state of one 16 kHz, mono, 16-bit PCM voice recording: the AudioRecord source, the
 * flag of the record loop, and the output file and stream.
 */
package com.meituan.android.yoda.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.DataOutputStream;
import java.io.File;

/** Records the voice-print sample as 16 kHz mono PCM (the loop is FaceBackgroundTask kind 1). */
public final class VoiceRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int SAMPLE_RATE = 16000;

    public final Context context;
    public final int bufferSize;
    public AudioRecord audioSource;
    public volatile boolean recording;
    public File pcmFile;
    public DataOutputStream outputStream;

    public VoiceRecorder(Context context) {
        this.context = context;
        // At least 1024 bytes; a negative error code from getMinBufferSize also yields 1024.
        this.bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1024);
    }
}
