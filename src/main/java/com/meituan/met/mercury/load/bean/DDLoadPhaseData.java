/*
 * Turns a raw DDDMonitorData timing record for one bundle load into per-phase durations.
 * fromMonitorData subtracts paired timestamps to get loadTime. It then builds a RequestData and a
 * DownloadTaskData, each holding one Details entry per recorded request or download task, plus
 * totals that are sums of the per-entry values. toJson and the toString methods render the result
 * as text. toJson returns the exception's text instead of throwing.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.met.mercury.load.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录Bundle加载过程的耗时
 *
 * @see DDDMonitorData
 */
@Keep
public class DDLoadPhaseData {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinReporter.reportId(-3301385472575617780L);
    }

    /**
     * Labels for where a request was served from. fromMonitorData copies each request's source
     * string as it is and never compares it against these labels.
     */
    public static final String SOURCE_PRESET = "preset";
    public static final String SOURCE_NET = "net";
    public static final String SOURCE_CACHE = "cache";

    /**
     * 加载耗时
     */
    public long loadTime;

    /**
     * Left null when the monitor record had no request entries.
     */
    public RequestData requestData;

    /**
     * Left null when the monitor record had no download tasks.
     */
    public DownloadTaskData downloadTaskData;

    /**
     * Returns null for a null record. Otherwise it returns a new object whose requestData and
     * downloadTaskData are filled only when the matching source list is non-null and non-empty.
     */
    @Nullable
    public static DDLoadPhaseData fromMonitorData(DDDMonitorData ddmd) {
        if (PatchProxy.isSupport(new Object[]{ddmd}, null, changeQuickRedirect, 1939050)) {
            return (DDLoadPhaseData) PatchProxy.accessDispatch(new Object[]{ddmd}, null, changeQuickRedirect,
                    1939050);
        }
        if (ddmd == null) {
            return null;
        }
        // 聚合并計算時間
        DDLoadPhaseData result = new DDLoadPhaseData();
        // A plain difference of the recorded timestamps, in whatever unit they were stored. For
        // example, loadStart 1000 and loadEnd 1350 give 350.
        result.loadTime = ddmd.loadEnd - ddmd.loadStart;

        if (ddmd.requestData != null && !ddmd.requestData.isEmpty()) {
            RequestData rd = new RequestData();
            // The capacity is set to the number of recorded requests, but the list starts empty
            // and is filled by the loop below.
            rd.details = new ArrayList<>(new ArrayList<>(ddmd.requestData).size());
            long requestTime = 0;
            long requestEnqueuedTime = 0;
            // The loop walks a copy taken here, so changes made later to ddmd.requestData do not
            // affect this pass.
            ArrayList<DDDMonitorData.RequestData> requestDataList = new ArrayList<>(ddmd.requestData);
            for (DDDMonitorData.RequestData requestData : requestDataList) {
                RequestData.Details details = new RequestData.Details();
                // For each request, the running time is end minus start and the waiting time is
                // start minus enqueue. For example, enqueued 100, start 130 and end 200 give a
                // waiting time of 30 and a running time of 70.
                details.requestTime = requestData.requestEnd - requestData.requestStart;
                details.requestEnqueuedTime = requestData.requestStart - requestData.requestEnqueued;
                details.source = requestData.source;
                // The totals are sums over entries, not wall-clock spans, so requests whose
                // periods overlap each add in full. Two requests of 70 and 50 give 120.
                requestTime += details.requestTime;
                requestEnqueuedTime += details.requestEnqueuedTime;
                rd.details.add(details);
            }
            rd.requestTime = requestTime;
            rd.requestEnqueuedTime = requestEnqueuedTime;
            result.requestData = rd;
        }

        if (ddmd.downloadTaskData != null && !ddmd.downloadTaskData.isEmpty()) {
            DownloadTaskData drs = new DownloadTaskData();
            drs.details = new ArrayList<>(new ArrayList<>(ddmd.downloadTaskData).size());
            long downloadEnqueuedTime = 0;
            long downloadTime = 0;
            long downloadMD5Check = 0;
            long processingTime = 0;
            long originMD5Check = 0;
            // As with requests, the loop reads a copy of the download task list taken at this
            // point.
            ArrayList<DDDMonitorData.DownloadTaskMonitorData> downloadDataList = new ArrayList<>(ddmd.downloadTaskData);
            for (DDDMonitorData.DownloadTaskMonitorData downloadTaskData : downloadDataList) {
                DownloadTaskData.Details details = new DownloadTaskData.Details();
                // Waiting is task start minus enqueue, and transfer is file end minus file start.
                // The two MD5 fields copy costs that were already measured rather than computing a
                // difference.
                details.downloadEnqueuedTime = downloadTaskData.downloadTaskStart - downloadTaskData.downloadTaskEnqueued;
                details.downloadTime = downloadTaskData.downloadFileEnd - downloadTaskData.downloadFileStart;
                details.downloadMD5Check = downloadTaskData.downloadMD5Cost;
                details.originMD5Check = downloadTaskData.finalMD5Cost;
                details.downloadType = downloadTaskData.taskType;
                // downloadSize comes from the bytes actually downloaded, while bundleSize is the
                // size recorded for the bundle. The two can differ.
                details.downloadSize = downloadTaskData.downloadedLength;
                details.bundleSize = downloadTaskData.bundleSize;
                // A null taskType is switched as "" so the switch does not throw. Any type not
                // listed, including null, leaves processingTime at 0, and that 0 still goes into
                // the sum.
                switch (downloadTaskData.taskType != null ? downloadTaskData.taskType : "") {
                    // The compressed types, plain or preload, measure unzip time, and the diff
                    // types below measure patch time. For example, type "br" with unzipStart 500
                    // and unzipEnd 620 gives 120.
                    case "xzip":
                    case "br":
                        details.processingTime = downloadTaskData.unzipEnd - downloadTaskData.unzipStart;
                        break;
                    case "preloadXzip":
                    case "preloadBr":
                        details.processingTime = downloadTaskData.unzipEnd - downloadTaskData.unzipStart;
                        break;
                    case "diff":
                    case "preloadDiff":
                        details.processingTime = downloadTaskData.patchEnd - downloadTaskData.patchStart;
                        break;
                }
                // Each total is the running sum of its field across all tasks. Two tasks with
                // downloadTime 300 and 200 give drs.downloadTime 500.
                downloadEnqueuedTime += details.downloadEnqueuedTime;
                downloadTime += details.downloadTime;
                downloadMD5Check += details.downloadMD5Check;
                processingTime += details.processingTime;
                originMD5Check += details.originMD5Check;
                drs.details.add(details);
            }
            drs.downloadEnqueuedTime = downloadEnqueuedTime;
            drs.downloadTime = downloadTime;
            drs.downloadMD5Check = downloadMD5Check;
            drs.processingTime = processingTime;
            drs.originMD5Check = originMD5Check;
            result.downloadTaskData = drs;
        }
        return result;
    }


    /**
     * Serializes the whole object through JsonUtils. If that throws, the exception's text is
     * returned in place of JSON, so a failure does not show up as null.
     */
    public String toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6052370)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6052370);
        }
        try {
            return JsonUtils.toJson(this);
        } catch (Exception e) {
            return e.toString();
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15514580)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15514580);
        }
        // Nested parts print through their own toString, and a part left unset prints as "null".
        return "DDLoadPhaseData{" +
                "loadTime=" + loadTime +
                ", requestData=" + requestData +
                ", downloadTaskData=" + downloadTaskData +
                '}';
    }

    /**
     * Aggregate of all requests for one load. Each total equals the sum of the matching field over
     * details, as built by fromMonitorData.
     */
    public static class RequestData {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 入队耗时，发起请求到开始执行
         */
        public long requestEnqueuedTime;

        /**
         * 请求耗时
         */
        public long requestTime;

        public List<Details> details;

        /**
         * The timing of a single request, with source copied from the monitor record.
         */
        public static class Details {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * 请求來源
             */
            public String source;

            /**
             * 入队耗时，发起请求到开始执行
             */
            public long requestEnqueuedTime;

            /**
             * 请求耗时
             */
            public long requestTime;

            @Override
            public final String toString() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16229458)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16229458);
                }
                StringBuilder sb = new StringBuilder("Details{");
                sb.append("source='").append(source).append('\'');
                sb.append(", requestEnqueuedTime=").append(requestEnqueuedTime);
                sb.append(", requestTime=").append(requestTime);
                sb.append('}');
                return sb.toString();
            }
        }

        @Override
        public final String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13793790)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13793790);
            }
            final StringBuilder sb = new StringBuilder("RequestData{");
            sb.append("requestEnqueuedTime=").append(requestEnqueuedTime);
            sb.append(", requestTime=").append(requestTime);
            // The list prints each entry through Details.toString.
            sb.append(", details=").append(details);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Aggregate of all download tasks for one load. Each of the five totals is the sum of the
     * matching field over details.
     */
    public static class DownloadTaskData {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 下载入队等待耗时
         */
        public long downloadEnqueuedTime;

        /**
         * 下载文件耗时
         */
        public long downloadTime;

        /**
         * 下载文件的MD5校验耗时
         */
        public long downloadMD5Check;

        /**
         * 解壓/差分合併耗时
         */
        public long processingTime;

        /**
         * 最终文件MD5校验耗时
         */
        public long originMD5Check;

        public List<Details> details;

        /**
         * One download task. downloadType holds the raw taskType, which decided how processingTime
         * was measured.
         */
        public static class Details {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * 下載類型
             */
            public String downloadType;
            /**
             * 下载入队等待耗时
             */
            public long downloadEnqueuedTime;
            /**
             * 下载文件耗时
             */
            public long downloadTime;
            /**
             * 下载的文件校验MD5耗时
             */
            public long downloadMD5Check;
            /**
             * 解壓/差分合併耗时
             */
            public long processingTime;
            /**
             * 最终文件MD5校验耗时
             */
            public long originMD5Check;

            /**
             * 下载字节数
             */
            public long downloadSize;

            /**
             * bundle大小
             */
            public long bundleSize;

            @Override
            public final String toString() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5897401)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5897401);
                }
                final StringBuilder sb = new StringBuilder("Details{");
                sb.append("downloadType='").append(downloadType).append('\'');
                sb.append(", downloadEnqueuedTime=").append(downloadEnqueuedTime);
                sb.append(", downloadTime=").append(downloadTime);
                sb.append(", downloadMD5Check=").append(downloadMD5Check);
                sb.append(", processingTime=").append(processingTime);
                sb.append(", originMD5Check=").append(originMD5Check);
                sb.append(", downloadSize=").append(downloadSize);
                sb.append(", bundleSize=").append(bundleSize);
                sb.append('}');
                return sb.toString();
            }
        }

        @Override
        public final String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7666404)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7666404);
            }
            final StringBuilder sb = new StringBuilder("DownloadTaskData{");
            sb.append("downloadEnqueuedTime=").append(downloadEnqueuedTime);
            sb.append(", downloadTime=").append(downloadTime);
            sb.append(", downloadMD5Check=").append(downloadMD5Check);
            sb.append(", processingTime=").append(processingTime);
            sb.append(", originMD5Check=").append(originMD5Check);
            // Each entry is rendered through Details.toString inside the list's own brackets.
            sb.append(", details=").append(details);
            sb.append('}');
            return sb.toString();
        }
    }

}
