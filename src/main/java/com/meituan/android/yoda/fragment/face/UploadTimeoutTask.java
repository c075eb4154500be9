/*
 * When its delay runs out, it logs an upload failure, shows the fragment's failure dialog with the
 * image upload error text, and clears the collected face data.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.asynchronous.DelayedWork;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.util.ResUtil;
import com.sankuai.kga.R;

public final class UploadTimeoutTask implements DelayedWork {

    public final FaceDetectionSubFragment fragment;

    public UploadTimeoutTask(FaceDetectionSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTimeout() {
        YodaLogger.log("FaceSubFrag2", "postDelayedS3PeriodTimeOutDialog.work, 人脸照片上传失败", true);
        FaceDetectionSubFragment.showFailDialog(fragment, ResUtil.getString(R.string.yoda_face_image_upload_error), false);
        // The entries gathered in paraList are discarded once the failure dialog has been shown.
        fragment.faceData.paraList.clear();
    }

}
