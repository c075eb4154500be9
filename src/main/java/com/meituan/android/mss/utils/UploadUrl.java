/*
 * Decides the address an upload request goes to. A caller may give a base URL at construction;
 * buildUrl returns it unchanged for any type other than Venus and appends an extrastorage path for
 * Venus. When no base was given, buildUrl falls back to a built-in address chosen by the static
 * environment value. That value is shared by every instance and read at each buildUrl call, so
 * setEnvironment affects URLs built afterwards by all of them. useNewStorage is per instance and
 * selects the longer /new path.
 */
package com.meituan.android.mss.utils;

import android.net.Uri;

import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UploadUrl {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4188567032278291074L);
        // Starts at 1 until setEnvironment is called; getDefaultUrl recognizes only 0 and 1.
        environment = 1;
    }

    public static int environment;
    public String baseUrl; // 上传基础地址,指定使用该字段作为上传请求的 base URL 地址
    public boolean useNewStorage; // 上传 Venus 使用 extraStorage 标记

    public UploadUrl(String baseUrl) {
        this(baseUrl, MssBaseRequest.RequestType.S3Plus);
        Object[] objArr = {baseUrl};
        ChangeQuickRedirect changeQuickRedirect = UploadUrl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12562251)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12562251);
        }
    }

    public UploadUrl(String baseUrl, MssBaseRequest.RequestType type) {
        Object[] objArr = {baseUrl, (byte) 0, type};
        ChangeQuickRedirect changeQuickRedirect = UploadUrl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4266286)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4266286);
            return;
        }
        if (type == MssBaseRequest.RequestType.Venus && !UrlUtils.isEmpty(baseUrl)) {
            // Venus 地址未带协议时补上 https
            Object[] urlArgs = {baseUrl};
            ChangeQuickRedirect urlRedirect = UploadUrl.changeQuickRedirect;
            if (PatchProxy.isSupport(urlArgs, this, urlRedirect, 8842755)) {
                baseUrl = (String) PatchProxy.accessDispatch(urlArgs, this, urlRedirect, 8842755);
            } else if (!UrlChecks.isHttpUrl(baseUrl)) {
                baseUrl = "https://" + baseUrl;
            }
        }

        this.baseUrl = baseUrl;
        // New storage starts off; set the public field after construction to get the /new paths.
        this.useNewStorage = false;
    }

    public static void setEnvironment(int environment) {
        UploadUrl.environment = environment;
    }

    /**
     * @param url 请求的 url
     * @return 返回 host
     */
    public static String getHost2(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = UploadUrl.changeQuickRedirect;
        // Static and independent of environment and baseUrl; it only parses the given string.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8694815) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8694815) : Uri.parse(url).getHost();
    }

    /**
     * 按照指定的 MssBaseRequest.RequestType 取 URL
     *
     * @param type 产生请求时的类型
     * @return 上传 URL
     */
    public final String buildUrl(MssBaseRequest.RequestType type) {
        Object[] objArr = {type};
        ChangeQuickRedirect changeQuickRedirect = UploadUrl.changeQuickRedirect;
        // Decision order: a non-empty base with Venus gives base plus /extrastorage, or
        // /extrastorage/new when useNewStorage is set. A non-empty base with any other type gives
        // the base alone, and an empty or null base gives getDefaultUrl(type). Example: a stored
        // Venus base B with useNewStorage true yields B/extrastorage/new.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13595022) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13595022) : (UrlUtils.isEmpty(this.baseUrl) || type != MssBaseRequest.RequestType.Venus) ? UrlUtils.isEmpty(this.baseUrl) ? getDefaultUrl(type) : this.baseUrl : this.baseUrl + (useNewStorage ? "/extrastorage/new" : "/extrastorage");
    }

    public final String getDefaultUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = UploadUrl.changeQuickRedirect;
        // Always asks for the S3Plus address, so it returns baseUrl when one was given and the
        // environment default otherwise, never an extrastorage path.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15219469) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15219469) : buildUrl(MssBaseRequest.RequestType.S3Plus);
    }

    private String getDefaultUrl(MssBaseRequest.RequestType type) {
        Object[] objArr = {type};
        ChangeQuickRedirect changeQuickRedirect = UploadUrl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10633711)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10633711);
        } else {
            // Environments 0 and 1 each map to a fixed address per type, and useNewStorage picks
            // the /new variant only for Venus. Any other environment value, or a type other than
            // S3Plus and Venus, falls through to the empty string.
            if (type == MssBaseRequest.RequestType.S3Plus) {
                if (environment == 0) {
                    return "http://storage-corp.example";
                } else if (environment == 1) {
                    return "https://storage.example";
                }
            } else if (type == MssBaseRequest.RequestType.Venus) {
                if (environment == 0) {
                    return useNewStorage ? "http://uploader.test.example/extrastorage/new" : "http://uploader.test.example/extrastorage";
                } else if (environment == 1) {
                    return useNewStorage ? "https://pic-upload.example/extrastorage/new" : "https://pic-upload.example/extrastorage";
                }
            }
            return "";
        }
    }

}
