/*
 * Implements the share API. share() reads param.type and routes to link, mini-program, image,
 * password, text, poster or copy sharing. Each path builds a ShareBaseBean from MTShareParam and
 * then either hands it to ShareByWeixin or ShareUtils.dispatchShare with a ShareCallback, or
 * starts a share activity through an Intent. Paths that start an activity first call
 * registerCallback, which stores the callback in ShareActivity.listenerRegistry under this
 * instance's hash code, the same key sent as the listenercode extra, and records the callback's
 * identity in the static callbackId that ShareChannelCallback checks. share() resets isLocalImage,
 * imageShare sets it, and the bean builders copy it, so it must be settled before any bean is
 * built; several helpers also rewrite fields of the passed param (imageUrl, url, appId,
 * localImage, shareTemplate).
 */
package com.meituan.msi.addapter.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.webkit.URLUtil;

import com.meituan.msi.MsiConstants;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.util.FeatureToggle;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.action.ShareByWeixin;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareMessageListener;
import com.sankuai.android.share.util.ShareIntentUtils;
import com.sankuai.android.share.util.ShareUtils;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.List;

public class IMTShare implements IShare {

    /**
     * Identity hash of the callback passed to the most recent registerCallback on any instance. It
     * is static, so each registration replaces the previous value, and ShareChannelCallback acts
     * on status changes only for that callback.
     */
    public static int callbackId = 0;
    /**
     * Whether imageUrl names a local file path rather than a network URL. share() clears it at the
     * start of each call, imageShare sets it, and the image beans copy it.
     */
    public boolean isLocalImage = false;

    /**
     * Shares an image only: the bean has empty title and content and carries just imageUrl,
     * isLocalImage and the extra parameters. It goes through ShareByWeixin, built on the
     * application context with whatever share type the caller passes, and the result arrives
     * through ShareCallback.
     */
    public final void shareByWeixin(MsiCustomContext msiContext, MTShareParam param, ApiCallback callback, IShareBase.ShareType shareUtils) {
        ShareBaseBean bean = new ShareBaseBean("", "");
        bean.setLocalImage(isLocalImage);
        bean.setImageUrl(param.imageUrl);
        if (param.extraParameters != null) {
            bean.setExtraParameters(param.extraParameters.toString());
        }
        ShareByWeixin shareByWeixin = new ShareByWeixin(MsiConstants.getContext(), shareUtils);
        shareByWeixin.share(bean, new com.meituan.msi.addapter.share.ShareCallback(callback, param, msiContext));
    }

    /**
     * Opens the common share dialog through an implicit intent restricted to the host package. The
     * same bean is stored under each of the five channel keys below, so every channel shares
     * identical content.
     */
    public final void showCommonShareDialog(MsiCustomContext msiContext, MTShareParam param, ApiCallback callback) {
        Intent intent = new Intent("com.meituan.android.intent.action.COMMON_SHARE_DIALOG");
        Bundle bundle = new Bundle();
        SparseArray<ShareBaseBean> sharedBeanData = new SparseArray<>();
        ShareBaseBean bean = new ShareBaseBean(param.title, param.content, param.url);
        bean.setWxTimeLineTitle(param.wxTimeLineTitle);
        bean.setCid(param.cid);
        bean.setImageUrl(param.imageUrl);
        if (param.extraParameters != null) {
            bean.setExtraParameters(param.extraParameters.toString());
        }
        // 512:QQ 2:QQ空间 256:微信朋友圈 128:微信好友 1024:更多
        sharedBeanData.put(512, bean);
        sharedBeanData.put(2, bean);
        sharedBeanData.put(256, bean);
        sharedBeanData.put(128, bean);
        sharedBeanData.put(1024, bean);
        bundle.putSparseParcelableArray("extra_share_data", sharedBeanData);
        intent.putExtra("extra_share_data", bundle);
        intent.setPackage(MsiConstants.getContext().getPackageName());
        // The listener code is this instance's hash code, the same key registerCallback uses, so
        // the dialog can find the listener. Registration happens before the activity starts, so
        // the listener exists before the dialog reports.
        intent.putExtra("listenercode", String.valueOf(this.hashCode()));
        registerCallback(String.valueOf(this.hashCode()), callback, msiContext);
        msiContext.startActivityForResult(intent, 97);
    }

