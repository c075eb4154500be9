// Small working replacement for the MSS object-storage upload SDK (outside SDK, an upload host):
// the callback of one upload.
package com.meituan.shadowsong.mss;

public interface MssUploadCallback {
    void onSuccess();

    void onFailure();
}
