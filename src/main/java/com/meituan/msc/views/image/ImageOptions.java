/*
 * Resolves an image src into exactly one of a URI, a local path or a drawable id; setSource clears
 * all three before choosing. Since setSource reads the file module, setFileModule has to be called
 * first for paths to resolve. The remaining getters report the chosen form to the loader.
 */
package com.meituan.msc.views.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msc.lib.interfaces.IFileModule;

import java.io.File;

/**
 * Where an image comes from, read from its src: a URI (http(s), file, content, data), a local file
 * path (package or user files through the file module), or a drawable resource name.
 */
public final class ImageOptions {
    private final Context context;
    private IFileModule fileModule;
    private String originalSource;
    private Uri uri;
    private String localSource;
    private int resourceId;
    private int placeholderResId;
    private int errorResId;
    private double resizeWidth;
    private double resizeHeight;

    public ImageOptions(Context context) {
        this.context = context;
    }

    public void setFileModule(IFileModule fileModule) {
        this.fileModule = fileModule;
    }

    public void setSource(String source) {
        originalSource = source;
        uri = null;
        localSource = null;
        resourceId = 0;
        // A null or empty source leaves all three forms cleared.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        String lower = source.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")
                || lower.startsWith("content://") || lower.startsWith("android.resource://") || lower.startsWith("data:")) {
            uri = Uri.parse(source);
        } else if (source.startsWith("/")) {
            // An absolute path that exists on disk is kept. Otherwise the file module maps it to a
            // real path; without a module the path is kept as written.
            localSource = fileModule == null || new File(source).exists() ? source : fileModule.getRealPath(source);
        } else if (source.contains("://") || source.contains("/")) {
            // Other relative paths or unknown schemes resolve only through the file module;
            // without one, nothing is set.
            localSource = fileModule == null ? null : fileModule.getRealPath(source);
        } else if (context != null) {
            // Drops only the last extension: "icon.png" looks up drawable "icon", and "a.b.png"
            // looks up "a.b".
            String name = source.contains(".") ? source.substring(0, source.lastIndexOf('.')) : source;
            // getIdentifier returns 0 when there is no such drawable, so isResource stays false.
            resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
    }

    public String getOriginalSource() {
        return originalSource;
    }

    public Uri getUri() {
        return uri;
    }

    public String getLocalSource() {
        return localSource;
    }

    public boolean isRemote() {
        // Tested on the raw source, so an "http" prefix counts as remote in any case.
        return originalSource != null && originalSource.toLowerCase().startsWith("http");
    }

    public boolean isResource() {
        return resourceId != 0;
    }

    public int getResourceId() {
        return resourceId;
    }

    /** A data: URI is decoded by ImageHelper; the loader takes the others as they are. */
    public boolean needsImageHelper() {
        // Uri.getScheme keeps the case it was given, so a "DATA:" source does not match here.
        return uri != null && "data".equals(uri.getScheme());
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public double getResizeWidth() {
        return resizeWidth;
    }

    public double getResizeHeight() {
        return resizeHeight;
    }
}
