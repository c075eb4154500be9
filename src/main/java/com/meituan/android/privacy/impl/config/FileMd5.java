/*
 * Computes the lowercase hex MD5 of a file by streaming it through a DigestInputStream and then
 * converting the digest with toHex. It returns null for an empty path or for any failure while
 * opening, reading or hashing.
 */
package com.meituan.android.privacy.impl.config;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public final class FileMd5 {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7360361436984488071L);
    }

    // 计算文件的 MD5，失败时返回 null
    public static String computeFileMd5(String path) {
        if (android.text.TextUtils.isEmpty(path)) {
            return null;
        }
        FileInputStream fis = null;
        DigestInputStream dis = null;
        try {
            fis = new FileInputStream(path);
            MessageDigest md = MessageDigest.getInstance("MD5");
            dis = new DigestInputStream(fis, md);
            InputStream in = new BufferedInputStream(dis);
            // The loop only drains the stream, because the digest stream updates md as bytes pass
            // through and the buffer contents are discarded.
            byte[] buffer = new byte[1024];
            //noinspection StatementWithEmptyBody
            while (in.read(buffer) > 0) {
            }
            md = dis.getMessageDigest();
            return toHex(md.digest());
        } catch (Throwable ignored) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after any exception in the try block, such as a missing file, so the caller gets
        // null instead of an error.
        return null;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // The mask maps the signed byte to 0..255, so byte -1 becomes 255 and gives "ff",
            // while byte 10 gives "a", which is padded to "0a". A 16-byte MD5 digest therefore
            // yields 32 characters.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            builder.append(hex);
        }
        return builder.toString();
    }
}
