/*
 * Declares the callbacks a download reports through: start, progress against a total, success with
 * the saved file's path and size, and failure. Failure arrives as DownloadException, an unchecked
 * exception that pairs a cause with an integer errorCode. Its CODE_ constants run from 0 to 4.
 */
package com.meituan.android.upgrade;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 升级的下载进度回调
 */
public interface UpgradeDownloadListener {
    /**
     * 开始下载
     */
    void onStart();

    /**
     * 下载进度
     *
     * @param progress 进度
     * @param total    总大小
     */
    void onProgress(long progress, long total);

    /**
     * 下载成功
     *
     * @param filePath 文件路径
     * @param fileSize 文件大小
     */
    void onDownloadSuccess(String filePath, long fileSize);

    /**
     * 下载失败
     *
     * @param e 异常
     */
    void onError(DownloadException e);

    class DownloadException extends RuntimeException {

        public static int CODE_NET_CONNECTION_OTHER = 0;
        public static int CODE_NET_CONNECTION_ERROR = 1;
        public static int CODE_SERVER_ERROR = 2;
        public static int CODE_TIMEOUT = 3;
        public static int CODE_NO_SPACE = 4;
        // Robust 热修复补丁的分发入口
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays at its default 0, which matches CODE_NET_CONNECTION_OTHER's initial value,
         * whenever a constructor returns early after patch dispatch.
         */
        public int errorCode;

        public DownloadException(Throwable cause, int errorCode) {
            super(cause);
            Object[] args = {cause, new Integer(errorCode)};
            ChangeQuickRedirect redirect = DownloadException.changeQuickRedirect;
            // When PatchProxy supports this call, dispatch replaces the rest of the body and
            // returns, so errorCode is not assigned here.
            if (PatchProxy.isSupport(args, this, redirect, 2877369)) {
                PatchProxy.accessDispatch(args, this, redirect, 2877369);
                return;
            }
            this.errorCode = errorCode;
        }

        /**
         * Works like the two-argument constructor but also carries a detail message, which
         * getMessage returns.
         */
        public DownloadException(String detailMessage, Throwable e, int errorCode) {
            super(detailMessage, e);
            Object[] args = {detailMessage, e, new Integer(errorCode)};
            ChangeQuickRedirect redirect = DownloadException.changeQuickRedirect;
            // The same early return applies here, so a dispatched call also leaves errorCode at 0.
            if (PatchProxy.isSupport(args, this, redirect, 1369910)) {
                PatchProxy.accessDispatch(args, this, redirect, 1369910);
                return;
            }
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
