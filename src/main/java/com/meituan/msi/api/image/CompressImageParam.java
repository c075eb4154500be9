package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

/**
 * Request of compressImage: source, JPEG quality and (in _mt) the scale in percent of each side.
 */
@MsiSupport
public class CompressImageParam {
    @MsiParamChecker(required = true)
    public String src;
    public int quality = 80;
    public Mt _mt;

    @MsiSupport
    public static class Mt {
        public int scale = 100;
        public String sceneToken;
    }
}
