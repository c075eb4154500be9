/*
 * A recorded video file is uploaded with its parameters and content, the start and the outcome are
 * reported through CameraReport, and the file is then deleted. The fragment supplies the upload
 * URL, the encryption settings and the report info, and run() reads them when it executes, not
 * when the task is built.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.bean.VideoEncryption;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.util.FaceDetUtils;
import com.meituan.android.yoda.widget.tool.CameraReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;

public final class FaceVideoUploadTask implements Runnable {
    public final FaceDetectionSubFragment fragment;
    public final HashMap params;
    public final String content;
    public final File file;

    @Override
    public final void run() {
        FaceDetectionSubFragment fragment = this.fragment;
        HashMap hashMap = this.params;
        String str = this.content;
        File videoFile = this.file;
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment.changeQuickRedirect;
        Object[] args = {fragment, hashMap, str, videoFile};
        ChangeQuickRedirect redirect = FaceDetectionSubFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15897742)) {
            PatchProxy.accessDispatch(args, null, redirect, 15897742);
            return;
        }
        try {
            // Event 20 marks the start, before any request is attempted.
            CameraReport.report(20, 0, fragment.reportInfo);
            VideoEncryption videoEncryption = fragment.videoEncryption;
            // The status stays 0 when videoEncryption is null, so no request is sent and the
            // failure report carries code 0.
            int i = 0;
            if (videoEncryption != null) {
                i = FaceDetUtils.post(fragment.uploadInfo.url, null, hashMap, str, videoFile, videoEncryption);
            }
            // Only status 200 counts as success; any other value, for example 500, is reported as
            // event 22 with that status.
            if (i == 200) {
                CameraReport.report(21, 0, fragment.reportInfo);
            } else {
                CameraReport.report(22, i, fragment.reportInfo);
            }
            // The file is deleted whatever the upload result. If an exception is thrown before
            // this point, it is deleted on the exception path.
            videoFile.delete();
            YodaLogger.log("FaceSubFrag2", "isSuccess :" + i, true);
        } catch (Exception e) {
            // On an exception, the file is deleted and the failure is reported as event 22 with
            // code 0, whatever status had been reached.
            e.printStackTrace();
            videoFile.delete();
            CameraReport.report(22, 0, fragment.reportInfo);
        }
    }

    /**
     * Stores the four values as given; run() reads them when it executes.
     */
    public FaceVideoUploadTask(FaceDetectionSubFragment fragment, HashMap params, String content, File file) {
        this.fragment = fragment;
        this.params = params;
        this.content = content;
        this.file = file;
    }
}
