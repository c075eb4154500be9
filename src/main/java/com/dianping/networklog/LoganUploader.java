/*
 * Talks to the log server through LoganHttpClient in three ways: a form-encoded status report, a
 * permission query before uploads, and raw file uploads whose JSON replies UploadResponse parses.
 * A single shared instance comes from getInstance. It reads the app version once at construction
 * and puts it in the default upload headers. Headers a caller supplies are merged after the
 * defaults, so they replace any default key of the same name.
 */
package com.dianping.networklog;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.dianping.networklog.statistics.LoganReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoganUploader {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String appVersion;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8183266432803830984L);
    }

    /**
     * The JVM initialises INSTANCE on the first getInstance call, and does so only once even
     * across threads.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LoganUploader INSTANCE = new LoganUploader();
    }

    public static LoganUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reports the Logan status to the server.
     */
    public final void sendLoganStatus(byte[] requestData, Map<String, String> header) {
        Object[] objArr = {requestData, header};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11166755)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11166755);
            return;
        }
        String response;
        ByteArrayInputStream in = new ByteArrayInputStream(requestData);
        Map<String, String> headers = new java.util.HashMap<>();
        // The form content type is set first, so a caller header with the same key replaces it.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        if (header != null) {
            headers.putAll(header);
        }
        LogUtils.log("LoganService",
                new StringBuilder("LoganService -> sendLoganStatus: requestData - ").append(new String(requestData))
                        .toString());
        LogUtils.log("LoganService", "LoganService -> sendLoganStatus: header - " + headers.toString());
        // The request goes to /logger/kick.json with the bytes as body. A non-empty reply is
        // logged and parsed as JSON, and malformed JSON is ignored.
        response = LoganHttpClient.getInstance().request("/logger/kick.json", in, headers);
        if (!TextUtils.isEmpty(response)) {
            try {
                LogUtils.log("LoganService",
                        "LoganService -> sendLoganStatus: response - " + response);
                JSONObject jsonObject = new JSONObject(response);
                boolean success = jsonObject.optBoolean("success", false);
            } catch (JSONException ignore) {
            }
        }
    }

    public final boolean permitsUpload(Map<String, String> headers) {
        // permit starts true, so only a parsed reply whose code is not 200 refuses. An empty reply
        // or malformed JSON lets the upload go ahead.
        boolean permit = true;
        Object[] objArr = {headers};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7734227)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7734227);
        }
        LogUtils.log("LoganService",
                new StringBuilder("LoganService -> permitsUpload: header - ").append(headers.toString())
                        .toString());
        String response = LoganHttpClient.getInstance().request("/logger/upload.query", null, headers);
        if (!TextUtils.isEmpty(response)) {
            try {
                LogUtils.log("LoganService", "LoganService -> permitsUpload: response - " + response);
                // optInt gives 0 when "code" is absent, and 0 counts as a refusal.
                int code = new JSONObject(response).optInt("code");
                if (code != 200) {
                    permit = false;
                }
                // Reports the code itself when permitted, otherwise 1000 plus the code: a 403 is
                // reported as 1403 and a missing code as 1000. An empty reply reports -500, and
                // malformed JSON reports nothing.
                LoganReporter.getInstance().reportUploadPermission(permit ? code : 1000 + code);
            } catch (JSONException ignore) {
            }
        } else {
            LoganReporter.getInstance().reportUploadPermission(-500);
        }
        return permit;
    }

    @VisibleForTesting
    public final Map<String, String> getHeaders() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8417993)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8417993);
        }
        // A fresh map on every call, so the extra headers sendFile merges in never leak into later
        // uploads.
        Map<String, String> headers = new java.util.HashMap<>();
        headers.put("Content-Type", "binary/octet-stream");
        headers.put("client", "android");
        headers.put("appId", String.valueOf(Logan.appid));
        headers.put("rv", String.valueOf(2));
        headers.put("buildID", Logan.getBuildId());
        headers.put("appVersion", appVersion);
        return headers;
    }

    /**
     * Upload one log file.
     */
    public final String sendFile(java.io.File file, Map<String, String> extraHeader) {
        Object[] objArr = {file, extraHeader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2795771)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2795771);
        }
        String response;
        try {
            Map<String, String> headers = this.getHeaders();
            if (extraHeader != null) {
                // Extra headers go in after the defaults and can override them, Content-Type
                // included.
                headers.putAll(extraHeader);
            }
            LogUtils.log("LoganService", "LoganService -> sendFile: header - " + headers.toString());
            FileInputStream inputStream = new FileInputStream(file);

            // NodeTable.directUpload picks the client's stream upload; otherwise the file is sent
            // to /logger/upload2.file.
            if (NodeTable.directUpload) {
                response = LoganHttpClient.getInstance().uploadStream(inputStream, headers);
            } else {
                response = LoganHttpClient.getInstance().request("/logger/upload2.file", inputStream, headers);
            }
            LogUtils.log("LoganService", "LoganService -> sendFile: response - " + response);
            return response;
        } catch (java.io.FileNotFoundException e) {
        }
        // Reached only when the file cannot be opened; otherwise the client's response is returned
        // as is.
        return null;
    }

    public static final class UploadResponse {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static UploadResponse parse(String response) {
            Object[] objArr = {response};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8273855)) {
                return (UploadResponse) PatchProxy
                        .accessDispatch(objArr, null, changeQuickRedirect2, 8273855);
            }
            UploadResponse responseEntry = new UploadResponse();
            // Null or empty input yields the defaults: success false, code -1 and taskId null.
            if (TextUtils.isEmpty(response)) {
                return responseEntry;
            }
            try {
                JSONObject object = new JSONObject(response);
                responseEntry.success = object.optBoolean("success");
                // When "code" is absent, it falls back to 0 for a successful reply and -1
                // otherwise.
                responseEntry.code = object.optInt("code", responseEntry.success ? 0 : -1);
                // "data" may hold a nested object or a JSON string; optString turns either into
                // text, which is then parsed again for "taskid". Malformed data keeps the success
                // and code already read.
                String data = object.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject dataObject = new JSONObject(data);
                    responseEntry.taskId = dataObject.optString("taskid", null);
                }
            } catch (JSONException ignored) {
            }
            return responseEntry;
        }

        public boolean success;
        public int code;
        public String taskId;

        public UploadResponse() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16420903)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16420903);
                return;
            }
            // Starting at -1 makes an unparsed or empty response report a failure code.
            code = -1;
        }

        public final int getCode() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 768787)) {
                return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 768787);
            }
            // Success always wins: {"success":true,"code":7} gives 0, while {"success":false} with
            // no code gives -1.
            return success ? 0 : code;
        }
    }

    @VisibleForTesting
    public LoganUploader() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1406792)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1406792);
            return;
        }
        // Read once from Logan's context; getHeaders sends this value with every file upload.
        appVersion = AppInfoUtils.getAppVersion(Logan.getContext());
    }
}
