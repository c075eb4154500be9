/*
 * Holds the mutable state of one download: the request it came from, the id, url and target file
 * taken from that request, progress counters, any error and a DownloadRecord of timings.
 * DefaultDownloader and the reporting tasks read and write these public fields directly, not
 * through accessors.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException;

import java.io.File;

/**
 * 下载请求响应的记录信息
 */
public final class DownloadInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DownloadRequest request;

    public int id; // request 请求的id
    public String url; // 从request中获取url后赋给当前url
    public File file; // 从request中获取目标文件后赋给当前的文件

    /**
     * Set to 1 just before a DownloadTask runs and to 6 when an existing target file is reported
     * as complete.
     */
    public int status; // 下载状态
    public long totalLength; // 文件总长度
    public long downloadedLength; // 已下载的文件长度
    public DownloadException error; // 下载请求异常信息
    /**
     * The constructor does not create this record, but onDownloadEvent and both reporters
     * dereference it, so it must be attached before a DownloadInfo reaches them.
     */
    public DownloadRecord downloadRecord;

    /**
     * Each timing starts at -1, meaning not yet recorded; enqueuedTime is later set to a
     * System.currentTimeMillis() value.
     */
    public static final class DownloadRecord {
        public static ChangeQuickRedirect changeQuickRedirect;

        public long enqueuedTime;
        public long startTime;
        /**
         * This is the value both reporters pass to CompletionListener.onComplete.
         */
        public long downloadTime;
        public long elapsedTime;

        public DownloadRecord() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10182599)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10182599);
                return;
            }
            enqueuedTime = -1L;
            startTime = -1L;
            downloadTime = -1L;
            elapsedTime = -1L;
        }

        @Override
        public final String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4202488)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4202488);
            }
            return "DownloadRecord{" +
                    "enqueuedTime=" + enqueuedTime +
                    ", startTime=" + startTime +
                    ", downloadTime=" + downloadTime +
                    ", elapsedTime=" + elapsedTime +
                    '}';
        }
    }


    /**
     * Takes id, url and file from the request when constructed; a null request fails at getId()
     * with NullPointerException.
     */
    public DownloadInfo(DownloadRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 2943525)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 2943525);
            return;
        }

        this.request = request;
        this.id = request.getId();
        this.url = request.getUrl();
        this.file = request.getFile();
    }

    @Override
    public final String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14729627)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14729627);
        }
        // Nested request, error and downloadRecord appear through their own toString, so a logged
        // DownloadInfo also shows its timing record.
        return "DownloadInfo{" +
                "request=" + request +
                ", id=" + id +
                ", url='" + url + '\'' +
                ", file=" + file +
                ", status=" + status +
                ", totalLength=" + totalLength +
                ", downloadedLength=" + downloadedLength +
                ", error=" + error +
                ", downloadRecord=" + downloadRecord +
                '}';
    }
}
