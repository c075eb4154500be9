/*
 * Holds the mutable state of a single upload. This covers the destination bucket and object key,
 * content type and length, the source stream, the listener for the initiate result, a list of
 * parts and a status field that InitiateUploadCallback reads.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.net.error.NetworkError;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;

import java.io.FileInputStream;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State of one upload for MultipartUploadClient. status starts at 2, and InitiateUploadCallback
 * treats 5 as a signal to report failure instead of success.
 */
public final class UploadTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(5322910053109885791L);
    }

    public String bucket;
    public Call call;
    public long contentLength;
    public String contentType;
    public boolean aborted;
    public FileInputStream inputStream;
    public MssCallback<InitiateMultipartUploadResult, NetworkError> listener;
    /**
     * CopyOnWriteArrayList lets code iterate the parts while another thread adds to the list,
     * without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList parts;
    public long processedBytes;
    public String objectKey;
    public int status;

    public UploadTask(String str, String str2, String str3, FileInputStream fileInputStream, MssCallback<InitiateMultipartUploadResult, NetworkError> mssCallback) {
        Object[] objArr = {str, str2, str3, fileInputStream, new Byte((byte) 0), mssCallback};
        ChangeQuickRedirect changeQuickRedirect = UploadTask.changeQuickRedirect;
        // When PatchProxy reports a replacement, the constructor returns before any field is set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9238771)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9238771);
            return;
        }
        // Copies bucket, objectKey, contentType, listener and stream from the arguments, starts
        // with aborted false and an empty parts list, and leaves contentLength, processedBytes and
        // call at 0, 0 and null.
        this.bucket = str;
        this.objectKey = str2;
        this.contentType = str3;
        this.listener = mssCallback;
        this.inputStream = fileInputStream;
        this.aborted = false;
        this.parts = new CopyOnWriteArrayList();
        this.status = 2;
    }
}
