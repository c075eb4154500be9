/*
 * Holds the parameters of one log upload task and turns them into request parameter maps and a
 * status report body. valid() checks the minimum fields a task needs. buildUploadParams builds the
 * form fields for one file part, buildQueryParams builds a query keyed by app, unionId and send
 * date, and buildBizTaskParams yields a bizTaskId only for sendType 2 tasks with a source. toBytes
 * encodes a form-style status string. All fields are public and mutable, and every builder reads
 * them at call time, so they must be filled in before any builder runs.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class LogBundle {

    public String taskId;

    public String instanceId;

    public long fileSize;

    public String filesInfo;

    public boolean isWifi;

    public String fileDate;

    public int maxFileSize;

    public String sendDate;

    public String unionId;

    public int sendType;

    public boolean isMustWifi;

    public List<FileInfo> files;

    public String secureKey;

    public boolean isRetry;

    public boolean isForce;

    public String source;

    public String bizId;

    @Deprecated
    public TagMap environment;

    public List<File> sendFileDir;

    public long receivePushTime;

    public int sendStatus;

    /**
     * Needs both dates non-empty and at least one of taskId or unionId; for example, taskId null,
     * unionId "u" and both dates set gives true.
     */
    public final boolean valid() {
        return !TextUtils.isEmpty(fileDate) && !TextUtils.isEmpty(sendDate) && (!TextUtils.isEmpty(taskId) || !TextUtils.isEmpty(unionId));
    }

    /**
     * Pairs a log file with its process name and file name prefix; index is not set by the
     * constructor, so it stays 0 until assigned.
     */
    public static final class FileInfo {

        public int index;

        public File file;

        public String processName;

        public String fileNamePrefix;

        public FileInfo(File file, String processName, String fileNamePrefix) {
            this.file = file;
            this.processName = processName;
            this.fileNamePrefix = fileNamePrefix;
        }

        @Override
        public final String toString() {
            return "FileInfo{" +
                    "file=" + file +
                    ", processName='" + processName + '\'' +
                    ", fileNamePrefix='" + fileNamePrefix + '\'' +
                    '}';
        }
    }

    /**
     * Keys and fields are crossed: the "fileDate" key carries sendDate and "fileName" carries
     * fileDate. HashMap accepts null values, so unset fields go in as nulls. seqNum and maxSeqNum
     * identify this part among the parts of the upload.
     */
    public final Map<String, String> buildUploadParams(String md5, int seqNum, int maxSeqNum, String processName) {
        Map<String, String> params = new HashMap<>();
        params.put("unionId", unionId);
        params.put("fileDate", sendDate);
        params.put("md5", md5);
        params.put("version", "4");
        params.put("key", secureKey);
        params.put("fileName", fileDate);
        params.put("filesInfo", filesInfo);
        params.put("uploadType", String.valueOf(sendType));
        if (!TextUtils.isEmpty(bizId)) {
            params.put("bizId", bizId);
        }
        params.put("instanceId", instanceId);
        // A null or empty process name is sent as "main".
        params.put("processName", TextUtils.isEmpty(processName) ? "main" : processName);
        params.put("seqNum", String.valueOf(seqNum));
        params.put("maxSeqNum", String.valueOf(maxSeqNum));
        // sendType 2 adds taskId, plus bizTaskId with the same value when a source is set; every
        // other type sends environment instead.
        if (sendType == 2) {
            params.put("taskId", taskId);
            if (!TextUtils.isEmpty(source)) {
                params.put("bizTaskId", taskId);
            }
        } else {
            // Without an environment the map is returned with no environment key.
            if (environment == null) {
                return params;
            }
            // Any failure while building the JSON is swallowed and the map goes out without
            // environment; an empty JSON object adds nothing either.
            try {
                JSONObject e = new JSONObject(environment.toParamMap());
                if (e.length() > 0) {
                    params.put("environment", e.toString());
                }
            } catch (Exception e) {
            }
        }
        return params;
    }

    /**
     * Returns an empty map unless sendType is 2 and source is non-empty.
     */
    public final Map<String, String> buildBizTaskParams() {
        Map<String, String> params = new HashMap<>();
        if (sendType == 2 && !TextUtils.isEmpty(source)) {
            params.put("bizTaskId", taskId);
        }
        return params;
    }

    public final Map<String, String> buildQueryParams() {
        Map<String, String> params = new HashMap<>();
        // appId comes from the static Logan.appid, not from this bundle.
        params.put("appId", String.valueOf(Logan.appid));
        params.put("unionId", unionId);
        if (!TextUtils.isEmpty(bizId)) {
            params.put("bizId", bizId);
        }
        params.put("fileDate", sendDate);
        return params;
    }

    /**
     * Values are appended as they are, with no URL escaping, and getBytes uses the platform
     * default charset. For taskId "t1", fileSize 0, isWifi true and sendStatus 3, the result is
     * "taskId=t1&fileSize=" + SizeFormatter.format(0) +
     * "&upload=false&isWifi=true&client=android&kickCode=3&filesInfo=...&buildID=...".
     */
    public final byte[] toBytes() {
        // files info and build id are only reported when no file size is known
        boolean isFirst = fileSize == 0;
        StringBuilder sb = new StringBuilder();
        sb.append("taskId=");
        sb.append(taskId);
        sb.append("&fileSize=");
        sb.append(SizeFormatter.format(fileSize));
        sb.append("&upload=");
        sb.append(false);
        sb.append("&isWifi=");
        sb.append(isWifi);
        sb.append("&client=");
        sb.append("android");

        // kickCode carries the current sendStatus.
        sb.append("&kickCode=");
        sb.append(sendStatus);
        if (isFirst) {
            sb.append("&filesInfo=");
            sb.append(filesInfo);
            sb.append("&buildID=");
            sb.append(Logan.getBuildId());
        }
        return sb.toString().getBytes();
    }

    @Override
    public final String toString() {
        // The upload flag is reported as a constant false, the same as in toBytes.
        return "SendAction{" +
                "sendStatus=" + sendStatus +
                ", taskId='" + taskId + '\'' +
                ", instanceId='" + instanceId + '\'' +
                ", fileSize=" + fileSize +
                ", filesInfo='" + filesInfo + '\'' +
                ", isWifi=" + isWifi +
                ", isUploadFile=" + false +
                ", date='" + fileDate + '\'' +
                ", maxFileSize=" + maxFileSize +
                ", sendDate='" + sendDate + '\'' +
                ", unionId='" + unionId + '\'' +
                ", sendType=" + sendType +
                ", isMustWifi=" + isMustWifi +
                ", files=" + files +
                ", secureKey='" + secureKey + '\'' +
                ", isRetry=" + isRetry +
                ", isForce=" + isForce +
                ", source='" + source + '\'' +
                ", bizId='" + bizId + '\'' +
                ", environment=" + environment +
                ", sendFileDir=" + sendFileDir +
                ", receivePushTime=" + receivePushTime +
                '}';
    }

}
