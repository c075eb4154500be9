/*
 * Runs on an executor thread to turn one copied camera frame into a JPEG, Base64-encode it and
 * post it through the monitor's saveImage call with the monitor's project, group and session ids.
 * Each return path sets image.readyToUse back to true, which gives the ring-buffer slot back to
 * ImageCaptureMonitor.acquireFrame for reuse.
 */
package com.meituan.android.edfu.cvlog.monitor;

import android.util.Base64;

import com.meituan.android.edfu.cvlog.netservice.bean.ImageResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageSaveRequest;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import rx.Observer;

/** 上报一帧复制的图像：编码为 JPEG 和 Base64 后上传，完成后释放缓冲区 */
public final class FrameUploadTask
        implements Runnable {
    public final RawImage image;
    public final String meta;
    public final ImageCaptureMonitor monitor;

    public final void run() {
        byte[] imageBytes = ImageCaptureMonitor.encodeJpeg(this.monitor, this.image.m_jDataObj, this.image.m_nImgWidth,
                this.image.m_nImgHeight);
        // An encoding failure still frees the slot, or acquireFrame would stall on it.
        if (imageBytes == null) {
            this.image.readyToUse = true;
            return;
        }

        ImageSaveRequest request = new ImageSaveRequest();
        request.setProject_id(this.monitor.projectId);
        request.setGroup_id(this.monitor.groupId);
        request.setMeta(this.meta);
        request.setSession_id(this.monitor.sessionId);
        try {
            // NO_WRAP keeps the Base64 text on one line. An OutOfMemoryError on a large frame
            // drops the upload but still frees the slot.
            request.setContent(Base64.encodeToString(imageBytes, Base64.NO_WRAP));
        } catch (OutOfMemoryError e) {
            this.image.readyToUse = true;
            return;
        }

        // The subscription is not kept, and errors are dropped. The slot can be freed right after
        // subscribing because the request holds its own Base64 string, not the slot's bytes.
        this.monitor.uploadService.saveImage(request).subscribe(new Observer<ImageResult>() {
            public final void onCompleted() {
            }

            public final void onError(Throwable e) {
            }

            public final void onNext(ImageResult result) {
                result.getMessage();
            }
        });

        this.image.readyToUse = true;
    }

    public FrameUploadTask(ImageCaptureMonitor monitor, RawImage image, String meta) {
        this.monitor = monitor;
        this.image = image;
        this.meta = meta;
    }
}
