package com.meituan.android.mss.msi.upload;

import com.meituan.android.paladin.Paladin;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class UploadFileToMssResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(-2984222502863985721L);
    }

    /**
     * Only one URL is filled per success: sThreeUrl when an S3 result exists, venusUrl otherwise.
     */
    public String venusUrl;

    public String sThreeUrl;

    public String filePath;

    public String name;

    public String taskId;

    public String uploadType;

}
