// Plain stand-in for the outside speech recognition SDK (com.meituan.ai.speech): an ASR session of
// an MSI call; there is no recognizer here, so a session is only opened and finished.
package com.meituan.ai.speech.asr.msi;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class MsiAsrSession {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final Context context;
    public volatile boolean active = true;
    public Object stopOptions;

    public MsiAsrSession(Context context) {
        this.context = context;
    }

    public void finish() {
        active = false;
    }
}
