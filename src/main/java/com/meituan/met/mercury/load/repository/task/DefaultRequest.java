package com.meituan.met.mercury.load.repository.task;

import com.sankuai.meituan.retrofit2.downloader.DownloadInfo;

/**
 * A resource download request: both the downloader's early answers (file present, refused) and
 * the task's results end in onSuccess / onFailure.
 */
public abstract class DefaultRequest implements TaskDownloadCallback {
    public abstract void onSuccess(DownloadInfo info);

    public abstract void onFailure(DownloadInfo info);

    @Override
    public void onDownloadSuccess(DownloadInfo info) {
        onSuccess(info);
    }

    @Override
    public void onDownloadFailed(DownloadInfo info) {
        onFailure(info);
    }
}