    /**
     * With the feature toggle on, shares an image to the QQ or QZONE type. With it off, the same
     * param and share type are handed to shareByWeixin instead.
     */
    public final void shareToQq(MsiCustomContext msiContext, MTShareParam param, ApiCallback callback, IShareBase.ShareType shareUtils) {
        if (FeatureToggle.isEnabled("1217400_83060344_share_to_qq")) {
            // checkChannelSupported has already reported the failure, so returning here needs no
            // further callback.
            if (!checkChannelSupported(msiContext, shareUtils)) {
                return;
            }
            ShareBaseBean bean = new ShareBaseBean("", "");
            bean.setLocalImage(isLocalImage);
            bean.setShareImage(true);
            bean.setImageUrl(param.imageUrl);

            if (param.extraParameters != null) {
                bean.setExtraParameters(param.extraParameters.toString());
            }
            ShareUtils.dispatchShare(msiContext.getActivity(), shareUtils, bean, new ShareCallback(callback, param, msiContext));
            // Success is reported right after dispatch, without waiting for the share outcome,
            // which still reaches ShareCallback.
            msiContext.success("");
        } else {
            shareByWeixin(msiContext, param, callback, shareUtils);
        }
    }

    /**
     * Dispatches an already built bean to one channel from the current activity and reports
     * success at once. It runs the same support check as shareToQq and is used for QQ and QZONE
     * from the text, link and password paths.
     */
    public final void shareWithChannel(final MsiCustomContext msiContext, MTShareParam param, ShareBaseBean bean, ApiCallback callback, IShareBase.ShareType shareType) {
        if (!checkChannelSupported(msiContext, shareType)) {
            return;
        }
        ShareUtils.dispatchShare(msiContext.getActivity(), shareType, bean, new ShareCallback(callback, param, msiContext));
        msiContext.success("");
    }

    /**
     * Shares title, content, url and image as a link to the WEIXIN_FRIEDN type, through
     * ShareByWeixin on the application context.
     */
    public final void shareToWeixinFriend(final MsiCustomContext msiContext, MTShareParam param, ApiCallback callback) {
        ShareBaseBean bean = new ShareBaseBean(param.title, param.content, param.url, param.imageUrl);
        bean.setCid(param.cid);
        if (param.extraParameters != null) {
            bean.setExtraParameters(param.extraParameters.toString());
        }
        ShareByWeixin shareByWeixin = new ShareByWeixin(MsiConstants.getContext(), IShareBase.ShareType.WEIXIN_FRIEDN);
        shareByWeixin.share(bean, new ShareCallback(callback, param, msiContext));
    }

    /**
     * Builds a text bean, copying only the non-empty title, content and url over the empty
     * defaults. It registers the callback under this instance's hash code and then launches the
     * share activity with request code -1.
     */
    public final void shareText(final MsiCustomContext msiContext, MTShareParam param, ApiCallback callback) {
        ShareBaseBean bean = new ShareBaseBean("", "");
        if (!TextUtils.isEmpty(param.content)) {
            bean.setContent(param.content);
        }
        if (!TextUtils.isEmpty(param.title)) {
            bean.setTitle(param.title);
        }
        if (!TextUtils.isEmpty(param.url)) {
            bean.setUrl(param.url);
        }
        if (param.extraParameters != null) {
            bean.setExtraParameters(param.extraParameters.toString());
        }
        Intent intent = buildShareIntent(bean);
        registerCallback(String.valueOf(this.hashCode()), callback, msiContext);
        msiContext.startActivityForResult(intent, -1);
    }

    /**
     * Builds the mini-program bean and writes back into param. The url default is stored in
     * param.url, and getMiniProgramBaseParamModel lowers shareTemplate by one, so the value set on
     * the bean is zero-based. For example, shareTemplate 2 with a config yields bean template 1
     * and the deal fields.
     */
    public final ShareBaseBean buildMiniProgramBean(MTShareParam param) {
        ShareBaseBean bean = new ShareBaseBean(param.title, param.content);
        bean.setCid(param.cid);
        bean.setAppId(param.appId);
        bean.setMiniProgramPath(param.path);
        bean.setImageUrl(param.imageUrl);
        //param.url不能为空，需要给一个默认值
        if (TextUtils.isEmpty(param.url)) {
            param.url = "http://i.app.example/";
        }
        bean.setUrl(param.url);
        bean.setMiniProgramType(param.shareMiniProgramType);
        bean.setWithShareTicket(param.withShareTicket);
        // The template fields are set only when a model exists, that is, when shareTemplate was
        // above zero and shareTemplateConfig is present. shareTemplate is read here after the call
        // has lowered it.
        MiniProgramBaseBean miniProgramModel = getMiniProgramBaseParamModel(param);
        if (miniProgramModel != null) {
            bean.setShareTemplate(param.shareTemplate);
            bean.setMiniProgramBean(miniProgramModel);
            bean.setShareSource(param.shareSource);
        }
        if (param.extraParameters != null) {
            bean.setExtraParameters(param.extraParameters.toString());
        }
        return bean;
    }

