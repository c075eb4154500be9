/*
 * Abstract preview surface for the camera: subclasses supply the view, the surface object and its
 * class, keep width and height current, and report readiness to a host.
 */
package com.meituan.msi.api.component.camera.cameralmode.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 相机预览基类
 */
public abstract class CameraPreview {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int width;
    public int height;
    /**
     * Must also be a CameraEngine.SurfaceListener at runtime, since notifyPreviewReady casts it;
     * setHost has to run before any notification.
     */
    public PreviewHost host;

    public final void notifyPreviewReady() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = CameraPreview.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14530590)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14530590);
        } else {
            ((CameraEngine.SurfaceListener) host).onPreviewReady();
        }
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHost(PreviewHost host) {
        this.host = host;
    }

    /**
     * Returns null here; subclasses that own a real surface override this.
     */
    public Object getSurface() {
        return null;
    }

    public abstract View getView();

    public abstract Class getSurfaceClass();

    public abstract boolean isSurfaceReady();

    public interface PreviewHost {
    }
}
