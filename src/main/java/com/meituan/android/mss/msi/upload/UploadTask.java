/*
 * Holds one queued upload for the MSI API: task id, bucket, object name, file, the MssClient to
 * send with, and the upload type. The listener and the current UploadRequest are attached after
 * construction. Both are volatile so other threads see them.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.upload.UploadRequest;

import java.io.File;

/**
 * One queued upload of the MSI API.
 */
public final class UploadTask {
    /** How the file is sent; partSize (MB) applies to MULTIPART. */
    public enum UploadType {
        /**
         * Each constant has a type string. MULTIPART is the only one whose partSize is used.
         */
        DIRECT("direct"), MULTIPART("multipart");

        public final String type;
        /**
         * Defaults to 5. It is a mutable field on a shared constant, so a value set for one task
         * stays for every later use of the same constant.
         */
        public int partSize = 5;

        UploadType(String type) {
            this.type = type;
        }
    }

    /** Who hears of the task (MssUploadMsiApi.TaskListener). */
    public interface Listener {
    }

    private final String taskId;
    private final String bucket;
    private final String name;
    private final File file;
    private final MssClient client;
    private final UploadType uploadType;
    /**
     * The listener and the request are set after construction, possibly from another thread, so
     * they are volatile.
     */
    private volatile Listener listener;
    private volatile UploadRequest request;

    public UploadTask(String taskId, String bucket, String name, File file, MssClient client, UploadType uploadType) {
        this.taskId = taskId;
        this.bucket = bucket;
        this.name = name;
        this.file = file;
        this.client = client;
        this.uploadType = uploadType;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getBucket() {
        return bucket;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    public MssClient getClient() {
        return client;
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public UploadRequest getRequest() {
        return request;
    }

    public void setRequest(UploadRequest request) {
        this.request = request;
    }
}
