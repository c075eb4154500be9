/*
 * Holds one upload progress update (task id, bytes sent, bytes expected and their ratio);
 * UploadCallback refills one instance per task listener for every dispatch.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 上传进度msi event
 */
@MsiSupport
public class MssUploadProcessMsiEvent {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-5892972067994657363L);
    }

    public String taskId;
    public long totalBytesSent;
    public long totalBytesExpectedToSend;
    public double progress;
}
