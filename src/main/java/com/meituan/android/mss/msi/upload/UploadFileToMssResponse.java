/*
 * Returned to the caller after a successful upload: exactly one of sThreeUrl or venusUrl is
 * assigned by UploadCallback, along with file path, name, task id and upload type.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class UploadFileToMssResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2984222502863985721L);
    }

    public String venusUrl;

    public String sThreeUrl;

    public String filePath;

    public String name;

    public String taskId;

    public String uploadType;

}
