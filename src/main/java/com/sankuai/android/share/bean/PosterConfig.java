/*
 * Holds the text, image and QR-code settings of a share poster as plain fields with getters and
 * setters, with no logic linking them. Because ShareBaseBean parcels itself as Gson JSON, every
 * field here crosses to the share panel except the two transient bitmaps, which stay in the
 * process that set them.
 */
package com.sankuai.android.share.bean;

import android.graphics.Bitmap;

/**
 * The poster of a share: title, main title, description and image, and the QR code block (jump
 * URL, description, logo). A custom or direct poster is an image given whole by the caller.
 */
public class PosterConfig {
    private String posterTitle;
    private String posterMainTitle;
    private String posterDesc;
    /**
     * The poster image may come as a string or as a URL; both are kept as given, and no code here
     * prefers one.
     */
    private String posterImageString;
    private String posterImageUrl;
    /**
     * Main-title visibility flag; like the two poster-kind flags below it, it starts false until a
     * setter changes it.
     */
    private boolean hidePosterMainTitle;
    private boolean customPoster;
    private boolean directPoster;
    private String qrCodeJumpUrl;
    private String qrCodeDesc;
    private String logoImageUrl;
    /**
     * Transient, so Gson leaves both bitmaps out of the bean's JSON; after a Parcel round trip
     * they read as null while logoImageUrl and the other strings survive.
     */
    private transient Bitmap logoBitmap;
    private transient Bitmap posterBitmap;

    public String getPosterTitle() {
        return posterTitle;
    }

    public void setPosterTitle(String posterTitle) {
        this.posterTitle = posterTitle;
    }

    public String getPosterMainTitle() {
        return posterMainTitle;
    }

    public void setPosterMainTitle(String posterMainTitle) {
        this.posterMainTitle = posterMainTitle;
    }

    public String getPosterDesc() {
        return posterDesc;
    }

    public void setPosterDesc(String posterDesc) {
        this.posterDesc = posterDesc;
    }

    public String getPosterImageString() {
        return posterImageString;
    }

    public void setPosterImageString(String posterImageString) {
        this.posterImageString = posterImageString;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    public boolean isHidePosterMainTitle() {
        return hidePosterMainTitle;
    }

    public void setHidePosterMainTitle(boolean hide) {
        this.hidePosterMainTitle = hide;
    }

    public boolean isCustomPoster() {
        return customPoster;
    }

    public void setCustomPoster(boolean customPoster) {
        this.customPoster = customPoster;
    }

    public boolean isDirectPoster() {
        return directPoster;
    }

    public void setDirectPoster(boolean directPoster) {
        this.directPoster = directPoster;
    }

    public String getQrCodeJumpUrl() {
        return qrCodeJumpUrl;
    }

    public void setQrCodeJumpUrl(String qrCodeJumpUrl) {
        this.qrCodeJumpUrl = qrCodeJumpUrl;
    }

    public String getQrCodeDesc() {
        return qrCodeDesc;
    }

    public void setQrCodeDesc(String qrCodeDesc) {
        this.qrCodeDesc = qrCodeDesc;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    /**
     * Returns null on the receiving side of a Parcel even when the sender set a logo.
     */
    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    /** A poster image given whole (custom/direct poster), or null. */
    public Bitmap getPosterBitmap() {
        // Like the logo, null once the bean has been rebuilt from its JSON.
        return posterBitmap;
    }

    public void setPosterBitmap(Bitmap posterBitmap) {
        this.posterBitmap = posterBitmap;
    }
}
