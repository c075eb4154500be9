package com.meituan.android.mss.msi.upload;

/**
 * Where the result of an upload task goes (MssUploadMsiApi.ResultCallback).
 */
public interface UploadResultCallback<T> {
}
