/*
 * Carries one upload job in two forms: a JSON record for persistence and a runnable that sends a
 * LogBundle's files to the log server. Records pass through toJson and fromJson; the bundle is not
 * part of the JSON, so only tasks built from a bundle hold one. run posts the files in order,
 * deletes them only if all succeed, sends the status, then records the outcome in UploadTaskStore,
 * notifies the listener and calls finish, in that order.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One upload of a day's logs. As a record (kept by UploadTaskStore) it holds the task id, the date,
 * the send folders and the state; as a task (run by LoganThread) it posts each file of its bundle,
 * then the status, and reports the result code: 200 on success, -101 without files, else the
 * server's code.
 */
public final class UploadTask extends LoganTask {

    public enum UploadState {
        NONE, UPLOAD_ING, UPLOAD_SUCCESS, UPLOAD_FAIL
    }

    public String taskId;
    public String sendDate;
    public String source;
    public List<String> files;
    public boolean isNet;
    public int maxFileSize;
    public UploadState uploadState = UploadState.NONE;
    public int retryCount;
    public LogBundle bundle;

    public UploadTask() {
    }

    /**
     * Copies only id, date and source; files stays null, so isUsable is false until files is set.
     */
    public UploadTask(LogBundle bundle) {
        this.bundle = bundle;
        this.taskId = bundle.taskId;
        this.sendDate = bundle.sendDate;
        this.source = bundle.source;
    }

    public final boolean isUsable() {
        return !TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(sendDate) && files != null && !files.isEmpty();
    }

    public static JSONObject toJson(UploadTask task) {
        try {
            JSONObject json = new JSONObject();
            json.put("taskId", task.taskId);
            json.put("sendDate", task.sendDate);
            json.put("source", task.source);
            json.put("isNet", task.isNet);
            json.put("maxFileSize", task.maxFileSize);
            // A null state is written as NONE so the record always holds a name valueOf accepts.
            json.put("uploadState", task.uploadState == null ? UploadState.NONE.name() : task.uploadState.name());
            json.put("retryCount", task.retryCount);
            JSONArray array = new JSONArray();
            if (task.files != null) {
                for (String file : task.files) {
                    array.put(file);
                }
            }
            json.put("files", array);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public static UploadTask fromJson(JSONObject json) {
        UploadTask task = new UploadTask();
        // Absent keys give null here, which isUsable then rejects.
        task.taskId = json.optString("taskId", null);
        task.sendDate = json.optString("sendDate", null);
        task.source = json.optString("source", null);
        task.isNet = json.optBoolean("isNet");
        task.maxFileSize = json.optInt("maxFileSize");
        task.retryCount = json.optInt("retryCount");
        try {
            // An unknown state name makes valueOf throw and falls back to NONE.
            task.uploadState = UploadState.valueOf(json.optString("uploadState", UploadState.NONE.name()));
        } catch (IllegalArgumentException e) {
            task.uploadState = UploadState.NONE;
        }
        // A task loaded from disk was interrupted if it was uploading: it is pending again.
        if (task.uploadState == UploadState.UPLOAD_ING) {
            task.uploadState = UploadState.UPLOAD_FAIL;
        }
        // files is never null after loading, though it may be empty.
        task.files = new ArrayList<>();
        JSONArray array = json.optJSONArray("files");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                task.files.add(array.optString(i));
            }
        }
        return task;
    }

    @Override
    public final void run() {
        int code;
        boolean success = false;
        LoganUploader uploader = LoganUploader.getInstance();
        try {
            List<LogBundle.FileInfo> infos = bundle.files;
            if (infos == null || infos.isEmpty()) {
                code = -101;
            } else {
                code = 200;
                success = true;
                // Each file is sent with its 1-based position and the count: the second of three
                // gets seq 2 and total 3.
                int seq = 1;
                for (LogBundle.FileInfo info : infos) {
                    Map<String, String> params = bundle.buildUploadParams(md5(info.file), seq, infos.size(), info.processName);
                    LoganUploader.UploadResponse response = LoganUploader.UploadResponse.parse(uploader.sendFile(info.file, params));
                    // The first failed file stops the loop and its server code becomes the result;
                    // files already sent stay on disk, since deletion below needs every file to
                    // succeed.
                    if (!response.success) {
                        code = response.getCode();
                        success = false;
                        break;
                    }
                    // A task id from the server replaces the bundle's, so later files and the
                    // status carry it.
                    if (!TextUtils.isEmpty(response.taskId)) {
                        bundle.taskId = response.taskId;
                    }
                    seq++;
                }
                if (success) {
                    for (LogBundle.FileInfo info : infos) {
                        info.file.delete();
                    }
                    // A send folder is removed only once empty; list() gives null for a missing
                    // folder, which counts as empty.
                    if (bundle.sendFileDir != null) {
                        for (File dir : bundle.sendFileDir) {
                            String[] left = dir.list();
                            if (left == null || left.length == 0) {
                                dir.delete();
                            }
                        }
                    }
                }
            }
            // The status is sent for every outcome reached without an exception, -101 and server
            // failures included.
            bundle.sendStatus = code;
            uploader.sendLoganStatus(bundle.toBytes(), bundle.buildBizTaskParams());
        } catch (Exception e) {
            // Any exception, one from sending the status included, ends as code -1 and a failed
            // state.
            code = -1;
            success = false;
        }
        // These run after the try so the store, the listener and the finish callback hear about
        // failures too.
        UploadTaskStore.getInstance().updateUploadState(bundle, success ? UploadState.UPLOAD_SUCCESS : UploadState.UPLOAD_FAIL);
        notifyStatus(bundle.sendDate, code);
        finish();
    }

    private static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte gives two lowercase hex digits, 32 characters for an MD5 digest.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
