package com.dianping.networklog;

/**
 * A task run on Logan's send executor; it reports an upload status and tells when it is done.
 */
public abstract class LoganTask implements Runnable {

    public interface FinishCallback {
        void onFinish();
    }

    public Logan.UploadStatusListener statusListener;
    public FinishCallback finishCallback;

    public final void setStatusListener(Logan.UploadStatusListener listener) {
        this.statusListener = listener;
    }

    public final void setFinishCallback(FinishCallback callback) {
        this.finishCallback = callback;
    }

    protected final void notifyStatus(String date, int code) {
        if (statusListener != null) {
            statusListener.onLisenterUploadLogStatus(date, code);
        }
    }

    protected final void finish() {
        if (finishCallback != null) {
            finishCallback.onFinish();
        }
    }
}
