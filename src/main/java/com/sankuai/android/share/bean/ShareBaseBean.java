package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import com.sankuai.android.share.interfaces.IShareBase;

import java.util.HashMap;

/**
 * What is shared: title, content, link and image, plus the mini-program, poster and channel
 * settings a share may carry. It crosses to the share panel in an Intent (as its JSON).
 */
public class ShareBaseBean implements Parcelable {
    private static final Gson GSON = new Gson();

    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private String panel;
    private boolean localImage;
    private boolean shareImage;
    private String cid;
    private String appId;
    private String miniProgramPath;
    private int miniProgramType;
    private String targetPath;
    private String wxTimeLineTitle;
    private String extraParameters;
    private String shareId;
    private String shareSource;
    private String analyticsTag;
    private boolean withShareTicket;
    private boolean showQrCode;
    private boolean poster;
    private int channels;
    private HashMap<String, String> bubbleMap;
    private String channelKey;
    private CustomConfig customConfig;
    private transient com.sankuai.android.share.util.ChannelConfigMatcher configMatcher;
    private PosterConfig posterConfig;
    private PanelTextConfig panelTextConfig;
    private String buName;
    private String bgName;
    /** Extra objects of this share inside the app (for example "poster"); not sent across. */
    private transient HashMap<String, Object> extras;
    private String targetId;
    /** The mini-program card data; templateType picks its template (-1: none). */
    public MiniProgramBaseBean miniProgramInfo;
    public int templateType = -1;
    private String imagePath;
    public boolean fromPanel;
    /** The share password (password channel), sent as WeChat text. */
    public String password;
    private String actionId;
    private String pwTemplateKey;
    private int pwTemplateIndex;
    private String btn;
    private String bizType;
    private boolean imageOnly;
    private String mainTitle;
    private String subTitle;
    private String miCarContent;
    private String description;
    private HashMap<String, String> channelContents;

    public ShareBaseBean(String title, String content) {
        this(title, content, null, null, null);
    }

    public ShareBaseBean(String title, String content, String url) {
        this(title, content, url, null, null);
    }

    public ShareBaseBean(String title, String content, String url, String imageUrl) {
        this(title, content, url, imageUrl, null);
    }

    /** panel names the share panel the bean is shown in. */
    public ShareBaseBean(String title, String content, String url, String imageUrl, String panel) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        this.panel = panel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPanel() {
        return panel;
    }

    public boolean isLocalImage() {
        return localImage;
    }

    public void setLocalImage(boolean localImage) {
        this.localImage = localImage;
    }

    /** Whether only the image is shared (no link card). */
    public boolean isImageShare() {
        return shareImage;
    }

