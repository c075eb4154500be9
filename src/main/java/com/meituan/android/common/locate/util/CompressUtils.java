/*
 * Compresses strings or byte arrays with GZIP into in-memory buffers and encodes bytes as
 * single-line Base64. Failures in either gzip method are reported, as a stack trace or as a log
 * line prefixed with TAG, and become a null result rather than being thrown.
 */
package com.meituan.android.common.locate.util;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 提供压缩、编码方法
 */
public final class CompressUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG;

    public static String encodeToBase64(byte[] input) {
        // Base64 flag 0 (DEFAULT) wraps long output across lines, so CR and LF are stripped to
        // leave one unbroken line, the same text NO_WRAP would give.
        return PatchProxy.isSupport(new Object[]{input}, null, changeQuickRedirect, 8596264) ? (String) PatchProxy.accessDispatch(new Object[]{input}, null, changeQuickRedirect, 8596264) : Base64.encodeToString(input, 0).replace("\n", "").replace("\r", "");
    }

    public static byte[] gzipString(String originalString) {
        if (PatchProxy.isSupport(new Object[]{originalString}, null, changeQuickRedirect, 4404829)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{originalString}, null, changeQuickRedirect, 4404829);
        }
        // Null or empty input yields null, not an empty gzip stream.
        if (TextUtils.isEmpty(originalString)) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutStream = new ByteArrayOutputStream();
        try {
            OutputStream gzipOut = new GZIPOutputStream(byteArrayOutStream);
            gzipOut.write(originalString.getBytes("UTF-8"));
            // Closing the gzip stream finishes deflation and writes the GZIP trailer; reading the
            // buffer before this would give an incomplete stream.
            gzipOut.close();
            byteArrayOutStream.close();
            return byteArrayOutStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] gzipBytes(byte[] data) {
        byte[] gzipDataBytes;
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 7090478)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 7090478);
        }
        try {
            ByteArrayOutputStream byteArrayOutStream = new ByteArrayOutputStream();
            OutputStream gzipOut = new GZIPOutputStream(byteArrayOutStream);
            // A null data array throws here and ends in the catch, which logs and returns null.
            gzipOut.write(data);
            gzipOut.close();
            gzipDataBytes = byteArrayOutStream.toByteArray();
            byteArrayOutStream.close();
            // Logs the compressed size beside the original size so the ratio can be read from the
            // log.
            LogUtils.log(TAG + " execute gz result: " + gzipDataBytes.length + ", original size: " + data.length);
            return gzipDataBytes;
        } catch (Exception ex) {
            LogUtils.log(TAG + " execute gz Exception: " + ex.toString());
            return null;
        }
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3027238507804586782L);
        // TAG is the simple class name and prefixes every gzipBytes log line.
        TAG = CompressUtils.class.getSimpleName();
    }
}
