/*
 * Handles a finished download for one cached file. The decoded value goes into the caller's result
 * map at once, and the raw downloaded string is written to disk later on a pool thread through a
 * kind-0 WrappedTask. The map key and the file name both come from CacheKeys.keyFor(fileKey), so
 * the memory and disk entries line up.
 */
package com.sankuai.eh.component.service.database;

import android.util.ArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.eh.component.service.tools.Logger;
import com.sankuai.eh.component.service.utils.CacheKeys;
import com.sankuai.eh.component.service.utils.ValueCodec;
import com.sankuai.eh.component.service.utils.thread.ThreadPoolHolder;

public final class CacheDownloadCallback extends Downloader.DownloadCallback {
    public final Downloader downloader;
    public final String fileKey;
    public final ArrayMap resultMap;
    public final String pathPrefix;

    public CacheDownloadCallback(Downloader downloader, String fileKey, ArrayMap resultMap, String pathPrefix) {
        this.downloader = downloader;
        this.fileKey = fileKey;
        this.resultMap = resultMap;
        this.pathPrefix = pathPrefix;
    }

    @Override
    public final void onDownloadComplete(String str) {
        Logger.log(fileKey + "下载完成 *_* ");
        // The map holds the decoded value, while the file written below keeps the undecoded
        // string.
        this.resultMap.put(CacheKeys.keyFor(this.fileKey), ValueCodec.decode(str));
        Downloader downloader = this.downloader;
        // The path is pathPrefix followed directly by the key with no separator added, so
        // pathPrefix must already end with one if a directory is meant.
        String path = this.pathPrefix + CacheKeys.keyFor(fileKey);
        Object[] objArr = {path, str};
        ChangeQuickRedirect changeQuickRedirect2 = Downloader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, downloader, changeQuickRedirect2, 16459746)) {
            PatchProxy.accessDispatch(objArr, downloader, changeQuickRedirect2, 16459746);
        } else {
            ThreadPoolHolder.getInstance().enqueue(new WrappedTask(path, str, 0));
        }
    }
}
