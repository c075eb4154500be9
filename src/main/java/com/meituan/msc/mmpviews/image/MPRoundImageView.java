package com.meituan.msc.mmpviews.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.uimanager.UIManagerModule;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * 图片组件的视图：src 为 data URI、mscfile:// 包内文件、本地路径或 http(s) 地址（带请求头在后台线程加载）；
 * 加载前显示占位图。放在列表里时，移出列表（pauseRender / onDetachedFromList）释放位图，回到列表时重新加载
 */
public class MPRoundImageView extends ImageView {
    private static final String MSC_FILE_SCHEME = "mscfile://";

    private IFileModule fileModule;
    private String source;
    private String placeHolder;
    private JSONObject headers;
    private boolean transformToWebp;
    private boolean paused;
    /** 每次开始加载加一，旧的加载结果到达时丢弃 */
    private int loadGeneration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MPRoundImageView(Context context) {
        super(context);
        // FIT_XY stretches the bitmap to the view bounds without keeping its aspect ratio.
        setScaleType(ScaleType.FIT_XY);
    }

    public void setFileModule(IFileModule fileModule) {
        this.fileModule = fileModule;
    }

    public void setHeaders(MSCWritableMap headers) {
        // Headers are captured when an http load starts, so changing them does not affect a
        // request already running.
        this.headers = headers == null ? null : headers.getJSONObject();
    }

    /** http(s) 地址是否改取 webp 格式（地址加 format=webp 参数） */
    public void setTransformToWebp(boolean transformToWebp) {
        this.transformToWebp = transformToWebp;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
        // The placeholder is loaded only when nothing is shown yet, so it never replaces a
        // displayed image.
        if (getDrawable() == null && placeHolder != null) {
            load(placeHolder, false);
        }
    }

    public void setSource(String source) {
        this.source = source;
        if (source == null) {
            loadGeneration++;
            setImageDrawable(null);
            return;
        }
        // While paused the source is only stored, and resumeRender loads it later.
        if (!paused) {
            load(source, true);
        }
    }

    public String getSource() {
        return source;
    }

    /** 停止显示并释放位图 */
    public void release() {
        // Bumping the generation makes any in-flight download's result be discarded when it
        // arrives.
        loadGeneration++;
        setImageDrawable(null);
    }

    public void pauseRender() {
        paused = true;
        release();
    }

    public void resumeRender() {
        paused = false;
        // Pausing cleared the drawable, so a resume after a pause reloads, while a source still on
        // screen is left alone.
        if (source != null && getDrawable() == null) {
            load(source, true);
        }
    }

    public void onAttachedToList() {
        resumeRender();
    }

    public void onDetachedFromList() {
        pauseRender();
    }

    private void load(final String url, final boolean isSource) {
        // A placeholder shares the current generation, so a later source load or a successful
        // source display makes it stale.
        final int generation = isSource ? ++loadGeneration : loadGeneration;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Only the source gets the parameter: "a.png" becomes "a.png?format=webp" and
            // "a.png?w=1" becomes "a.png?w=1&format=webp".
            final String target = transformToWebp && isSource ? url + (url.contains("?") ? "&" : "?") + "format=webp" : url;
            final JSONObject requestHeaders = headers;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = download(target, requestHeaders);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            show(bitmap, generation, isSource);
                        }
                    });
                }
            }, "msc-image").start();
        } else {
            show(decodeLocal(url), generation, isSource);
        }
    }

    private void show(Bitmap bitmap, int generation, boolean isSource) {
        // Results whose generation no longer matches are ignored, including their events.
        if (generation != loadGeneration) {
            return;
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
            if (isSource) {
                // Moving past the generation makes a placeholder result that was requested with
                // the same generation and arrives later be discarded.
                loadGeneration++;
            }
        }
        if (isSource) {
            // bindload / binderror of the page
            dispatch(bitmap != null ? ImageLoadEvent.createLoadEvent(getId(), bitmap.getWidth(), bitmap.getHeight(), this)
                    : ImageLoadEvent.createErrorEvent(getId(), "load image failed: " + source, this));
        }
        // After a failed source load the placeholder is shown, unless it is the same string as the
        // source.
        if (bitmap == null && isSource && placeHolder != null && !placeHolder.equals(source)) {
            load(placeHolder, false);
        }
    }

    private void dispatch(ImageLoadEvent event) {
        // Events are dropped when the context is not a ReactContext or has no UI manager.
        UIManagerModule uiManager = getContext() instanceof ReactContext ? ((ReactContext) getContext()).getUIManagerModule() : null;
        if (uiManager != null) {
            uiManager.getEventDispatcher().dispatchEvent(event);
        }
    }

    private Bitmap decodeLocal(String url) {
        if (url.startsWith("data:")) {
            return decodeDataUri(url);
        }
        String path = url;
        if (url.startsWith(MSC_FILE_SCHEME) && fileModule != null) {
            path = fileModule.getRealPath(url);
        } else if (url.startsWith("file://")) {
            path = url.substring("file://".length());
        }
        // A null path, or one that is not an existing regular file, gives null, which show treats
        // as a failure.
        return path == null || !new java.io.File(path).isFile() ? null : BitmapFactory.decodeFile(path);
    }

    /** base64 的 data URI 解码为位图；不是 base64 时为 null */
    public static Bitmap decodeDataUri(String url) {
        int comma = url.indexOf(',');
        // Only the header before the first comma is checked, so "data:image/png;base64,..." passes
        // and a URI without ";base64" returns null.
        if (comma < 0 || !url.substring(0, comma).endsWith(";base64")) {
            return null;
        }
        byte[] data;
        try {
            data = Base64.decode(url.substring(comma + 1), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** 取 http(s) 地址的图片（在调用线程上）；失败为 null */
    public static Bitmap download(String url, JSONObject headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) {
                Iterator<String> keys = headers.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns each header value into a string before it is set.
                    connection.setRequestProperty(key, headers.optString(key));
                }
            }
            // If getInputStream throws, for example on an HTTP error status, the catch returns
            // null.
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                // disconnect runs after both success and failure.
                connection.disconnect();
            }
        }
    }
}
