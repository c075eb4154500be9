/*
 * Runs MSS uploads one at a time from a queue and caches the clients that perform them.
 * enqueueTask stores a task in pendingTasks, an insertion-ordered map guarded by its own monitor,
 * and asks UploadScheduler for a worker; the scheduler's flag keeps at most one worker marked as
 * scheduled on the single-thread upload executor. The worker peeks the head task and starts its
 * upload with an UploadCallback. The task stays queued until the callback's done listener removes
 * it and calls onWorkerFinished, which clears the flag and schedules again if work remains. Aborts
 * run on a separate executor.
 */
package com.meituan.android.mss.msi.upload;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.MssRequestConfig;
import com.meituan.android.mss.msi.MssUploadMsiApi;
import com.meituan.android.mss.msi.upload.auth.AuthResponse;
import com.meituan.android.mss.msi.upload.auth.IAuthService;
import com.meituan.android.mss.upload.UploadRequest;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.DigestUtils;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UploadManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2446308255234848712L);
    }

    public static UploadManager getInstance() {
        // When PatchProxy reports support for a method, its dispatched result replaces the body;
        // this pattern opens every method here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10412665)) {
            return (UploadManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10412665);
        }
        return UploadManager.InstanceHolder.instance;
    }

    /**
     * The JVM creates the instance when the holder class is first initialized, which happens at
     * the first access to its field.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static UploadManager instance = new UploadManager();
    }

    /**
     * 待处理的上传任务队列，key-taskId
     */
    public LinkedHashMap<String, UploadTask> pendingTasks;

    /**
     * Clients are held weakly, so one no longer referenced elsewhere can be collected and is
     * rebuilt on the next lookup; entries are only ever overwritten, never removed.
     */
    public HashMap<String, WeakReference<MssClient>> cachePool;

    public UploadScheduler scheduler;

    public Retrofit retrofit;

    @NotNull
    public final String buildCacheKey(@Nullable Object o, @NotNull String key) {
        if (PatchProxy.isSupport(new Object[] {o, key}, this, changeQuickRedirect, 12647405)) {
            return (String) PatchProxy.accessDispatch(new Object[] {o, key}, this, changeQuickRedirect, 12647405);
        }
        // Joins o's text and key with an underscore and digests the bytes; e.g. headers {a=1} with
        // key "b_u_auth" digests "{a=1}_b_u_auth", while a null o digests the key alone. Equal
        // text gives an equal key, so clients are shared by value, not by identity.
        if (o != null) {
            return DigestUtils.digest(String.format("%s_%s", o.toString(), key).getBytes());
        } else {
            return DigestUtils.digest(key.getBytes());
        }
    }

    public UploadManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14885683)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14885683);
            return;
        }
        pendingTasks = new LinkedHashMap<>();
        cachePool = new HashMap<>();
        scheduler = new UploadScheduler();
        retrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .callFactory("oknv")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Returns the cached client for the same headers, bucket and authUrl if it is still reachable.
     * An empty accessId becomes "default". An auth failure is told to the upload being signed
     * (its listener must be a MssUploadMsiApi.TaskListener), not to callbackWrapper.
     */
    @WorkerThread
    public final MssClient getUploadClient(final Context context,
                                        final String accessId,
                                        final String bucketName,
                                        final String authUrl,
                                        @Nullable final Map<String, String> headers,
                                        final UploadResultCallback<UploadFileToMssResponse> callbackWrapper) {
        if (PatchProxy.isSupport(new Object[] {context, accessId, bucketName, authUrl, headers, callbackWrapper}, this, changeQuickRedirect, 2457248)) {
            return (MssClient) PatchProxy.accessDispatch(new Object[] {context, accessId, bucketName, authUrl, headers, callbackWrapper}, this, changeQuickRedirect, 2457248);
        }
        // 相同鉴权参数的请求复用mssclient实例，并且根据headers+bucket+authUrl缓存避免重新创建mssclient实例。
        String key = buildCacheKey(headers, String.format("%s_%s_auth", bucketName, authUrl));
        MssClient mssClient;
        // A hit is returned only while the weak reference still holds a client; a cleared
        // reference falls through and is replaced below.
        WeakReference<MssClient> reference = cachePool.get(key);
        if (reference != null) {
            mssClient = reference.get();
            if (mssClient != null) {
                return mssClient;
            }
        }

        // Signing happens on demand: each getAuthorization(s) call posts s as stringToSign,
        // together with bucketName and the headers captured here, to authUrl.
        mssClient = MssClient.create(context, new MssRequestConfig() {
            @Override
            public String getAuthorization(String s) {
                try {
                    // The request is synchronous and blocks the calling thread until the auth
                    // server answers or fails.
                    return fetchAuthorization(UploadManager.this, authUrl, bucketName, s, headers);
                } catch (IOException e) {
                    MssLog.logMessage("mss-msi", "鉴权请求异常,body为空或非success"+ e.getMessage());
                    // The client serves every later upload with the same auth setup, so the failure
                    // goes to the upload being signed: the head of the queue, not the one that
                    // made the client.
                    UploadTask current;
                    synchronized (pendingTasks) {
                        current = peekFirstTask(UploadManager.this);
                    }
                    if (current != null && current.getListener() != null) {
                        ((MssUploadMsiApi.TaskListener) current.getListener()).onError(444, "服务端鉴权失败");
                    }
                }
                return null;
            }
        }, TextUtils.isEmpty(accessId) ? "default" : accessId);
        cachePool.put(key, new WeakReference<>(mssClient));
            MssLog.logMessage("mss-msi", "mssCachePool大小" + cachePool.size());
        return mssClient;
    }

    @WorkerThread
    public final MssClient getStsUploadClient(final Context context,
                                        final String accessId,
                                        final String bucketName,
                                        final UploadFileToMssParam.StsAuthData stsAuthData) {
        if (PatchProxy.isSupport(new Object[] {context, accessId, bucketName, stsAuthData}, this, changeQuickRedirect, 11781823)) {
            return (MssClient) PatchProxy.accessDispatch(new Object[] {context, accessId, bucketName, stsAuthData}, this, changeQuickRedirect, 11781823);
        }
        // 相同的sts请求复用mssclient实例，并且根据sts凭证+bucket缓存避免重新创建mssclient实例。
        String key = buildCacheKey(stsAuthData, String.format("%s_sts", bucketName));
        MssClient mssClient;
        // STS clients use the same lookup, keyed by the text of stsAuthData (ak, sk, token) plus
        // "<bucket>_sts"; a null stsAuthData keys on the bucket part alone.
        WeakReference<MssClient> reference = cachePool.get(key);
        if (reference != null) {
            mssClient = reference.get();
            if (mssClient != null) {
                return mssClient;
            }
        }

        // Credentials come from StsAuthProvider instead of an auth URL, so this method makes no
        // auth request; an empty accessId again becomes "default".
        mssClient = MssClient.createWithProvider(context, new StsAuthProvider(stsAuthData), TextUtils.isEmpty(accessId) ? "default" : accessId);
        cachePool.put(key, new WeakReference<>(mssClient));
            MssLog.logMessage("mss-msi", "mssCachePool大小" + cachePool.size());
        return mssClient;
    }

    /**
     * Returns the auth string from the reply, or throws IOException when the call fails or the
     * reply is unsuccessful, has no body or has no auth field.
     */
    public static String fetchAuthorization(UploadManager manager,
                                      String authUrl,
                                      String bucketName,
                                      String policy,
                                      Map headers) throws IOException {
        if (!PatchProxy.isSupport(new Object[] {authUrl, bucketName, policy, headers}, manager, changeQuickRedirect, 13590282)) {
            IAuthService service = manager.retrofit.create(IAuthService.class);
            if (headers == null) {
                headers = new HashMap();
            }

            // A map passed in by the caller gains this entry itself; only a null map is swapped
            // for a new one first.
            headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

            Map<String, String> params = new HashMap<>();
            params.put("bucketName", bucketName);
            params.put("stringToSign", policy);

            // Retrofit's execute runs the call on this thread, and network failures surface from
            // it as IOException too.
            Response<AuthResponse> authToken = service.postAuth(authUrl, headers, params).execute();
            if (authToken != null && authToken.isSuccessful() && authToken.body() != null && authToken.body().auth != null) {
                return authToken.body().auth;
            }

            throw new IOException("鉴权失败");
        } else {
            return (String) PatchProxy.accessDispatch(new Object[] {authUrl, bucketName, policy, headers}, manager, changeQuickRedirect, 13590282);
        }
    }

    public final void abortTask(@NotNull String taskId) {
        if (PatchProxy.isSupport(new Object[] {taskId}, this, changeQuickRedirect, 14827840)) {
            PatchProxy.accessDispatch(new Object[] {taskId}, this, changeQuickRedirect, 14827840);
            return;
        }
        // Cancellation runs on the abort executor, so it is queued apart from the upload thread
        // rather than behind an upload worker.
        UploadScheduler uploadScheduler = scheduler;
        if (PatchProxy.isSupport(new Object[] {taskId}, uploadScheduler, uploadScheduler.changeQuickRedirect, 6222613)) {
            PatchProxy.accessDispatch(new Object[] {taskId}, uploadScheduler, uploadScheduler.changeQuickRedirect, 6222613);
        } else {
            // 中止上传任务
            uploadScheduler.abortExecutor.submit(new AbortTaskWorker(taskId));
        }
    }

    /**
     * 新的上传任务添加到队列
     */
    public final void enqueueTask(@NotNull final UploadTask task, @Nullable UploadTask.Listener listener) {
        if (!PatchProxy.isSupport(new Object[] {task, listener}, this, changeQuickRedirect, 13863802)) {
            String taskId = task.getTaskId();
            task.setListener(listener);
            synchronized (pendingTasks) {
                // Putting an existing taskId replaces its task but keeps its original queue
                // position, because LinkedHashMap insertion order ignores re-insertion.
                pendingTasks.put(taskId, task);
            }
            // Called after the put so that a newly submitted worker finds the task; if a worker is
            // already marked scheduled, this returns and the task waits its turn.
            scheduler.scheduleUpload();
        } else {
            PatchProxy.accessDispatch(new Object[] {task, listener}, this, changeQuickRedirect, 13863802);
        }
    }

    /**
     * Owns the two single-thread executors and the flag that limits uploads to one worker at a
     * time.
     */
    public final class UploadScheduler {

        public ChangeQuickRedirect changeQuickRedirect;

        public ExecutorService uploadExecutor;

        public ExecutorService abortExecutor;


        /**
         * Set when a worker is submitted and cleared only by onWorkerFinished; while it is set,
         * scheduleUpload submits nothing.
         */
        public AtomicBoolean workerScheduled;

        public UploadScheduler() {
            if (PatchProxy.isSupport(new Object[] {UploadManager.this}, this, changeQuickRedirect, 5101077)) {
                PatchProxy.accessDispatch(new Object[] {UploadManager.this}, this, changeQuickRedirect, 5101077);
                return;
            }
            uploadExecutor = Jarvis.newSingleThreadExecutor(String.format("mss_msi_upload_task_thread_%s", hashCode()));
            abortExecutor = Jarvis.newSingleThreadExecutor(String.format("mss_msi_abort_task_thread_%s", hashCode()));
            workerScheduled = new AtomicBoolean(false);
        }

        /**
         * 初始化或前一个worker完成了，下发新的worker任务
         */
        public final void scheduleUpload() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16671653)) {
                // e.g. two enqueues in a row: the first flips false to true and submits a worker,
                // while the second sees true and returns, leaving its task for a later round.
                if (!workerScheduled.compareAndSet(false, true)) {
                    return;
                }
                uploadExecutor.submit(new UploadWorker());
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16671653);
            }
        }

        /**
         * 上一个worker完成，重置标示
         */
        public final void onWorkerFinished() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9378463)) {
                // Cleared before the emptiness check so that the scheduleUpload call below can win
                // its compare-and-set; the done listener and the worker's catch block call this
                // while holding the pendingTasks lock.
                workerScheduled.set(false);
                if (!UploadManager.this.pendingTasks.isEmpty()) {
                    UploadManager.this.scheduler.scheduleUpload();
                }
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9378463);
            }
        }
    }

    /**
     * One run handles one task: it starts that upload and returns without clearing the flag, so
     * the next worker is scheduled only once the task's done listener fires.
     */
    public final class UploadWorker implements Runnable {

        public ChangeQuickRedirect changeQuickRedirect;

        public UploadWorker() {
            if (PatchProxy.isSupport(new Object[]{UploadManager.this}, this, changeQuickRedirect, 11037438)) {
                PatchProxy.accessDispatch(new Object[]{UploadManager.this}, this, changeQuickRedirect, 11037438);
            }
        }

        @Override
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14897764)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14897764);
                return;
            }
            UploadTask task = null;
            try {
                // 从队列头拉取上传任务，若任务为空说明执行完成，退出
                synchronized (UploadManager.this.pendingTasks) {
                    // The task is peeked, not removed, so it stays at the head while uploading;
                    // the auth failure path in getUploadClient relies on this to find it.
                    task = UploadManager.peekFirstTask(UploadManager.this);
                }
                // With an empty queue, onWorkerFinished clears the flag and schedules nothing,
                // which ends the chain until the next enqueue.
                if (task == null) {
                    UploadManager.this.scheduler.onWorkerFinished();
                    return;
                }
                // setRequest keeps the request for AbortTaskWorker to cancel; the done listener
                // removes the task and reschedules under the queue lock, so the next worker cannot
                // peek the finished task.
                task.setRequest(createUpload(task, new UploadDoneListener() {
                    @Override
                    public void onTaskDone(String taskId) {
                        synchronized (UploadManager.this.pendingTasks) {
                            UploadManager.this.pendingTasks.remove(taskId);
                            UploadManager.this.scheduler.onWorkerFinished();
                        }
                    }
                }));
            } catch (Exception e) {
                //兜底
                MssLog.logMessage("mss-msi", "uploadTask兜底错误:" + e.getMessage());
                // Any exception while building or starting the upload reports 1405 and removes the
                // task, so the queue moves on instead of picking the same head again.
                if (task != null) {
                    final UploadTask.Listener errorReporter = task.getListener();
                    if (errorReporter != null) {
                        ((MssUploadMsiApi.TaskListener) errorReporter).onError(1405, "客户端上传中兜底错误");
                    }
                }
                synchronized (UploadManager.this.pendingTasks) {
                    if (task != null) {
                        UploadManager.this.pendingTasks.remove(task.getTaskId());
                    }
                    UploadManager.this.scheduler.onWorkerFinished();
                }
            }
        }

        @NotNull
        public final UploadRequest createUpload(@NotNull final UploadTask task, @NotNull final UploadDoneListener listener) {
            if (!PatchProxy.isSupport(new Object[]{task, listener}, this, changeQuickRedirect, 9699542)) {
                UploadRequest request;
                if (task.getUploadType() == UploadTask.UploadType.MULTIPART) {
                    // The upload type's partSize is scaled by 1024 * 1024; e.g. 5 becomes 5242880.
                    int partSize = task.getUploadType().partSize * 1024 * 1024;
                    request = new UploadRequest(task.getBucket(), task.getName(), partSize);
                } else {
                    request = new UploadRequest(task.getBucket(), task.getName());
                }
                final MssClient client = task.getClient();
                final UploadTask.Listener errorListener = task.getListener();
                if (client != null) {
                    String filePath = task.getFile().getAbsolutePath();
                    String name = task.getName();
                    String taskId = task.getTaskId();
                    String uploadType = "";
                    if (task.getUploadType() != null) {
                        uploadType = task.getUploadType().type;
                    }
                    UploadCallback uploadCallback = new UploadCallback(errorListener, filePath,
                            name, taskId, uploadType, listener);
                    client.upload(request, filePath, uploadCallback);
                } else {
                    // Without a client, the task ends at once through the done listener and no
                    // error is sent, so the queue still advances.
                    listener.onTaskDone(task.getTaskId());
                }
                return request;
            } else {
                return (UploadRequest) PatchProxy.accessDispatch(new Object[]{task, listener}, this, changeQuickRedirect, 9699542);
            }
        }

    }

    public final class AbortTaskWorker implements Runnable {

        public ChangeQuickRedirect changeQuickRedirect;

        public String taskId;

        public AbortTaskWorker(String id) {
            if (PatchProxy.isSupport(new Object[]{UploadManager.this, id}, this, changeQuickRedirect, 13211251)) {
                PatchProxy.accessDispatch(new Object[]{UploadManager.this, id}, this, changeQuickRedirect, 13211251);
                return;
            }
            this.taskId = id;
        }

        @Override
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8457602)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8457602);
                return;
            }
            UploadTask task;
            synchronized (UploadManager.this.pendingTasks) {
                task = UploadManager.this.pendingTasks.get(taskId);
            }
            if (task == null) {
                return;
            }
            UploadRequest request = task.getRequest();
            MssClient client = task.getClient();
            // Cancelling needs both the request and the client; when either is missing, the task
            // is only removed from the queue.
            if (request != null && client != null) {
                client.cancelUpload(request);
            }
            synchronized (UploadManager.this.pendingTasks) {
                UploadManager.this.pendingTasks.remove(taskId);
            }
            // This submits a worker only if the flag is clear; otherwise the queue continues when
            // the flagged worker's task reports done.
            if (!UploadManager.this.pendingTasks.isEmpty()) {
                UploadManager.this.scheduler.scheduleUpload();
            }
        }

    }

    /**
     * Called when a task ends, from UploadCallback or createUpload; the worker's implementation
     * removes the task and frees the scheduler.
     */
    public interface UploadDoneListener {

        void onTaskDone(String taskId);

    }

    // 从队列头获取任务，保证上传顺序
    public static UploadTask peekFirstTask(UploadManager manager) {
        if (!PatchProxy.isSupport(new Object[0], manager, changeQuickRedirect, 10943595)) {
            // Callers must hold the pendingTasks lock, as the worker and the auth failure path do;
            // returns null for an empty queue and never removes the task.
            if (manager.pendingTasks.isEmpty()) return null;

            Set<Map.Entry<String, UploadTask>> pendingTask = manager.pendingTasks.entrySet();
            // The entry-set iterator follows insertion order, so its first key belongs to the
            // oldest queued task.
            String firstTaskId = pendingTask.iterator().next().getKey();
            return manager.pendingTasks.get(firstTaskId);
        } else {
            return (UploadTask) PatchProxy.accessDispatch(new Object[0], manager, changeQuickRedirect, 10943595);
        }
    }
}
