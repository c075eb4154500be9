package com.meituan.msi.api.record;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

/**
 * The recorder APIs (see RecordApi): recording runs in RecordService, in the foreground with a
 * notification, so it goes on in the background.
 */
public interface IRecordApi extends IMsiApi {
    @MsiSupport
    class RecordParam {
        /** Notification title and text. */
        public String title;
        public String content;
        /** Longest recording in ms (one to three hours). */
        public long duration;
    }

    @MsiSupport
    class RecordStopResponse {
        /** The recorded .m4a file. */
        public String tempFilePath;
    }

    @MsiApiMethod(name = "startRecord", request = RecordParam.class)
    void startRecord(RecordParam param, MsiContext context);

    @MsiApiMethod(name = "pauseRecord")
    void pauseRecord(MsiContext context);

    @MsiApiMethod(name = "resumeRecord")
    void resumeRecord(MsiContext context);

    @MsiApiMethod(name = "stopRecord", response = RecordStopResponse.class)
    void stopRecord(MsiContext context);
}
