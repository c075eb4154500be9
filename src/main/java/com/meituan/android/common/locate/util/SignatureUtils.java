/*
 * Computes the SHA-1 fingerprint of the app's first signing certificate and caches it in a static
 * field. getSha1 reads the signature through PackageManager, digests it with MessageDigest and
 * formats it with bytesToHex as colon-separated uppercase hex; later calls return the cached
 * string.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;

public final class SignatureUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty means not yet computed or the last attempt failed; volatile makes a value written by
     * one thread visible to others.
     */
    public static volatile String sha1;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(901971961561856452L);
        sha1 = "";
    }

    public static String getSha1(@NonNull Context context) {
        // Robust 补丁分发
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = SignatureUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3988125)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3988125);
        }
        // A non-empty cache short-circuits; an empty one makes every call retry the lookup.
        if (!TextUtils.isEmpty(sha1)) {
            return sha1;
        }
        // With a null context nothing is computed and the current cache, possibly empty, is
        // returned.
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                // Only the first signature is hashed; an empty array throws inside the try and is
                // logged, leaving sha1 unchanged.
                byte[] cert = packageInfo.signatures[0].toByteArray();
                MessageDigest md = MessageDigest.getInstance("SHA1");
                md.update(cert);
                sha1 = bytesToHex(md.digest());
            } catch (Exception e) {
                com.meituan.android.common.locate.platform.logs.Logger.log("SignatureUtils::getSignSha1 Exception:" + e.toString());
            }
        }
        return sha1;
    }
    /**
     * 把字节数组转换成16进制字符串
     *
     * @param bytes byte数组
     * @return String
     */
    public static String bytesToHex(final byte[] bytes) {
        // Robust 补丁分发
        Object[] args = {bytes};
        ChangeQuickRedirect changeQuickRedirect = SignatureUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7188767)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7188767);
        }
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成两位16进制字符，以冒号分隔
        for (int i = 0, bytesLen = bytes.length; i < bytesLen; i++) {
            byte digital = bytes[i];
            Object[] byteArgs = {new Byte(digital), md5str};
            ChangeQuickRedirect byteRedirect = SignatureUtils.changeQuickRedirect;
            if (PatchProxy.isSupport(byteArgs, null, byteRedirect, 14211783)) {
                PatchProxy.accessDispatch(byteArgs, null, byteRedirect, 14211783);
            } else {
                char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
                // The byte widens to int with sign extension, so -1 becomes 0xFFFFFFFF; the mask
                // leaves 0xF0, shifted to 15 for 'F', keeping indices within 0..15.
                md5str.append(hexDigits[(digital & 0xf0) >> 4]);
                md5str.append(hexDigits[digital & 0xf]);
            }
            if (i < bytesLen - 1){
                md5str.append(":");
            }
        }
        return md5str.toString();
    }
}
