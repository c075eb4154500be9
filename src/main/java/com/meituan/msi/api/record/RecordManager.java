/*
 * Holds the single MediaRecorder of the process behind synchronized methods and tracks whether it
 * is paused. startRecording builds a new recorder that writes AAC into an MPEG-4 file in the
 * cache, and keeps it only once start succeeds. Pause and resume act only in the matching state.
 * stopRecording stops and then releases, while release alone drops the recorder without stopping
 * it. outputFile survives release, so the last file name stays available.
 */
package com.meituan.msi.api.record;

import android.media.MediaRecorder;

import com.meituan.msi.MsiConstants;
import com.meituan.msi.log.MsiLog;

import java.io.File;
import java.io.IOException;

/**
 * The one audio recording of the process (AAC in an .m4a file under the cache), driven by
 * RecordService.
 */
public final class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();

    private MediaRecorder recorder;
    private File outputFile;
    private boolean paused;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /** The file of the current or last recording. */
    public synchronized File getOutputFile() {
        return outputFile;
    }

    public synchronized void startRecording() {
        // A second start while recording is ignored, and the running file is kept.
        if (recorder != null) {
            return;
        }
        // The current time in milliseconds in the name gives each recording its own file.
        outputFile = new File(MsiConstants.getContext().getCacheDir(), "msi_record_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The field is set only after start succeeds. A failed setup therefore leaves recorder
            // null, and later pause, resume and stop calls do nothing.
            recorder = mediaRecorder;
            paused = false;
        } catch (IOException | RuntimeException e) {
            MsiLog.e("RecordManager start failed: " + e.getMessage());
            mediaRecorder.release();
        }
    }

    public synchronized void pauseRecording() {
        if (recorder != null && !paused) {
            recorder.pause();
            paused = true;
        }
    }

    public synchronized void resumeRecording() {
        if (recorder != null && paused) {
            recorder.resume();
            paused = false;
        }
    }

    public synchronized void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            MsiLog.e("RecordManager stop failed: " + e.getMessage());
        }
        release();
    }

    public synchronized void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        paused = false;
    }
}