    /**
     * Wraps the context and creates a ShareResultCallback that forwards results to iMsiContext,
     * then branches on param.type. A type with no branch (4, or any value below 0 or above 8)
     * returns without any callback.
     */
    @Override
    @MsiApiDefaultImpl
    public final void share(@NonNull final MTShareParam param, @NonNull IMsiContext iMsiContext) {
        final MsiCustomContext msiContext = new MsiCustomContext((MsiContext) iMsiContext);
        final ShareResultCallback callback = new ShareResultCallback(iMsiContext);
        // Cleared on every call because the field lives on the instance and imageShare may have
        // set it during an earlier call.
        isLocalImage = false;
        if (param.type == 0) {
            tencentShare(msiContext, param, callback);
        } else if (param.type == 1) {
            // Type 1 needs a mini-program path; without one it fails before any file or appId
            // check.
            if (TextUtils.isEmpty(param.path)) {
                msiContext.failWithCode(500, "not support", ErrorCodes.shareError(20029));
                return;
            }
            miniShare(msiContext, param, callback);
        } else if (param.type == 2) {
            IMTShare.this.imageShare(msiContext, param, callback);
        } else if (param.type == 3) {
            passwordShare(msiContext, param, callback);
        } else if (param.type == 5) {
            shareTextToChannels(msiContext, param, callback);
        } else if (param.type == 6) {
            // Type 6 runs the same checks as miniShare but shares through the common share dialog,
            // passing the bean itself rather than a channel array.
            if (prepareShare(msiContext, param, callback)) {
                ShareBaseBean bean = buildMiniProgramBean(param);
                Intent intent = new Intent("com.meituan.android.intent.action.COMMON_SHARE_DIALOG");
                intent.putExtra("extra_share_data", bean);
                intent.setPackage(MsiConstants.getContext().getPackageName());
                intent.putExtra("listenercode", String.valueOf(this.hashCode()));
                registerCallback(String.valueOf(this.hashCode()), callback, msiContext);
                msiContext.startActivityForResult(intent, 97);
            }
        } else if (param.type == 7) {
            // Type 7 requires posterConfig, and a missing one is reported as a failure.
            SharePosterConfig posterConfig = param.posterConfig;
            if (posterConfig == null) {
                msiContext.failWithCode(500, "param posterConfig must not be null!", ErrorCodes.shareError(20031));
                return;
            }
            // buildMiniProgramBean is used here without prepareShare, so posters get no
            // FileProvider, image or appId check. The url default and the template lowering still
            // apply.
            ShareBaseBean bean = buildMiniProgramBean(param);
            bean.setWxTimeLineTitle(param.wxTimeLineTitle);
            bean.markAsPoster();
            bean.setShowQrCode(posterConfig.showQrCode);
            // Copies the poster fields one by one into the share library's PosterConfig.
            PosterConfig posterConfigData = new PosterConfig();
            posterConfigData.setPosterTitle(posterConfig.posterTitle);
            posterConfigData.setPosterMainTitle(posterConfig.mainTitle);
            posterConfigData.setPosterImageString(posterConfig.imageUrl);
            posterConfigData.setLogoImageUrl(posterConfig.logoImageUrl);
            posterConfigData.setQrCodeDesc(posterConfig.qrCodeDesc);
            posterConfigData.setQrCodeJumpUrl(posterConfig.qrCodeJumpUrl);
            posterConfigData.setHidePosterMainTitle(posterConfig.isHideMainTitie);
            posterConfigData.setCustomPoster(posterConfig.customPoster);
            posterConfigData.setDirectPoster(posterConfig.directPoster);
            bean.setPosterConfig(posterConfigData);
            shareBean(msiContext, callback, bean);
        } else if (param.type == 8) {
            // Type 8 copies title, content and url through the COPY share type on the application
            // context. The result is reported only through ShareCallback.
            ShareBaseBean shareBaseBean = new ShareBaseBean(param.title, param.content, param.url);
            if (param.extraParameters != null) {
                shareBaseBean.setExtraParameters(param.extraParameters.toString());
            }
            ShareUtils.dispatchShare(MsiConstants.getContext(), IShareBase.ShareType.COPY, shareBaseBean, new ShareCallback(callback, param, msiContext));
        }
    }

