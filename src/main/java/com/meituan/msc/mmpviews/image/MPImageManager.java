package com.meituan.msc.mmpviews.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;

/**
 * Manager of the image component ("MSCImage"): its views load their src through the app's file
 * module; it also holds the src resolution shared with the editor's images.
 */
public class MPImageManager extends MPShellDelegateViewManager<MPRoundImageView> {
    public static final String NAME = "MSCImage";

    public final IFileModule fileModule;

    public MPImageManager(Context context, IFileModule fileModule) {
        this.fileModule = fileModule;
    }

    /**
     * A src with a scheme, or an absolute path, stays; any other path is taken in the app package
     * and turned into its real path by the runtime's file module.
     */
    public static String resolveSource(ReactContext context, String src) {
        if (TextUtils.isEmpty(src) || src.startsWith("/") || src.contains(":")) {
            return src;
        }
        IFileModule fileModule = context == null || context.getRuntimeDelegate() == null ? null
                : context.getRuntimeDelegate().getModule(IFileModule.class);
        String realPath = fileModule == null ? null : fileModule.getRealPath(src);
        return realPath == null ? src : realPath;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public View createViewInstance(MSCContext context) {
        MPRoundImageView view = new MPRoundImageView(context);
        view.setFileModule(fileModule);
        return view;
    }

    @Override
    public ShadowNode createShadowNodeInstance() {
        return new MPImageShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPImageShadowNode.class;
    }

    @ReactProp(name = "src")
    public void setSource(MPRoundImageView view, String src) {
        view.setSource(resolveSource((ReactContext) view.getContext(), src));
    }

    @ReactProp(name = "placeholder")
    public void setPlaceHolder(MPRoundImageView view, String placeHolder) {
        view.setPlaceHolder(placeHolder);
    }
}
