// Small working replacement for the MSS object-storage upload SDK (outside SDK, an upload host):
// an upload copies the file into the "uploads" folder next to it, then reports success; there is
// no storage server here.
package com.meituan.shadowsong.mss;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class MssUploader {
    public static final class InstanceHolder {
        public static final MssUploader INSTANCE = new MssUploader();
    }

    public void upload(File file, MssUploadCallback callback) {
        try {
            File dir = new File(file.getParentFile(), "uploads");
            dir.mkdirs();
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = new FileOutputStream(new File(dir, file.getName()));
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
