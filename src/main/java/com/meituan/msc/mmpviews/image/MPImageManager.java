package com.meituan.msc.mmpviews.image;

import android.text.TextUtils;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.lib.interfaces.IFileModule;

/**
 * Manager of the image component; holds the src resolution shared with the editor's images.
 */
public class MPImageManager {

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
}
