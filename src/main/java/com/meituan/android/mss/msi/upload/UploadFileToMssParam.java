/*
 * Input for one upload: bucket and filePath are required by MsiParamChecker, and timeout,
 * multiUploadThreshold and partSize have lower bounds. The constructor sets the defaults, and
 * StsAuthData carries the ak, sk and token that getStsUploadClient accepts.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class UploadFileToMssParam {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(8574482262457226382L);
    }

    public String name;

    @MsiParamChecker(required = true)
    public String bucket;

    public boolean isOnline;

    public String customHost;

    @MsiParamChecker(required = true)
    public String filePath;

    @MsiParamChecker(min = -1)
    public int timeout;

    public StsAuthData stsAuthData;

    public Object authHeader;

    public String authUrl;

    public String bizId;

    public boolean resumeDataEnable;

    @MsiParamChecker(min = 5)
    public int multiUploadThreshold;

    @MsiParamChecker(min = 5)
    public int partSize;

    public UploadFileToMssParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1045172)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1045172);
            return;
        }
        isOnline = true;
        // The default of -1 equals the lowest value the checker allows for timeout, while the
        // multiUploadThreshold default of 1024 is well above its minimum of 5.
        timeout = -1;
        multiUploadThreshold = 1024;
        partSize = 5;
    }

    @MsiSupport
    static public class StsAuthData {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String ak;
        public String sk;
        public String token;

        /**
         * This text is what buildCacheKey digests for STS clients, so two instances with equal ak,
         * sk and token map to the same cached MssClient.
         */
        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13710676)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13710676);
            }
            return "StsAuthData{" +
                    "ak='" + ak + '\'' +
                    ", sk='" + sk + '\'' +
                    ", token='" + token + '\'' +
                    '}';
        }
    }

}
