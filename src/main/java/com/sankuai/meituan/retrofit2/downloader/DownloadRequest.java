/*
 * Describes one download: source URL, target file, headers, color tags, network type and business
 * label, with an id derived from the URL and file path. Callers fill it in and add tags, and
 * DownloadTask later reads the getters and the breakpoint flag to build the HTTP request. In
 * breakpoint mode that task writes to a temporary file and resumes with a Range header.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DownloadRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String business;
    public ArrayList colorTags;
    public boolean enableBreakPoint;
    public File file;
    public LinkedHashMap headers;
    public int id;
    public NetworkType networkType;
    public String url;

    public DownloadRequest(String url, File file, boolean enableBreakPoint) {
        Object[] objArr = {url, file, new Byte(enableBreakPoint ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method key, that replacement runs instead
        // and none of the fields below are set here, so headers and colorTags stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5355351)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5355351);
            return;
        }
        this.headers = new LinkedHashMap();
        this.colorTags = new ArrayList();
        this.url = url;
        this.file = file;
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        // The id combines both hashes in int arithmetic, wrapping on overflow: a URL hash of 2 and
        // a path hash of 5 give 2*31+5 = 67, so the same URL and absolute path yield the same id.
        this.id = PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 5237466) ? ((Integer) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 5237466)).intValue() : (url.hashCode() * 31) + file.getAbsolutePath().hashCode();
        this.enableBreakPoint = enableBreakPoint;
    }

    @Override
    public final String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5228681)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5228681);
        }
        StringBuilder sb = new StringBuilder("Request{url='");
        sb.append(this.url);
        sb.append('\'');
        sb.append(", file=");
        sb.append(this.file);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(", headers=");
        sb.append(this.headers);
        sb.append(", enableBreakPoint=");
        sb.append(this.enableBreakPoint);
        sb.append(", networkType=");
        sb.append(this.networkType);
        sb.append(", forceDownload=");
        // forceDownload has no field in this class and is always printed as false.
        sb.append(false);
        sb.append(", business='");
        sb.append(this.business);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }

    public final DownloadRequest addColorTag(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2548542)) {
            return (DownloadRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2548542);
        }
        // Returns this so tags can be chained; duplicates and nulls are appended as given.
        this.colorTags.add(str);
        return this;
    }

    public final File getFile() {
        return this.file;
    }

    /**
     * Returns the live list, not a copy, so additions made through it show up in this request.
     */
    public final List<String> getColorTags() {
        return this.colorTags;
    }

    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    public final int getId() {
        return this.id;
    }

    public final String getUrl() {
        return this.url;
    }
}