    /**
     * Returns null when shareTemplate is zero or less, or when there is no template config.
     * Otherwise it lowers param.shareTemplate by one and fills the common image and address
     * fields, plus the group chosen by the new value: 0 the poi fields, 1 deal, 2 hotel, 3 movie.
     * A lowered value above 3 yields a model with only the common fields.
     */
    private MiniProgramBaseBean getMiniProgramBaseParamModel(MTShareParam param) {
        MiniProgramBaseBean miniProgramModel = null;
        if (param.shareTemplate <= 0) {
            return null;
        }
        MTShareTemplateConfig config = param.shareTemplateConfig;
        if (config == null) {
            return null;
        }
        // Mutates the caller's param, so calling this twice on the same param lowers it twice.
        // buildMiniProgramBean relies on reading the lowered value afterwards.
        param.shareTemplate -= 1;
        miniProgramModel = new MiniProgramBaseBean();
        miniProgramModel.imageUrl = param.imageUrl;
        miniProgramModel.addressName = config.address;
        miniProgramModel.landMarkName = config.landmarkName;
        if (param.shareTemplate == 0) {
            miniProgramModel.poiPhone = config.poiPhone;
            miniProgramModel.poiCategory = config.poiCategory;
            miniProgramModel.poiStar = config.poiStar;
            miniProgramModel.poiPerPrice = config.poiPerPrice;
        } else if (param.shareTemplate == 1) {
            miniProgramModel.dealPoiName = config.dealPoiName;
            miniProgramModel.dealGroupName = config.dealGroupName;
            miniProgramModel.dealGroupPrice = config.dealGroupPrice;
            miniProgramModel.dealMarketPrice = config.dealMarketPrice;
        } else if (param.shareTemplate == 2) {
            miniProgramModel.hotelScore = config.hotelScore;
            miniProgramModel.hotelArea = config.hotelArea;
            miniProgramModel.hotelDescription = config.hotelScoreDesc;
            miniProgramModel.hotelLevel = config.hotelLevel;
        } else if (param.shareTemplate == 3) {
            miniProgramModel.movieName = config.movieCinemaName;
            miniProgramModel.filmName = config.movieName;
            miniProgramModel.filmType = config.movieFilmType;
            miniProgramModel.movieDuration = config.movieDuration;
            miniProgramModel.moviePlayer = config.moviePlayer;
            miniProgramModel.movieLanguageType = config.movieLanguageType;
            miniProgramModel.moviePlayTime = config.movieShowDate;
            miniProgramModel.movieScoreOrHeat = config.movieScoreOrHeat;
        }
        return miniProgramModel;
    }

    /**
     * Validates a mini-program share in order: FileProvider, image load, appId, then template. The
     * first failure is reported through msiContext and the method returns false. A true result
     * means param.localImage and param.appId are ready for the builders.
     */
    @VisibleForTesting
    public final boolean prepareShare(MsiCustomContext msiContext, MTShareParam param, ApiCallback callback) {
        // An empty imageUrl is not a network URL either, so the screenshot case also needs a
        // FileProvider.
        if (!URLUtil.isNetworkUrl(param.imageUrl) && msiContext.getFileProvider() == null) {
            msiContext.failWithCode(500, "failed to get FileProvider", ErrorCodes.shareError(20012));
            return false;
        }

        //加载imageUrl对应的本地文件，没有imageUrl时截屏
        if (!getImageBitmap(msiContext, param)) {
            msiContext.failWithCode(500, "file is null", ErrorCodes.shareError(20003));
            return false;
        }
        if (TextUtils.isEmpty(param.appId)) {
            // Falls back to the container id; the check that follows catches the case where that
            // is empty too.
            param.appId = msiContext.getContainerInfo().containerId;
        }
        if (TextUtils.isEmpty(param.appId)) {
            msiContext.failWithCode(400, "no appId", ErrorCodes.shareError(20029));
            return false;
        }

        // The raw value 4 is rejected here, before buildMiniProgramBean lowers it.
        if (param.shareTemplate == 4) {
            msiContext.failWithCode(500, "不支持的小程序模版类型", ErrorCodes.shareError(20025));
            return false;
        }
        return true;
    }

    /**
     * Reports a failure and returns false when the share SDK says the QQ or QZONE target cannot be
     * used from the current activity. Every other share type passes.
     */
    public final boolean checkChannelSupported(MsiCustomContext msiContext, IShareBase.ShareType shareType) {
        if (IShareBase.ShareType.QQ.equals(shareType) && !Tencent.isSupportShareToQQ(msiContext.getActivity())) {
            msiContext.failWithCode(500, "failed", ErrorCodes.commonError(10015));
            return false;
        }
        if (IShareBase.ShareType.QZONE.equals(shareType) && !Tencent.isSupportPushToQZone(msiContext.getActivity())) {
            msiContext.failWithCode(500, "failed", ErrorCodes.commonError(10015));
            return false;
        }
        return true;
    }

