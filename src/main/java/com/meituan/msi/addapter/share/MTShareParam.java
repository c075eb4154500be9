package com.meituan.msi.addapter.share;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Arguments of the "share" API. type picks the flow (see IMTShare.share); channel or channels name
 * the targets ("WXSceneSession", "WXTimeline", "QQ", "QQZone", "Copy", "More").
 */
public class MTShareParam {
    public int type;
    public String channel;
    public List<String> channels;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String wxTimeLineTitle;
    public String cid;
    public String btnText;
    public JsonObject extraParameters;
    /** Mini-program share: its id, page path, type and ticket flag. */
    public String appId;
    public String path;
    public int shareMiniProgramType;
    public boolean withShareTicket;
    /** Mini-program card template: 1 poi, 2 deal, 3 hotel, 4 movie; 0 none. */
    public int shareTemplate;
    public MTShareTemplateConfig shareTemplateConfig;
    public String shareSource;
    /** Poster share (type 7). */
    public SharePosterConfig posterConfig;
    /** Password share: only make the password, share nothing. */
    public boolean justGeneratePassword;
    /** The image that IMTShare loaded or captured for a mini-program share; not an argument. */
    public transient Bitmap localImage;
}
