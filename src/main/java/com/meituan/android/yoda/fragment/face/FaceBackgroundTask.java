/*
 * Several unrelated jobs share one Runnable. The constructor stores a kind and a target, and run()
 * casts the target to the type that kind expects and then does that job. Every branch except kind
 * 3 first asks PatchProxy whether a redirect is installed; if one is, the call is dispatched there
 * and the local body is skipped. Kind 1 loops, streaming audio into a PCM file until the
 * recorder's recording flag turns false, so the calling thread is held until then. The other kinds
 * do short one-shot work.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.ViewTreeObserver;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.android.yoda.util.VoiceRecorder;
import com.meituan.android.yoda.widget.tool.CameraReport;
import com.meituan.msc.common.utils.ConvertUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyManager;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.render.rn.MPRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * A shared Runnable whose kind selects the task. Factories fix the kinds: 1 voice recording, 2
 * layout listener, 3 queue destroy, 4 renderer init. Kind 0, which restarts after a confirm, is
 * built directly with a FaceDetectionSubFragment.
 */
public final class FaceBackgroundTask implements Runnable {
    // Selects which task run() performs on the target
    public final int kind;
    /**
     * The object run() acts on. Its runtime type must match the type the chosen kind casts to, or
     * run() throws ClassCastException.
     */
    public final Object target;