    /**
     * 构建通用分享参数
     */
    public final ShareBaseBean buildShareBean(MTShareParam param, boolean isShareImage) {
        ShareBaseBean bean = new ShareBaseBean(param.title, param.content, param.url);
        bean.setCid(param.cid);
        bean.setImageUrl(param.imageUrl);
        bean.setWxTimeLineTitle(param.wxTimeLineTitle);
        // Copies isLocalImage as it stands, so imageShare must resolve the local path before
        // calling this.
        bean.setLocalImage(isLocalImage);
        bean.setShareImage(isShareImage);
        bean.setBtn(param.btnText);
        if (param.extraParameters != null) {
            bean.setExtraParameters(param.extraParameters.toString());
        }
        return bean;
    }

    /**
     * 构建分享Intent
     */
    public final Intent buildShareIntent(ShareBaseBean bean) {
        // The share activity is reached through a fixed deep-link URI and kept inside the host
        // package. The listenercode extra links it to the listener registered under the same hash
        // code.
        Intent intent = ShareIntentUtils.createShareIntent(Uri.parse("demoapp://www.app.example/shareActivity"));
        intent.putExtra("extra_share_data", bean);
        intent.putExtra("listenercode", String.valueOf(this.hashCode()));
        intent.setPackage(MsiConstants.getContext().getPackageName());
        return intent;
    }

    /**
     * 分享到指定多个渠道
     *
     * @param channels 渠道字符串列表
     */
    public final void shareToChannels(MsiCustomContext msiContext, ShareBaseBean bean, List<String> channels, ApiCallback callback) {
        // Each recognised channel name ORs in its bit; empty or unknown names are skipped, and
        // duplicates change nothing. For example, ["QQ", "WXTimeline", "x"] gives 512 | 256 = 768.
        // An empty list leaves the mask at 0.
        int channelList = 0;
        for (String channel : channels) {
            int channelType;
            if (TextUtils.isEmpty(channel)) {
                channelType = -1;
            } else {
                switch (channel) {
                    case "WXTimeline":
                        channelType = 256;
                        break;
                    case "QQZone":
                        channelType = 2;
                        break;
                    case "WXSceneSession":
                        channelType = 128;
                        break;
                    case "QQ":
                        channelType = 512;
                        break;
                    case "Copy":
                        channelType = 2048;
                        break;
                    case "More":
                        channelType = 1024;
                        break;
                    default:
                        channelType = -1;
                        break;
                }
            }
            if (channelType != -1) {
                channelList |= channelType;
            }
        }
        bean.setChannels(channelList);

        Intent intent = buildShareIntent(bean);
        // Registers before starting the activity with request code 97, the same code the common
        // dialog uses.
        registerCallback(String.valueOf(this.hashCode()), callback, msiContext);
        msiContext.startActivityForResult(intent, 97);
    }

    /**
     * 通用分享
     */
    public final void shareBean(MsiCustomContext msiContext, ApiCallback callback, ShareBaseBean bean) {
        Intent intent = buildShareIntent(bean);
        registerCallback(String.valueOf(this.hashCode()), callback, msiContext);
        msiContext.startActivityForResult(intent, -1);
    }

    /**
     * 小程序分享
     */
    private void miniShare(MsiCustomContext msiContext, MTShareParam param, ApiCallback callback) {
        // Shares a mini-program card once prepareShare succeeds. param.localImage from
        // getImageBitmap (a decoded file, a screenshot, or null for network images) is attached as
        // the bitmap.
        if (prepareShare(msiContext, param, callback)) {
            ShareBaseBean bean = buildMiniProgramBean(param);
            Context context;
            // With the toggle on, the activity is used as context when present; otherwise the
            // application context is used.
            if (FeatureToggle.isEnabled("1221200_84598288_shareTemplate") && msiContext.getActivity() != null) {
                context = msiContext.getActivity();
            } else {
                context = MsiConstants.getContext();
            }
            ShareByWeixin shareByWeixin = new ShareByWeixin(context, IShareBase.ShareType.WEIXIN_FRIEDN);
            shareByWeixin.setBitmap(param.localImage);
            shareByWeixin.share(bean, new ShareCallback(callback, param, msiContext));
        }
    }

