package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sankuai.meituan.mapsdk.mt.egl.GLRenderer;
import com.sankuai.meituan.mapsdk.mt.egl.GLThread;
import com.sankuai.meituan.mapsdk.mt.engine.NativeMap;

import java.util.HashMap;
import java.util.Map;

/**
 * A map of the MT map engine as its GL thread and the shared engine manager see it: the native map
 * (a plain stand-in of the native engine), its renderer, the thread that draws it and the values
 * its first-frame report carries.
 */
public class MTMapController {
    public final Context context;
    public final String mapKey;
    public final NativeMap nativeMap = new NativeMap();
    public final GLRenderer renderer;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final MapOptions mapOptions = new MapOptions();
    public final RenderInfo renderInfo = new RenderInfo();
    public final Map<String, Object> reportExtra = new HashMap<>();
    public GLThread glThread;
    public int mapType;
    public String styleName;
    public boolean renderSurface;
    public boolean destroyed;
    public int framesRendered;

    public MTMapController(Context context, String mapKey) {
        this.context = context;
        this.mapKey = mapKey;
        this.renderer = new GLRenderer(this);
    }

    /** Render options: 0 draws into a SurfaceView, 1 into a TextureView. */
    public static class MapOptions {
        public int renderType;

        public int getRenderType() {
            return renderType;
        }
    }

    /** What the first-frame report tells about how the map renders. */
    public static class RenderInfo {
        public int renderType;
        public String platform = "android";
        public long onResumeTime;

        public int getRenderType() {
            return renderType;
        }

        public String getPlatform() {
            return platform;
        }

        public long getOnResumeTime() {
            return onResumeTime;
        }

        public void resetOnResumeTime() {
            onResumeTime = 0L;
        }
    }

    public NativeMap getNativeMap() {
        return nativeMap;
    }

    public GLThread.Renderer getRenderer() {
        return renderer;
    }

    public GLThread getGLThread() {
        return glThread;
    }

    public Handler getHandler() {
        return handler;
    }

    public String getMapKey() {
        return mapKey;
    }

    /** The context the map's reports are tagged with. */
    public Context getMapTag() {
        return context;
    }

    public MapOptions getMapOptions() {
        return mapOptions;
    }

    public boolean getRenderSurface() {
        return renderSurface;
    }

    public RenderInfo getRenderInfo() {
        return renderInfo;
    }

    public int getMapType() {
        return mapType;
    }

    public String getStyleName() {
        return styleName;
    }

    public Map<String, Object> getReportExtra() {
        return reportExtra;
    }

    public void onFrameRendered() {
        framesRendered++;
    }

    /** Whether the map is destroyed; the caller names itself for the log. */
    public boolean isDestroyed(String caller) {
        return destroyed;
    }
}
