/*
 * Registers the cover image component as MSCCoverImageView and turns its props into calls on the
 * CoverImageView instances it creates. The src and placeholder addresses both pass through
 * resolveUrl, which leaves scheme URLs and inline base64 images alone and rewrites other paths
 * into the app's mscfile space, using the app id reached through getReactContext. Every view
 * receives the file module given to the constructor, and load and error events are exported as
 * bindload and binderror. When a view is dropped, its release is forced onto the main thread, and
 * a ReleaseViewTask is posted when the caller is on another thread. Each method first asks
 * PatchProxy.isSupport; when that reports a redirect, the call goes to PatchProxy.accessDispatch
 * and the method's own body is skipped.
 */
package com.meituan.msc.mmpviews.coverimage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.picassohelper.PicassoWrapper;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.jse.common.MapBuilder;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.mmpviews.image.ImageLoadEvent;
import com.meituan.msc.mmpviews.image.MPImageShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

@ReactModule(name = MPCoverImageManager.CLASS_NAME)
public class MPCoverImageManager extends MPShellDelegateViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CLASS_NAME = "MSCCoverImageView";

    static {
        PaladinReporter.reportId(5356565501065037381L);
    }

    public static final Pattern URL_SCHEME_PATTERN = Pattern.compile("^[\\w]+://");
    //data:image/{imageType};base64,
    public static final Pattern BASE64_IMAGE_PATTERN = Pattern.compile("data:image/[\\*a-z]+;base64,([a-zA-Z0-9\\+/=]+)");
    /**
     * Assigned in the constructor and handed to each new view in createViewInstance, so all views
     * of one manager share it.
     */
    public IFileModule fileModule;

    public MPCoverImageManager(Context context, IFileModule fileModule) {
        //初始化PicassoWrapper
        Object[] objArr = {context, fileModule};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12097643)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12097643);
            return;
        }
        // Runs only when no redirect is installed; PicassoWrapper is initialised with the given
        // context before this manager creates any view.
        PicassoWrapper.init(context);
        this.fileModule = fileModule;
    }

    @Override
    @NonNull
    public final String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2151902) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2151902) : CLASS_NAME;
    }

    @Override
    public final ShadowNode createShadowNodeInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the same MPImageShadowNode type that getShadowNodeClass reports, so both
        // describe one node class.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7627623) ? (MPImageShadowNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7627623) : new MPImageShadowNode();
    }


    @Override
    public final Class<MPImageShadowNode> getShadowNodeClass() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12274108) ? (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12274108) : MPImageShadowNode.class;
    }


    @Override
    @NonNull
    public final View createViewInstance(@NonNull MSCContext mscContext) {
        Object[] objArr = {mscContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16613673)) {
            return (CoverImageView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16613673);
        }
        // Every prop setter below takes CoverImageView, so this is the type each created view must
        // have; each view also gets this manager's fileModule.
        CoverImageView mpImageView = new CoverImageView(mscContext);
        mpImageView.setFileModule(this.fileModule);
        return mpImageView;
    }

    @ReactProp(name = "src")
    public void setSource(CoverImageView mpImageView, @Nullable String url) {
        Object[] objArr = {mpImageView, url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13790204)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13790204);
            return;
        }
        // A null or empty src comes back from resolveUrl unchanged, so the view receives null or
        // "" rather than a prefixed path.
        mpImageView.setSource(resolveUrl(mpImageView.getContext(), url));
    }


    @ReactProp(name = "webp")
    public void setTransformToWebp(CoverImageView mpImageView, @Nullable Dynamic transformToWebp) {
        Object[] objArr = {mpImageView, transformToWebp};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9133953)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9133953);
            return;
        }
        // A null value returns early and leaves whatever webp setting the view already has.
        if (transformToWebp == null) {
            return;
        }
        mpImageView.setTransformToWebp(DimensionUtils.getBoolean(transformToWebp));
    }

    @Override
    @Nullable
    public final Map getExportedCustomBubblingEventTypeConstants() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Maps the event name of ImageLoadEvent type 2 to the bindload handler and of type 1 to
        // binderror; no other event type is registered here.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14063330) ? (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14063330) : MapBuilder.of(ImageLoadEvent.eventNameForType(2), MapBuilder.of("registrationName", "bindload"), ImageLoadEvent.eventNameForType(1), MapBuilder.of("registrationName", "binderror"));
    }

    @Override
    public final void onDropViewInstance(View view) {
        // The cast runs before the redirect check, so a view that is not a CoverImageView throws
        // ClassCastException on either path.
        CoverImageView mpImageView = (CoverImageView) view;
        Object[] objArr = {mpImageView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 529847)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 529847);
            return;
        }
        // The parent cleanup runs first. Release then happens on the main thread: directly when
        // already on it, otherwise posted as a ReleaseViewTask.
        super.onDropViewInstance(mpImageView);
        if (UiThreadUtil.isOnUiThread()) {
            mpImageView.release();
        } else {
            new Handler(Looper.getMainLooper()).post(new ReleaseViewTask(mpImageView));
        }
    }

    @ReactProp(name = "markerId")
    public void setMarkerId(CoverImageView mpImageView, String id) {
        Object[] objArr = {mpImageView, id};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10118170)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10118170);
        } else if (MSCRenderConfig.isMarkerCalloutEnabled()) {
            mpImageView.setMarkerId(id);
        }
    }

    @ReactProp(name = "placeholder")
    public void setPlaceHolder(CoverImageView mpImageView, String placeHolder) {
        Object[] objArr = {mpImageView, placeHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16546289)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16546289);
            return;
        }
        // Null or empty placeholders are skipped, so an earlier placeholder stays; any other value
        // is resolved exactly like src.
        if (!TextUtils.isEmpty(placeHolder)) {
            mpImageView.setPlaceHolder(resolveUrl(mpImageView.getContext(), placeHolder));
        }
    }

    @ReactProp(name = "referrerPolicy")
    public void setReferrerPolicy(CoverImageView mpImageView, String referrerPolicy) {
        Object[] objArr = {mpImageView, referrerPolicy};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 394742)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 394742);
            return;
        }
        // Only the exact value "origin" has an effect; any other value, null included, leaves the
        // view's existing headers as they are.
        if (TextUtils.equals(referrerPolicy, "origin")) {
            MSCWritableMap headers = new MSCWritableMap();
            String referer = "";
            ReactApplicationContext reactContext = getReactContext(mpImageView.getContext());
            if (reactContext != null) {
                String appId = reactContext.getRuntimeDelegate().getAppId();
                String version = reactContext.getRuntimeDelegate().getAppVersion();
                // The header is set only when both app id and version are non-empty. It joins a
                // fixed host prefix with the app id, the version and page-frame.html, so app id a1
                // and version 2 give a Referer ending in /a1/2/page-frame.html. The new map holds
                // only this one entry.
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(version)) {
                    referer = "https://servicewechat.com" + "/" + appId + "/" + version + "/page-frame.html";
                    headers.putString("Referer", referer);
                    mpImageView.setHeaders(headers);
                    MSCLogger.info("MPCoverImageManager", "setReferrerPolicy referer:" + referer);
                }
            }
        }
    }

    /**
     * Yields a ReactApplicationContext only when the context is an MSCContext; any other context,
     * null included, gives null. setReferrerPolicy then sets no header, and resolveUrl returns its
     * input unchanged.
     */
    public final ReactApplicationContext getReactContext(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12798911)) {
            return (ReactApplicationContext) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12798911);
        } else if (context instanceof MSCContext) {
            return ((MSCContext) context).getReactApplicationContext();
        } else {
            return null;
        }
    }

    /**
     * Checks run in order. Null, empty and scheme-prefixed strings return unchanged, then inline
     * image data returns unchanged, then the string returns unchanged if no
     * ReactApplicationContext is found; only after all of these is the file prefix added.
     */
    public final String resolveUrl(Context context, String url) {
        Object[] objArr = {context, url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4538890)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4538890);
        } else if (TextUtils.isEmpty(url) || URL_SCHEME_PATTERN.matcher(url).find()) {
            return url;
        } else {
            // When MSCRenderConfig.isDataImagePrefixEnabled() returns true, any "data:image/" prefix counts as inline
            // data. Otherwise the string must contain a match for BASE64_IMAGE_PATTERN. A string
            // that fails the check falls through to the file prefix.
            if (MSCRenderConfig.isDataImagePrefixEnabled()) {
                if (url.startsWith("data:image/")) {
                    return url;
                }
            } else if (BASE64_IMAGE_PATTERN.matcher(url).find()) {
                return url;
            }
            ReactApplicationContext reactContext = getReactContext(context);
            if (reactContext == null) {
                return url;
            }
            return "mscfile://msc_" + reactContext.getRuntimeDelegate().getAppId() + url;
        }
    }
}
