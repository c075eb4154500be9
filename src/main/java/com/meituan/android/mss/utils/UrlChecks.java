package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

public final class UrlChecks {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8861540423487930720L);
    }

    /**
     * 验证Host是否符合规则
     *
     * @param host host
     * @return true if host is valid , else false
     */
    public static boolean isValidHost(String host) {
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect = UrlChecks.changeQuickRedirect;
        // This accepts 3 to 63 characters of lowercase letters, digits and hyphens, with no hyphen
        // at either end. Uppercase letters and dots fail. A null host throws NullPointerException.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8315577) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8315577)).booleanValue() : Pattern.matches("^[0-9a-z][0-9a-z-]{1,61}[0-9a-z]$", host);
    }

    /**
     * 检查 URL 是否以 http:// 或 https:// 开头（不区分大小写）
     * @param url url string
     * @return true if url starts with http:// or https://, else false
     */
    public static boolean isHttpUrl(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = UrlChecks.changeQuickRedirect;
        // Null or empty returns false.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14660887) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14660887)).booleanValue() : !UrlUtils.isEmpty(url) && (url.toLowerCase().startsWith("http://")
                || url.toLowerCase().startsWith("https://"));
    }

    /**
     * 依据对象存储的规范，验证 key 是否合法（长度、不含需要编码的字符、不以 / 开头）
     *
     * @param objectKey oss key
     * @return true if key is valid, else false
     */
    public static boolean isValidObjectKey(String objectKey) {
        Object[] objArr = {objectKey};
        ChangeQuickRedirect changeQuickRedirect = UrlChecks.changeQuickRedirect;
        // Length is counted in chars, from 1 to 1023. A null key throws NullPointerException. For
        // example, "img/a.png" passes, but "/img/a.png" and "a b.png" fail.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12901360) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12901360)).booleanValue() : (objectKey.length() < 1 || objectKey.length() > 1023 || objectKey.contains("#") || objectKey.contains("&") || objectKey.contains("?") || objectKey.contains("^") || objectKey.contains("|")
                || objectKey.contains("\\") || objectKey.contains("*") || objectKey.contains(" ") || objectKey.startsWith("/")) ? false : true;
    }

}
