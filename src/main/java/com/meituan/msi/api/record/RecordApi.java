/*
 * Turns each recorder call into an Intent action for RecordService and replies success without
 * waiting for the service to act. The page events are sent after the reply. stopRecord differs: it
 * reads the output file and stops the shared RecordManager directly before sending the stop
 * action, so its reply carries the path of the finished file.
 */
package com.meituan.msi.api.record;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meituan.msi.MsiConstants;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;

import java.io.File;

/**
 * The recorder of the registry: each call is an action of RecordService; start, pause and resume
 * are also sent to the page as RecorderManager.onStart / onPause / onResume.
 */
public class RecordApi implements IRecordApi {

    private static void send(String action, Intent extras) {
        Context context = MsiConstants.getContext();
        // A null extras gives a bare Intent; otherwise the given Intent is reused and gets the
        // class and action set on it.
        Intent intent = (extras == null ? new Intent() : extras).setClass(context, RecordService.class).setAction(action);
        // From Android O, a service started while the app is in the background must use
        // startForegroundService. Only the start action takes this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && "ACTION_START_RECORDING".equals(action)) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void startRecord(RecordParam param, MsiContext context) {
        Intent extras = new Intent();
        if (param != null) {
            extras.putExtra("extra_title", param.title).putExtra("extra_content", param.content);
            // A duration of zero or less is left out of the intent.
            if (param.duration > 0) {
                extras.putExtra("extra_duration", param.duration);
            }
        }
        send("ACTION_START_RECORDING", extras);
        context.onSuccess(EmptyResponse.INSTANCE);
        context.dispatchEvent("RecorderManager.onStart", new OnStartEvent());
    }

    @Override
    public void pauseRecord(MsiContext context) {
        send("ACTION_PAUSE_RECORDING", null);
        context.onSuccess(EmptyResponse.INSTANCE);
        context.dispatchEvent("RecorderManager.onPause", new OnPauseEvent());
    }

    @Override
    public void resumeRecord(MsiContext context) {
        send("ACTION_RESUME_RECORDING", null);
        context.onSuccess(EmptyResponse.INSTANCE);
        context.dispatchEvent("RecorderManager.onResume", new OnResumeEvent());
    }

    /** Replies the file of the recording that stops, once the recorder has finished it (the service then leaves the foreground). */
    @Override
    public void stopRecord(MsiContext context) {
        // The file is read before stopping; stopping does not clear it, so the same path stays
        // readable afterwards.
        File file = RecordManager.getInstance().getOutputFile();
        RecordManager.getInstance().stopRecording();
        send("ACTION_STOP_RECORDING", null);
        RecordStopResponse response = new RecordStopResponse();
        response.tempFilePath = file == null ? null : file.getAbsolutePath();
        context.onSuccess(response);
    }
}
