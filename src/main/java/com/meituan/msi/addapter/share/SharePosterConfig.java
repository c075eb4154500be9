/*
 * Plain holder for MTShareParam.posterConfig; images are given as URLs, and flags that are not set
 * stay false.
 */
package com.meituan.msi.addapter.share;

/**
 * The poster of a poster share (type 7).
 */
public class SharePosterConfig {
    public String posterTitle;
    public String mainTitle;
    public String imageUrl;
    public String logoImageUrl;
    public String qrCodeDesc;
    public String qrCodeJumpUrl;
    public boolean showQrCode;
    public boolean isHideMainTitie;
    public boolean customPoster;
    public boolean directPoster;
}