    public void setShareImage(boolean shareImage) {
        this.shareImage = shareImage;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /** The card fields of a mini-program share (not parcelled: the card is built in this process). */
    public MiniProgramBaseBean getMiniProgramBean() {
        return miniProgramInfo;
    }

    public void setMiniProgramBean(MiniProgramBaseBean miniProgramBean) {
        this.miniProgramInfo = miniProgramBean;
    }

    /** The WeChat mini-program id. */
    public String getMiniProgramId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    /** A mini-program share needs the program's id and path. */
    public boolean isMiniProgramShare() {
        return appId != null && !appId.isEmpty() && miniProgramPath != null && !miniProgramPath.isEmpty();
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getWxTimeLineTitle() {
        return wxTimeLineTitle;
    }

    public void setWxTimeLineTitle(String wxTimeLineTitle) {
        this.wxTimeLineTitle = wxTimeLineTitle;
    }

    public String getExtraParameters() {
        return extraParameters;
    }

    public void setExtraParameters(String extraParameters) {
        this.extraParameters = extraParameters;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareSource() {
        return shareSource;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    /** The mini-program card template (0 poi, 1 deal, 2 hotel, 3 movie); picks templateType. */
    public void setShareTemplate(int shareTemplate) {
        this.templateType = shareTemplate;
    }

    /** The tag that share analytics are reported under. */
    public String getAnalyticsTag() {
        return analyticsTag;
    }

    public void setAnalyticsTag(String analyticsTag) {
        this.analyticsTag = analyticsTag;
    }

    public boolean isWithShareTicket() {
        return withShareTicket;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    public boolean isShowQrCode() {
        return showQrCode;
    }

    public void setShowQrCode(boolean showQrCode) {
        this.showQrCode = showQrCode;
    }

    public boolean isPoster() {
        return poster;
    }

    public void markAsPoster() {
        this.poster = true;
    }

    /** The channels (flags) offered for this bean; 0 for the panel's default. */
    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public HashMap<String, String> getBubbleMap() {
        return bubbleMap;
    }

    public void setBubbleMap(HashMap<String, String> bubbleMap) {
        this.bubbleMap = bubbleMap;
    }

    /** The key of the page's channel configuration (see ShareEnvUtils.getEnabledKeys). */
    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public CustomConfig getCustomConfig() {
        return customConfig;
    }

    public void setCustomConfig(CustomConfig customConfig) {
        this.customConfig = customConfig;
    }

    public com.sankuai.android.share.util.ChannelConfigMatcher getConfigMatcher() {
        return configMatcher;
    }

    public void setConfigMatcher(com.sankuai.android.share.util.ChannelConfigMatcher configMatcher) {
        this.configMatcher = configMatcher;
    }

    public PosterConfig getPosterConfig() {
        return posterConfig;
    }

    public void setPosterConfig(PosterConfig posterConfig) {
        this.posterConfig = posterConfig;
    }

    public PanelTextConfig getPanelTextConfig() {
        return panelTextConfig;
    }

    public void setPanelTextConfig(PanelTextConfig panelTextConfig) {
        this.panelTextConfig = panelTextConfig;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

    public String getBgName() {
        return bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /** The app-share id (the share id under the name the channel flow uses). */
    public String getAppShare() {
        return getShareId();
    }

    public void setAppShare(String appShare) {
        setShareId(appShare);
    }

    public String getImagePath() {
        return imagePath;
    }

    /** A local copy of the share image (set once the image was saved). */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** Id of the WeChat transaction of a local-image share (the reply names it). */
    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getAppShareId() {
        return getShareId();
    }

    /** Template of the share password text (password channel). */
    public String getPwTemplateKey() {
        return pwTemplateKey;
    }

    public void setPwTemplateKey(String pwTemplateKey) {
        this.pwTemplateKey = pwTemplateKey;
    }

    public int getPwTemplateIndex() {
        return pwTemplateIndex;
    }

    public void setPwTemplateIndex(int pwTemplateIndex) {
        this.pwTemplateIndex = pwTemplateIndex;
    }

    /** Button text of the password share page. */
    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public com.sankuai.android.share.util.ChannelConfigMatcher getChannelConfigMatcher() {
        return getConfigMatcher();
    }

    /** The business of a custom share ("gift", "vote"). */
    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /** A poster share that saves the image alone. */
    public boolean isImageOnly() {
        return imageOnly;
    }

    public void setImageOnly(boolean imageOnly) {
        this.imageOnly = imageOnly;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /** The place text of a MiCar share. */
    public String getMiCarContent() {
        return miCarContent;
    }

    public void setMiCarContent(String miCarContent) {
        this.miCarContent = miCarContent;
    }

    /** The text of the share (the content). */
    public String getShareContent() {
        return getContent();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** A channel's own text (for example the timeline text), null when none. */
    public String getChannelContent(IShareBase.ShareType type) {
        return channelContents == null || type == null ? null : channelContents.get(type.name());
    }

    public void setChannelContent(IShareBase.ShareType type, String content) {
        if (channelContents == null) {
            channelContents = new HashMap<>();
        }
        channelContents.put(type.name(), content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<ShareBaseBean> CREATOR = new Creator<ShareBaseBean>() {
        @Override
        public ShareBaseBean createFromParcel(Parcel source) {
            String className = source.readString();
            String json = source.readString();
            try {
                return (ShareBaseBean) GSON.fromJson(json, Class.forName(className));
            } catch (ClassNotFoundException e) {
                return GSON.fromJson(json, ShareBaseBean.class);
            }
        }

        @Override
        public ShareBaseBean[] newArray(int size) {
            return new ShareBaseBean[size];
        }
    };
}
