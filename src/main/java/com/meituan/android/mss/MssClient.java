/*
 * Uploads local files to object storage under one bizId. Each instance builds a RequestConfig and
 * a NetClient around a request interceptor made from either an MssRequestConfig or a
 * CredentialProvider. It gives that NetClient to a DirectUploader and gives itself to a
 * MultipartUploadManager. upload chooses between the two by file size and the request's partSize
 * and records the choice in partNum; cancelUpload later reads partNum to route the cancel. The
 * step-by-step multipart methods forward to the process-wide MultipartUploadClient singleton.
 */
package com.meituan.android.mss;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.model.RequestConfig;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.android.mss.net.ConfigRequestHandler;
import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.net.NetClient;
import com.meituan.android.mss.net.ProviderRequestHandler;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.NetworkError;
import com.meituan.android.mss.upload.DirectUploader;
import com.meituan.android.mss.upload.MultipartUploadManager;
import com.meituan.android.mss.upload.MultipartUploadClient;
import com.meituan.android.mss.upload.UploadRequest;
import com.meituan.android.mss.upload.UploadResult;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.UploadUrl;
import com.meituan.android.mss.utils.UrlChecks;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.io.File;

public final class MssClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built with this client itself rather than with the NetClient.
     */
    public MultipartUploadManager multipartUploader;
    public DirectUploader uploader;
    public NetClient netClient;
    /**
     * Assigned last in the constructor and read by setBaseUrl, which replaces its uploadUrl.
     */
    public RequestConfig config;

    static {
        PaladinReporter.reportId(5892529484349663755L);
    }

    /**
     * bizId becomes the RequestConfig's bizId, with request type S3Plus. The config is built
     * before any redirect check, so the redirected and local paths both receive the same built
     * object.
     */
    public MssClient(Context context, Interceptor interceptor, String bizId) {
        RequestConfig.Builder builder = new RequestConfig.Builder();
        builder.setBizId(bizId);
        builder.setRequestType(MssBaseRequest.RequestType.S3Plus);
        RequestConfig build = builder.build();
        Object[] objArr = {context, interceptor, build};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10545316)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10545316);
        } else {
            MssLog.logMessage("MssClient", build.getBizId() + " bizId init...");
            Object[] initArgs = {context};
            ChangeQuickRedirect coreConfigRedirect = MssCoreConfig.changeQuickRedirect;
            // This block does MssCoreConfig's one-time setup inline. Because the flag is a static
            // AtomicBoolean switched with compareAndSet, only the first MssClient built in the
            // process runs the Horn calls, even when clients are created on several threads.
            if (PatchProxy.isSupport(initArgs, null, coreConfigRedirect, 5046433)) {
                PatchProxy.accessDispatch(initArgs, null, coreConfigRedirect, 5046433);
            } else if (MssCoreConfig.initialized.compareAndSet(false, true)) {
                // Remote config is read from cache and then registered for updates only once
                Horn.accessCache("static_tunnel_sdk", new HornCacheCallback());
                Horn.register("static_tunnel_sdk", new HornUpdateCallback());
            }
            // The NetClient must exist before the uploaders, because the DirectUploader is given
            // it directly.
            this.netClient = NetClient.create(context, interceptor, build);
            this.uploader = new DirectUploader(this.netClient);
            this.multipartUploader = new MultipartUploadManager(this);
            MssMonitor.init(context);
            this.config = build;
        }
        Object[] objArr2 = {context, interceptor, bizId};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        // A second redirect check, using the original bizId string, runs after construction
        // finishes on either path.
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 13108162)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 13108162);
        }
    }

    public static MssClient create(@NonNull Context context, @NonNull MssRequestConfig mssRequestConfig, String str) {
        Object[] objArr = {context, mssRequestConfig, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12447889)) {
            return (MssClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12447889);
        }
        // str is the bizId. It also goes, with the app's MssRequestConfig, into the
        // ConfigRequestHandler that becomes this client's interceptor.
        return new MssClient(context, new ConfigRequestHandler(str, mssRequestConfig), str);
    }

    public static MssClient createWithProvider(@NonNull Context context, @NonNull CredentialProvider reportUtils, String str) {
        Object[] objArr = {context, reportUtils, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6044061)) {
            return (MssClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6044061);
        }
        // Same as create, except the interceptor is a ProviderRequestHandler built from the given
        // CredentialProvider.
        return new MssClient(context, new ProviderRequestHandler(str, reportUtils), str);
    }

    /**
     * str is a local file path. A missing file is reported through onFailure and nothing is
     * uploaded.
     */
    public final void upload(@NonNull UploadRequest uploadRequest, @NonNull String str, @NonNull MssCallback<UploadResult, NetworkError> mssCallback) {
        Object[] objArr = {uploadRequest, str, mssCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8722129)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8722129);
            return;
        }
        File file = new File(str);
        if (!file.exists()) {
            NetworkError networkError = new NetworkError(new ClientException(1, 102, new IllegalArgumentException("待上传文件不存在")), null);
            // The failure reaches the callback at once on the caller's thread, and partNum on the
            // request is left untouched.
            mssCallback.onFailure(networkError);
            MssLog.logMessage("Mss", "error upload file is not exist!!!");
            return;
        }
        int partSize = uploadRequest.partSize;
        Object[] partArgs = {file, new Integer(partSize)};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        long partFileNumber;
        if (PatchProxy.isSupport(partArgs, this, changeQuickRedirect3, 12551786)) {
            partFileNumber = (Long) PatchProxy.accessDispatch(partArgs, this, changeQuickRedirect3, 12551786);
        } else {
            long length = file.length();
            // Multipart upload is used only when the part size is at least 5 MB
            if (partSize >= 5242880) {
                // Worked example: with partSize 5242880 and a 12 MB file, 12/5 rounds up to 3
                // parts. A zero-length file gives 0 parts and so falls back to a direct upload.
                partFileNumber = (int) Math.ceil((double) file.length() / partSize);
            } else {
                // Any partSize below the threshold, including 0 or a negative value, forces a
                // direct upload whatever the file size.
                partFileNumber = 0L;
            }
            MssLog.logMessage("Mss", "file size byte: " + length + ";partNumber: " + partFileNumber + ";partSize:" + partSize);
        }
        // Storing the count on the request is what lets cancelUpload later tell which uploader
        // owns it.
        uploadRequest.partNum = partFileNumber;
        if (partFileNumber > 0) {
            MssLog.logMessage("Mss", "use multipart, part num:" + partFileNumber + ";object:" + uploadRequest.objectKey);
            // The MultipartUploadManager receives the local path and part count and from here on
            // drives the callback.
            this.multipartUploader.initiateMultipart(str, uploadRequest, partFileNumber, mssCallback);
            return;
        }
        MssLog.logMessage("Mss", "use direct upload");
        this.uploader.upload(uploadRequest, str, mssCallback);
    }

    /**
     * These three methods run the multipart steps one at a time through the shared
     * MultipartUploadClient instance, using this client's netClient.
     */
    public final void initiateMultipartUpload(@NonNull UploadRequest uploadRequest, @NonNull String str, @NonNull MssCallback<InitiateMultipartUploadResult, NetworkError> mssCallback) {
        Object[] objArr = {uploadRequest, str, mssCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15782592)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15782592);
        } else {
            MultipartUploadClient.getInstance().initiateMultipartUpload(this.netClient, uploadRequest, str, mssCallback);
        }
    }

    public final void uploadPart(@NonNull UploadRequest uploadRequest, @NonNull long j, @NonNull String str, @NonNull String str2, @NonNull int i, @NonNull MssCallback<Part, NetworkError> mssCallback) {
        Object[] objArr = {uploadRequest, new Long(j), str, str2, new Integer(i), mssCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8094810)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8094810);
        } else {
            MultipartUploadClient.getInstance().uploadPart(this.netClient, uploadRequest, j, str, i, mssCallback);
        }
    }

    public final void completeMultipartUpload(@NonNull UploadRequest uploadRequest, @NonNull String str, @NonNull String str2, @NonNull CompleteMultipartUpload completeMultipartUpload, @NonNull MssCallback<UploadResult, NetworkError> mssCallback) {
        Object[] objArr = {uploadRequest, str, str2, completeMultipartUpload, mssCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11422405)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11422405);
        } else {
            MultipartUploadClient.getInstance().completeMultipartUpload(this.netClient, uploadRequest, str, completeMultipartUpload, mssCallback);
        }
    }

    public final void cancelUpload(UploadRequest uploadRequest) {
        Object[] objArr = {uploadRequest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 805412)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 805412);
        } else if (uploadRequest.partNum > 0) {
            MssLog.logMessage("Mss", "cancel multipart, part num:" + uploadRequest.partNum + ";object:" + uploadRequest.objectKey);
            MultipartUploadClient.getInstance().cancel(uploadRequest);
        } else {
            MssLog.logMessage("Mss", "cancel direct upload");
            this.uploader.cancel(uploadRequest);
        }
    }

    public static void setLogEnabled(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16627257)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16627257);
        } else {
            // Maps true to 1 and false to 0 and passes that to UploadUrl.setEnvironment; no
            // logging setting is changed here.
            UploadUrl.setEnvironment(z ? 1 : 0);
        }
    }

    public final void setBaseUrl(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5712908)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5712908);
        } else if (!UrlChecks.isHttpUrl(str)) {
            throw new RuntimeException("请输入正确的http/https 地址");
        } else {
            this.config.uploadUrl = new UploadUrl(str);
        }
    }
}