    /**
     * 图片分享，分享图片链接或者本地图片
     */
    private void imageShare(MsiCustomContext msiContext, MTShareParam param, ApiCallback callback) {
        // Resolves the image first and only then picks a channel. A non-network imageUrl is
        // rewritten to a local path and sets isLocalImage before any bean is built. More than one
        // entry in channels opens the multi-channel share activity. Otherwise the first entry, or
        // else the channel field, is used: an empty choice goes through the generic share
        // activity, and known names route to the QQ, QZONE or two WEIXIN types.
        String path;
        if (TextUtils.isEmpty(param.imageUrl)) {
            msiContext.failWithCode(500, "url should not be null!", ErrorCodes.shareError(20030));
            return;
        }
        if (!URLUtil.isNetworkUrl(param.imageUrl) && msiContext.getFileProvider() == null) {
            msiContext.failWithCode(500, "failed to get FileProvider!", ErrorCodes.shareError(20012));
            return;
        }
        // The resolved path and the local flag both persist, on param and on this instance, for
        // the later bean builders.
        if (!URLUtil.isNetworkUrl(param.imageUrl) || param.imageUrl.startsWith(File.separator)) {
            path = msiContext.getFileProvider().toLocalPath(param.imageUrl);
            isLocalImage = true;
            param.imageUrl = path;
        }
        //多渠道分享
        if (param.channels != null && param.channels.size() > 1) {
            shareToChannels(msiContext, buildShareBean(param, true), param.channels, callback);
            return;
        }
        // A one-entry channels list takes precedence over the channel field.
        String channel = param.channels != null && !param.channels.isEmpty() ? param.channels.get(0) : param.channel;
        if (TextUtils.isEmpty(channel)) {
            ShareBaseBean bean = new ShareBaseBean("", "");
            bean.setLocalImage(isLocalImage);
            bean.setImageUrl(param.imageUrl);
            bean.setShareImage(true);

            if (!TextUtils.isEmpty(param.content)) {
                bean.setContent(param.content);
            }
            if (!TextUtils.isEmpty(param.title)) {
                bean.setTitle(param.title);
            }
            if (!TextUtils.isEmpty(param.url)) {
                bean.setUrl(param.url);
            }
            if (param.extraParameters != null) {
                bean.setExtraParameters(param.extraParameters.toString());
            }
            shareBean(msiContext, callback, bean);
            return;
        }
        switch (channel) {
            case "QQ":
                shareToQq(msiContext, param, callback, IShareBase.ShareType.QQ);
                break;
            case "QQZone":
                shareToQq(msiContext, param, callback, IShareBase.ShareType.QZONE);
                break;
            case "WXTimeline":
                shareByWeixin(msiContext, param, callback, IShareBase.ShareType.WEIXIN_CIRCLE);
                break;
            case "WXSceneSession":
                shareByWeixin(msiContext, param, callback, IShareBase.ShareType.WEIXIN_FRIEDN);
                break;
            default:
                // Names reaching here go through parseChannel, which gives COPY or MORE_SHARE for
                // Copy and More and null for any other name.
                IShareBase.ShareType type = parseChannel(channel);
                ShareBaseBean bean = buildShareBean(param, true);
                ShareUtils.dispatchShare(MsiConstants.getContext(), type, bean, new ShareCallback(callback, param, msiContext));
        }
    }

    /**
     * Link sharing, type 0. More than one channel uses the multi-channel activity, and a single
     * WXSceneSession goes to shareToWeixinFriend. Any other single name is parsed: unknown names
     * open the common dialog, QQ and QZONE go through the support check, and the rest are
     * dispatched directly. With no channels, the channel field chooses between the WEIXIN friend
     * share and the common dialog.
     */
    private void tencentShare(MsiCustomContext msiContext, MTShareParam param, ApiCallback callback) {
        List<String> channels = param.channels;
        if (channels != null && channels.size() > 1) {
            shareToChannels(msiContext, buildShareBean(param, false), channels, callback);
            return;
        }
        if (channels != null && channels.size() == 1) {
            String channel = channels.get(0);
            if (TextUtils.equals(channel, "WXSceneSession")) {
                shareToWeixinFriend(msiContext, param, callback);
                return;
            }
            IShareBase.ShareType type = parseChannel(channel);
            if (type == null) {
                showCommonShareDialog(msiContext, param, callback);
                return;
            }
            // isShareImage is false because this bean shares a link rather than an image.
            ShareBaseBean bean = buildShareBean(param, false);
            if (isTencentChannel(type)) {
                shareWithChannel(msiContext, param, bean, callback, type);
            } else {
                ShareUtils.dispatchShare(MsiConstants.getContext(), type, bean, new ShareCallback(callback, param, msiContext));
            }
            return;
        }

        if (TextUtils.equals(param.channel, "WXSceneSession")) {
            shareToWeixinFriend(msiContext, param, callback);
        } else {
            showCommonShareDialog(msiContext, param, callback);
        }
    }

