// Plain stand-in for the outside speech recognition SDK (com.meituan.ai.speech): the recording state
// of speech recognition; nothing records here.
package com.meituan.ai.speech.asr.msi;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MsiASRSetting {

    public static final MsiASRSetting instance = new MsiASRSetting();

    public final AtomicBoolean isRecording = new AtomicBoolean(false);

    public void stopRecordAndAsr(Object options) {
        isRecording.set(false);
    }
}
