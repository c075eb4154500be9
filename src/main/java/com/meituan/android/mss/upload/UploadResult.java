package com.meituan.android.mss.upload;

import com.meituan.android.mss.model.S3Result;
import com.meituan.android.mss.model.VenusResult;

/**
 * Result of an upload: the stored object's url, and the server's answer (ETag or body) in data.
 */
public final class UploadResult {
    public S3Result s3Result;
    public VenusResult venusResult;
    public final Data data = new Data();

    public static final class Data {
        public String value;
    }
}