    /**
     * Text sharing, type 5, follows the same channel rules as tencentShare, except that an unknown
     * or missing channel falls back to shareText rather than the common dialog.
     */
    private void shareTextToChannels(MsiCustomContext msiContext, MTShareParam param, ApiCallback callback) {
        List<String> channels = param.channels;
        if (channels != null && channels.size() > 1) {
            shareToChannels(msiContext, buildShareBean(param, false), channels, callback);
        } else if (channels != null && channels.size() == 1) {
            IShareBase.ShareType type = parseChannel(channels.get(0));
            if (type == null) {
                shareText(msiContext, param, callback);
            } else {
                ShareBaseBean bean = buildShareBean(param, false);
                if (isTencentChannel(type)) {
                    shareWithChannel(msiContext, param, bean, callback, type);
                } else {
                    ShareUtils.dispatchShare(MsiConstants.getContext(), type, bean, new ShareCallback(callback, param, msiContext));
                }
            }
        } else {
            shareText(msiContext, param, callback);
        }
    }

    /**
     * Password sharing, type 3. A non-empty channels list is passed on. Otherwise the channel
     * field must be WXSceneSession or WXFriend, which leads to the default friend share in
     * sharePassword.
     */
    private void passwordShare(MsiCustomContext msiContext, MTShareParam param, ApiCallback callback) {
        //title，url必填
        if (TextUtils.isEmpty(param.title)) {
            msiContext.failWithCode(500, "param title must not be null!", ErrorCodes.shareError(20031));
            return;
        }
        if (TextUtils.isEmpty(param.url)) {
            msiContext.failWithCode(500, "param url must not be null!", ErrorCodes.shareError(20030));
            return;
        }
        //多渠道
        if (param.channels != null && !param.channels.isEmpty()) {
            sharePassword(msiContext, param, callback, param.channels);
            return;
        }
        if (!TextUtils.isEmpty(param.channel)) {
            if (TextUtils.equals(param.channel, "WXSceneSession") || TextUtils.equals(param.channel, "WXFriend")) {
                sharePassword(msiContext, param, callback, null);
            } else {
                msiContext.failWithCode(500, "PasswordShare only supported WXFriend channel!", ErrorCodes.shareError(20011));
            }
        } else {
            msiContext.failWithCode(500, "param channel must not be null!", ErrorCodes.shareError(20031));
        }
    }

    /**
     * First asks the share library, through the PASSWORD type, to create a password from title,
     * url and image. The listener then either returns the password or shares it as the content of
     * a new bean, depending on the status, justGeneratePassword and the channels list.
     */
    public final void sharePassword(final MsiCustomContext msiContext, final MTShareParam param, final ApiCallback callback, final List<String> channels) {
        ShareBaseBean passwordDataBean = new ShareBaseBean(param.title, "", param.url, param.imageUrl);
        passwordDataBean.setBtn(param.btnText);
        if (param.extraParameters != null) {
            passwordDataBean.setExtraParameters(param.extraParameters.toString());
        }
        ShareUtils.dispatchShare(MsiConstants.getContext(), IShareBase.ShareType.PASSWORD, passwordDataBean, new ShareMessageListener() {
            @Override
            public void onShareMessage(OnShareListener.ShareStatus shareStatus, String password) {
                // Any status other than COMPLETE, and a COMPLETE with an empty password, fail with
                // the same error code.
                if (shareStatus == OnShareListener.ShareStatus.COMPLETE) {
                    if (TextUtils.isEmpty(password)) {
                        msiContext.failWithCode(500, "password is empty!", ErrorCodes.shareError(20010));
                    } else {
                        MTShareResponse response = new MTShareResponse();
                        response.password = password;
                        // justGeneratePassword returns the password in MTShareResponse without
                        // sharing anything.
                        if (param.justGeneratePassword) {
                            callback.onSuccess(response);
                        } else {
                            final ShareBaseBean bean = new ShareBaseBean(param.title, password, "", "");
                            if (param.extraParameters != null) {
                                bean.setExtraParameters(param.extraParameters.toString());
                            }
                            // 多渠道
                            if (channels != null && channels.size() > 1) {
                                // In the multi-channel case the callback later receives a plain
                                // result, not the password response.
                                shareToChannels(msiContext, bean, channels, callback);
                                return;
                            }
                            //单渠道
                            if (channels != null && channels.size() == 1) {
                                String channel = channels.get(0);
                                IShareBase.ShareType type = parseChannel(channel);
                                // Unlike the text and link paths, an unknown single channel fails
                                // here instead of falling back.
                                if (type == null) {
                                    msiContext.failWithCode(500, "Unsupported share channel!", ErrorCodes.shareError(20031));
                                    return;
                                }

                                if (isTencentChannel(type)) {
                                    shareWithChannel(msiContext, param, bean, callback, type);
                                } else {
                                    ShareUtils.dispatchShare(MsiConstants.appContext, type, bean, new com.meituan.msi.addapter.share.ShareCallback(callback, param, msiContext));
                                }
                            } else {
                                // 未设置渠道参数，分享到微信好友
                                ShareByWeixin shareByWeixin = new ShareByWeixin(MsiConstants.appContext, IShareBase.ShareType.WEIXIN_FRIEDN);
                                // Only this default path passes the response holding the password
                                // on to its callback, through PasswordShareCallback.
                                shareByWeixin.share(bean, new com.meituan.msi.addapter.share.PasswordShareCallback(msiContext, callback, response));
                            }
                        }
                    }
                } else {
                    msiContext.failWithCode(500, "create password failed!", ErrorCodes.shareError(20010));
                }
            }
        });
    }

