/* Plain stand-in for the face liveness engine of the face-detection SDK (a native algorithm over
 * camera frames; that engine is a host and is not here). It judges no frames itself: the host of the
 * engine, or a test, hands in the verdict of a frame with deliver(). */
package com.meituan.android.facedetection.algo;

public class FaceLivenessDet {
    /** Verdict of the engine for the face in front of the camera, with the face image. */
    public interface Listener {
        void onLiveness(boolean passed, byte[] faceImage);
    }

    private Listener listener;

    public synchronized void start(Listener listener) {
        this.listener = listener;
    }

    public synchronized void stop() {
        listener = null;
    }

    public synchronized boolean isRunning() {
        return listener != null;
    }

    /** Hands a verdict to the running detection; ignored when stopped. */
    public void deliver(boolean passed, byte[] faceImage) {
        Listener l;
        synchronized (this) {
            l = listener;
        }
        if (l != null) {
            l.onLiveness(passed, faceImage);
        }
    }
}