    @Override
    public final void run() {
        // Any kind other than 0 to 3 falls to the renderer branch, so an unlisted value behaves
        // like kind 4.
        switch (this.kind) {
            case 0: {
                FaceDetectionSubFragment fragment = (FaceDetectionSubFragment) this.target;
                ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment.changeQuickRedirect;
                Object[] args = {fragment};
                ChangeQuickRedirect redirect = FaceDetectionSubFragment.changeQuickRedirect;
                // When a redirect is present for this entry, the whole body is handed to it and
                // none of the steps below run.
                if (PatchProxy.isSupport(args, null, redirect, 13967990)) {
                    PatchProxy.accessDispatch(args, null, redirect, 13967990);
                    return;
                }
                // The dialog is closed and dialogShowing cleared before the restart;
                // awaitingConfirm is cleared and the confirm stage reported only after
                // restartDetection returns.
                fragment.dialogHelper.dismiss();
                fragment.dialogShowing = false;
                fragment.restartDetection();
                fragment.awaitingConfirm = false;
                CameraReport.reportStage(5, CameraReport.FACE_VERIFY_STAGE.FACE_BUTTON_CONFIRM, fragment.reportInfo);
                return;
            }
            case 1: {
                VoiceRecorder recorder = (VoiceRecorder) this.target;
                ChangeQuickRedirect changeQuickRedirect = VoiceRecorder.changeQuickRedirect;
                Object[] args = {recorder};
                ChangeQuickRedirect redirect = VoiceRecorder.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 970927)) {
                    PatchProxy.accessDispatch(args, null, redirect, 970927);
                    return;
                }
                // One buffer of bufferSize 16-bit samples is reused for every read in the loop
                // below.
                short[] buffer = new short[recorder.bufferSize];
                File file = CIPStorageCenter.requestFilePath(recorder.context, "sec_yoda", null);
                // The directory is created if missing, and the second exists() check skips the
                // file setup when creation failed, leaving pcmFile as it was.
                if (!file.exists()) {
                    file.mkdirs();
                }
                if (file.exists()) {
                    // The PCM file always has the same name in the same directory, and
                    // FileOutputStream below truncates it, so each recording replaces the previous
                    // one.
                    recorder.pcmFile = new File(file.getPath(), "voice_veri.pcm");
                    if (!recorder.pcmFile.exists()) {
                        try {
                            // createNewFile is tried a second time after an IOException; a second
                            // failure is only printed, and opening the stream below then decides
                            // whether anything is written.
                            recorder.pcmFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            try {
                                recorder.pcmFile.createNewFile();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    File pcmFile = recorder.pcmFile;
                    // If pcmFile is null, or opening it throws FileNotFoundException, outputStream
                    // keeps its previous value, and the loop writes through that stream or skips
                    // writing when it is null.
                    if (pcmFile != null) {
                        recorder.outputStream = new DataOutputStream(new FileOutputStream(pcmFile));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Write each sample as little-endian 16-bit PCM while recording is active
                while (recorder.recording) {
                    // read() returns how many samples it filled; a count of zero or below skips
                    // the inner loop, so nothing is written for that pass.
                    int readCount = recorder.audioSource.read(buffer, 0, recorder.bufferSize);
                    long energy = 0;
                    for (int i = 0; i < readCount; i++) {
                        short s = buffer[i];
                        // Each square is at most 1073741824 (for -32768), which fits in an int,
                        // and the running sum is a long, so a full buffer of extreme samples
                        // cannot overflow it.
                        energy += (long) (s * s);
                        DataOutputStream dataOutputStream = recorder.outputStream;
                        if (dataOutputStream != null && readCount > 0) {
                            try {
                                // Low byte first, then the high byte from an arithmetic shift:
                                // sample -2 (0xFFFE) writes 0xFE, then 0xFF.
                                dataOutputStream.writeByte(s & 255);
                                recorder.outputStream.writeByte(255 & (s >> 8));
                                // Flushing after every sample pushes each byte pair to the file at
                                // once instead of holding it in the stream.
                                recorder.outputStream.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (readCount != 0) {
                        Math.log10(((double) energy) / ((double) readCount));
                    }
                }
                try {
                    // The stream is closed once, after the recording flag turns false; an
                    // IOException while closing is only printed.
                    if (recorder.outputStream != null) {
                        recorder.outputStream.size();
                        recorder.outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                MultiStickyManager multiStickyManager = (MultiStickyManager) this.target;
                ChangeQuickRedirect changeQuickRedirect = MultiStickyManager.changeQuickRedirect;
                Object[] args = {multiStickyManager};
                ChangeQuickRedirect redirect = MultiStickyManager.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 12959390)) {
                    PatchProxy.accessDispatch(args, null, redirect, 12959390);
                    return;
                }
                // The listener is added only while the observer is alive; a dead observer is
                // skipped without error.
                ViewTreeObserver viewTreeObserver = multiStickyManager.recyclerView.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(multiStickyManager.helper);
                    return;
                }
                return;
            }
            case 3:
                ((ReactQueueConfiguration) this.target).destroy();
                return;
            default: {
                MPRenderer renderer = (MPRenderer) this.target;
                ChangeQuickRedirect changeQuickRedirect = MPRenderer.changeQuickRedirect;
                // A null target fails here with NullPointerException, before the patch check uses
                // it as the receiver.
                Objects.requireNonNull(renderer);
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = MPRenderer.changeQuickRedirect;
                if (PatchProxy.isSupport(args, renderer, redirect, 12436729)) {
                    PatchProxy.accessDispatch(args, renderer, redirect, 12436729);
                    return;
                } else if (!renderer.domApiRegistered) {
                    // Native renderer setup runs before the runtime pointer is read.
                    RendererNative.initIfNeed(true, MSCRenderConfig.getRendererOptions());
                    long jsRuntimePtr = renderer.getJSRuntimePtr();
                    // Both 0 and -1 are rejected as runtime pointers; the flag stays false, so a
                    // later run can try again.
                    if (jsRuntimePtr == 0 || jsRuntimePtr == -1) {
                        MSCLogger.error("[MPRenderer@loadPage] ", "illegal jsRuntimePrt on js thread");
                        return;
                    }
                    // The pointer, app id and converted page options go to the native
                    // registration, and the flag is set only after that call returns.
                    RendererNative.jni_JSEngineRegisterDOMApi(jsRuntimePtr, renderer.getAppId(), ConvertUtils.convert(renderer.pageConfig.options));
                    renderer.domApiRegistered = true;
                    return;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * The pair is stored without checks; whether kind and target match is first tested when run()
     * casts.
     */
    public FaceBackgroundTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * The returned task keeps running until recorder.recording becomes false.
     */
    public static Runnable createVoiceRecordTask(VoiceRecorder recorder) {
        return new FaceBackgroundTask(recorder, 1);
    }

    public static Runnable createQueueDestroyTask(ReactQueueConfiguration reactQueueConfiguration) {
        return new FaceBackgroundTask(reactQueueConfiguration, 3);
    }

    public static Runnable createLayoutListenerTask(MultiStickyManager multiStickyManager) {
        return new FaceBackgroundTask(multiStickyManager, 2);
    }

    /**
     * Kind 4 lands in the default branch of run().
     */
    public static Runnable createRendererInitTask(MPRenderer renderer) {
        return new FaceBackgroundTask(renderer, 4);
    }
}
