/*
 * Runs download requests synchronously on the caller's thread and keeps two requests with the same
 * id from running at once. Each request first passes condition(), which builds a DownloadInfo,
 * rejects an id already in runningTasks and checks the allowed network type. A rejection ends in
 * onFailure on the callback, which is cast to DefaultRequest. A target file that already exists
 * with nonzero length is reported as success without any network call. Otherwise a DownloadTask is
 * registered in runningTasks, run and removed, and construction starts the stale-file sweep of the
 * StaleFileCleaner shared with every task.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.meituan.met.mercury.load.repository.task.DefaultRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RetrofitLog;
import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException;

import java.util.concurrent.ConcurrentHashMap;

final public class DefaultDownloader implements DownloadObserver {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    public CallFactory factory;
    public NetworkType networkType; // 全局配置的网络类型
    public RetrofitLog.Logger callback; // 日志回调
    public CompletionListener listener; // 下载任务回调

    public StaleFileCleaner cleaner;
    /**
     * Maps a request id to its running DownloadTask; an entry exists only while task.run()
     * executes inside onDownloadEvent.
     */
    public ConcurrentHashMap runningTasks;

    public DefaultDownloader(Context context, CallFactory factory,
                             NetworkType networkType, RetrofitLog.Logger callback, CompletionListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, factory, networkType, callback, listener}, this, changeQuickRedirect, 3145584)) {
            PatchProxy.accessDispatch(new Object[]{context, factory, networkType, callback, listener}, this, changeQuickRedirect, 3145584);
            return;
        }

        this.runningTasks = new ConcurrentHashMap();
        this.context = context;
        this.factory = factory;
        this.networkType = networkType;
        this.callback = callback;
        this.listener = listener;
        // The same cleaner is handed to each DownloadTask, so the tasks and the background sweep
        // share its monitor and cache directory.
        this.cleaner = new StaleFileCleaner(context, callback);
        cleaner.scheduleCleanup(); // 开启线程，清理过期文件
    }

    @Override
    public final void onDownloadEvent(DownloadRequest request, DownloadCallback downloadCallback) {
        if (PatchProxy.isSupport(new Object[]{request, downloadCallback}, this, changeQuickRedirect, 11747157)) {
            PatchProxy.accessDispatch(new Object[]{request, downloadCallback}, this, changeQuickRedirect, 11747157);
            return;
        }
        DownloadInfo info = condition(request, downloadCallback);
        if (info == null) {
            return;
        }

        // Stamped only after condition() accepts the request; rejected requests return before this
        // point.
        info.downloadRecord.enqueuedTime = System.currentTimeMillis();

        // 若downloadInfo.file已存在，则直接返回完成
        if (info.file.exists() && info.file.length() > 0) {
            log("downloadInfo.file exists, fileLength:" + info.file.length() + ", path: " + info.file.getPath());
            info.totalLength = info.file.length();
            info.status = 6;
            DefaultRequest defaultRequest = (DefaultRequest) downloadCallback;
            defaultRequest.onSuccess(info);
            return;
        }

        info.status = 1;

        // 直接在当前线程执行下载
        DownloadTask task = new DownloadTask(info, factory, downloadCallback, callback, listener, cleaner);
        // putIfAbsent is the atomic guard: if two threads pass the containsKey check in
        // condition() with the same id, only one inserts and runs, and the other fails here with
        // the same -105 error.
        if (runningTasks.putIfAbsent(request.getId(), task) != null) {
            log("the request has already added");
            info.error = new DownloadException(-105,
                    "Repeated download request, url:" + request.getUrl());
            ((DefaultRequest) downloadCallback).onFailure(info);
            return;
        }
        // run() executes on the calling thread, so onDownloadEvent returns only after the download
        // has finished.
        task.run();
        // Dropping the id lets a later request with the same id download again.
        if (runningTasks.containsKey(request.getId())) {
            runningTasks.remove(request.getId());
        }
    }

    // 进行前置检查，判断是否执行下载，或直接进行完成回调
    private DownloadInfo condition(DownloadRequest request, DownloadCallback downloadCallback) {
        if (PatchProxy.isSupport(new Object[]{request, downloadCallback}, this, changeQuickRedirect, 5315665)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{request, downloadCallback}, this, changeQuickRedirect, 5315665);
        }

        DownloadInfo info = DownloadUtils.createTask(request);

        log("prepare download, url:" + request.getUrl());
        // An early rejection that skips the network check for an id already running; the
        // putIfAbsent in onDownloadEvent still decides races.
        if (runningTasks.containsKey(request.getId())) {
            log("the request has already added");
            info.error = new DownloadException(-105,
                    "Repeated download request, url:" + request.getUrl());
            ((DefaultRequest) downloadCallback).onFailure(info);
            return null;
        }

        NetworkType networkTypeRequest = request.networkType;
        // Example: request.networkType null with a global GLOBAL_OFF means the check uses ALL. A
        // type set on the request is used as given, even GLOBAL_OFF.
        if (networkTypeRequest == null) {
            networkTypeRequest = networkType; // 使用全局配置的 networkType
            if (networkTypeRequest == NetworkType.GLOBAL_OFF) {
                networkTypeRequest = NetworkType.ALL;
            }
        }
        boolean isNeworkTypeOk = NetworkChecker.isAllowed(context, networkTypeRequest);
        log("networkType=" + networkTypeRequest + ", isNeworkTypeOk=" + isNeworkTypeOk);
        if (!isNeworkTypeOk) {
            info.error = new DownloadException(-101,
                    "Network not match, networkType=" + networkTypeRequest);
            // A network mismatch is also reported to the CompletionListener on the executor, while
            // the duplicate-id rejection above only calls onFailure.
            DownloadUtils.getExecutor().submit(new ReportFailureTask(this, info)); // 上报下载失败信息
            ((DefaultRequest) downloadCallback).onFailure(info);
            return null;
        }

        return info;
    }

    public final void log(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 12378323)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 12378323);
            return;
        }
        // With no logger configured, messages are dropped.
        if (callback != null) {
            callback.log(message);
        }
    }

}