    /**
     * Maps channel names to share types. Null, empty and unrecognised names give null, which
     * callers treat as unsupported or as a fallback case.
     */
    public final IShareBase.ShareType parseChannel(final String channel) {
        if (TextUtils.isEmpty(channel)) return null;
        IShareBase.ShareType type = null;
        switch (channel) {
            case "WXSceneSession":
                type = IShareBase.ShareType.WEIXIN_FRIEDN;
                break;
            case "WXTimeline":
                type = IShareBase.ShareType.WEIXIN_CIRCLE;
                break;
            case "QQ":
                type = IShareBase.ShareType.QQ;
                break;
            case "QQZone":
                type = IShareBase.ShareType.QZONE;
                break;
            case "Copy":
                type = IShareBase.ShareType.COPY;
                break;
            case "More":
                type = IShareBase.ShareType.MORE_SHARE;
                break;
        }
        return type;
    }

    /**
     * True only for QQ and QZONE, the types that need checkChannelSupported. type must be
     * non-null, which callers ensure by checking parseChannel's result first.
     */
    public final boolean isTencentChannel(IShareBase.ShareType type) {
        return type.equals(IShareBase.ShareType.QQ) || type.equals(IShareBase.ShareType.QZONE);
    }

    /**
     * The latest call replaces callbackId and adds its own registry entry. A status change is then
     * passed on only by the ShareChannelCallback whose callback matches callbackId.
     */
    public final void registerCallback(String id, ApiCallback callback, MsiCustomContext msiContext) {
        callbackId = System.identityHashCode(callback);
        ShareActivity.listenerRegistry.register(id, new ShareChannelCallback(callback, msiContext));
    }

    /**
     * 获取分享图片：本地文件，或没有图片链接时的当前页面截屏
     */
    private boolean getImageBitmap(MsiCustomContext msiContext, MTShareParam param) {

        //网络图片不在这里加载，没有传imageUrl时使用截屏
        if (TextUtils.isEmpty(param.imageUrl) || URLUtil.isNetworkUrl(param.imageUrl)) {
            // The inner test is true for an empty imageUrl, so localImage becomes a screenshot,
            // which is null without an activity. For http and https URLs, localImage keeps
            // whatever value param already had.
            if (TextUtils.isEmpty(param.imageUrl) || !param.imageUrl.startsWith("http")) {
                param.localImage = getScreenBitmap(msiContext.getActivity());
            }
            return true;
        }

        // A local URL is resolved through the FileProvider that prepareShare has already checked.
        // An empty path or a missing file returns false, which prepareShare reports as file is
        // null.
        File imageFile = null;
        String realPath = msiContext.getFileProvider().toLocalPath(param.imageUrl);
        if (!TextUtils.isEmpty(realPath)) {
            imageFile = new File(realPath);
            if (!imageFile.exists()) {
                imageFile = null;
            }
        }
        if (imageFile == null) {
            return false;
        }
        // decodeFile can return null for an unreadable image, and the method still returns true in
        // that case.
        param.localImage = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        return true;
    }

    /**
     * Captures the window's decor view from its drawing cache. Returns null for a null activity, a
     * missing cache or an OutOfMemoryError.
     */
    private Bitmap getScreenBitmap(Activity activity) {
        if (activity == null) {
            return null;
        }
        Bitmap bitmap = null;
        View currentView = activity.getWindow().getDecorView();
        if (currentView != null) {
            currentView.setDrawingCacheEnabled(true);
            try {
                final Bitmap bmp = currentView.getDrawingCache();
                if (bmp != null) {
                    // The bitmap is copied because the cache is destroyed in the finally block,
                    // and the copy is what callers keep.
                    bitmap = Bitmap.createBitmap(bmp);
                }
            } catch (OutOfMemoryError e) {
                bitmap = null;
            } finally {
                // Runs even when the copy fails, so the view never keeps the cache enabled after
                // this call.
                currentView.setDrawingCacheEnabled(false);
                currentView.destroyDrawingCache();
            }
        }
        return bitmap;
    }
}
