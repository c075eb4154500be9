/*
 * Records how one load ran: its start and end times, strategy, the request phases and download
 * tasks it went through, and a final code and source. The size fields start at -1, so an unset
 * size can be told apart from a real zero. clone makes a deep copy of both lists, so a snapshot
 * can change apart from the original. copy wraps clone and hides its checked exception. toJson
 * never throws an Exception and returns the exception text in place of JSON.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控数据
 */
@Keep
public class DDDMonitorData implements Cloneable {

    public long loadStart;

    public DDLoadStrategy loadStrategy;

    public String downloadType;

    public long downloadLengthForSuccess;

    public long bundleSize;

    public List<RequestData> requestData;

    public long requestCost;

    /**
     * 下载任务数据
     */
    public List<DownloadTaskMonitorData> downloadTaskData;

    public long downloadTaskCost;

    public String source;

    public String curResumedActivityName;

    public String curUriForActivity;

    /**
     * 错误码
     */
    public int code;

    /**
     * load结束时间戳
     */
    public long loadEnd;

    {
        // An instance initializer runs before any constructor body, so every new object starts at
        // -1 until a size is recorded.
        downloadLengthForSuccess = -1;
        bundleSize = -1;
    }

    /**
     * 设置失败原因
     */
    public void setFailReason(int code, String source) {
        // Both values are overwritten together, so a second call replaces the first reason
        // completely.
        this.code = code;
        this.source = source;
    }

    /**
     * 请求数据的监控
     */
    @Keep
    public static class RequestData implements Cloneable {

        /**
         * 请求入队列时间
         */
        public long requestEnqueued;
        /**
         * 真正开始请求的时间
         */
        public long requestStart;
        /**
         * 请求返回成功或失败的时间
         */
        public long requestEnd;
        /**
         * 请求返回的source
         */
        public String source;

        @Override
        public String toString() {
            // source is left out of this text and appears only in toJson output.
            return "RequestData{" +
                    "requestEnqueued=" + requestEnqueued +
                    ", requestStart=" + requestStart +
                    ", requestEnd=" + requestEnd +

                    '}';
        }

        @Override
        public RequestData clone() throws CloneNotSupportedException {
            // The fields are primitives and Strings, so the field-by-field copy from Object.clone
            // is already independent of the original.
            return (RequestData) super.clone();
        }
    }

    /**
     * 下载数据监控
     */
    @Keep
    public static class DownloadTaskMonitorData implements Cloneable {
        /**
         * 下载的任务
         */
        public String taskType;

        /**
         * 下载enqueue
         */
        public long downloadTaskEnqueued;

        /**
         * 下载开始
         */
        public long downloadTaskStart;

        /**
         * 文件下载开始
         */
        public long downloadFileStart;

        /**
         * 文件下载结束
         */
        public long downloadFileEnd;

        /**
         * 增量包合成耗时开始
         */
        public long patchStart;

        /**
         * 增量包合成耗时结束
         */
        public long patchEnd;

        /**
         * unzip开始时间
         */
        public long unzipStart;

        /**
         * unzip结束时间
         */
        public long unzipEnd;

        /**
         * 下载的任务结束
         */
        public long downloadTaskEnd;
        /**
         * 解压后的MD5计算耗时
         */
        public long finalMD5Cost;
        /**
         * 下载的MD5计算耗时
         */
        public long downloadMD5Cost;

        /**
         * 下载的任务的文件大小
         */
        public long downloadedLength;

        /**
         * 下载的任务的zip文件大小
         */
        public long bundleSize;

        public int code;
        public String message;

        {
            // Same -1 marker as the outer class, meaning the length was never set.
            downloadedLength = -1;
            bundleSize = -1;
        }

        @Override
        public String toString() {
            return "DownloadTaskMonitorData{" +
                    "taskType=" + taskType +
                    ", downloadTaskEnqueued=" + downloadTaskEnqueued +
                    ", downloadTaskStart=" + downloadTaskStart +
                    ", downloadFileStart=" + downloadFileStart +
                    ", downloadFileEnd=" + downloadFileEnd +
                    ", patchStart=" + patchStart +
                    ", patchEnd=" + patchEnd +
                    ", unzipStart=" + unzipStart +
                    ", unzipEnd=" + unzipEnd +

                    ", downloadTaskEnd=" + downloadTaskEnd +
                    ", finalMD5Cost=" + finalMD5Cost +
                    ", downloadMD5Cost=" + downloadMD5Cost +
                    ", downloadedLength=" + downloadedLength +
                    ", bundleSize=" + bundleSize +
                    ", code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }

        @Override
        public DownloadTaskMonitorData clone() throws CloneNotSupportedException {
            // The fields are primitives and Strings, so the shallow copy is enough here.
            return (DownloadTaskMonitorData) super.clone();
        }
    }

    /**
     * 转json
     */
    public String toJson() {
        try {
            // If serialization fails, the catch returns the exception's text, so callers cannot
            // tell failure from output by type alone.
            return JsonUtils.toJson(this);
        } catch (Exception e) {
            return e.toString();
        }
    }

    @Override
    public String toString() {
        return "DDDMonitorData{" +
                "loadStart=" + loadStart +
                ", loadStrategy=" + loadStrategy +
                ", downloadType='" + downloadType + '\'' +
                ", downloadLengthForSuccess=" + downloadLengthForSuccess +
                ", bundleSize=" + bundleSize +
                ", requestData=" + requestData +
                ", requestCost=" + requestCost +
                ", source='" + source + '\'' +
                ", curActName=" + curResumedActivityName +
                ", curUri=" + curUriForActivity +
                ", downloadTaskData=" + downloadTaskData +
                ", downloadTaskCost=" + downloadTaskCost +
                ", code=" + code +
                ", loadEnd=" + loadEnd +
                '}';
    }

    @Override
    public DDDMonitorData clone() throws CloneNotSupportedException {
        // Object.clone copies only references, so both lists would be shared with the original;
        // the blocks below replace them with fresh lists, while loadStrategy stays shared.
        DDDMonitorData clone = (DDDMonitorData) super.clone();
        if (requestData != null) {
            List<RequestData> list = new ArrayList<>(requestData.size());
            for (RequestData requestDatum : requestData) {
                // Null entries are dropped, so the copied list can be shorter: [a, null, b]
                // becomes [a', b'].
                if (requestDatum != null) {
                    list.add(requestDatum.clone());
                }
            }
            // When the original list is null, the shallow copy already left null in the clone.
            clone.requestData = list;
        }
        if (downloadTaskData != null) {
            List<DownloadTaskMonitorData> list = new ArrayList<>(downloadTaskData.size());
            for (DownloadTaskMonitorData dataDatum : downloadTaskData) {
                if (dataDatum != null) {
                    list.add(dataDatum.clone());
                }
            }
            clone.downloadTaskData = list;
        }
        return clone;
    }

    /**
     * This class and both nested classes implement Cloneable, so Object.clone does not throw for
     * them and the null return is only a fallback.
     */
    @Nullable
    public DDDMonitorData copy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
