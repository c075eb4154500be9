/*
 * Base for a camera mode that binds a mode host, a preview and a camera listener, and shows the
 * preview's view as its own. Subclasses get all three from the constructor; the name is set
 * afterwards through setName.
 */
package com.meituan.msi.api.component.camera.cameralmode.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseCameraMode {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;
    public ModeHost host;
    public CameraPreview preview;
    public BaseCameraView.CameraListener listener;

    /**
     * If PatchProxy.isSupport reports a replacement for this constructor, the call is dispatched
     * there and none of the three fields are assigned.
     */
    public BaseCameraMode(ModeHost host, CameraPreview preview, BaseCameraView.CameraListener listener) {
        Object[] objArr = {host, preview, listener};
        ChangeQuickRedirect changeQuickRedirect = BaseCameraMode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5183588)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5183588);
            return;
        }
        this.host = host;
        this.preview = preview;
        this.listener = listener;
    }

    /**
     * A null or empty name is ignored, so an earlier name stays in place; name stays null until a
     * non-empty one is passed.
     */
    public final void setName(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect = BaseCameraMode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6088805)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6088805);
        } else if (!TextUtils.isEmpty(name)) {
            this.name = name;
        }
    }

    public final View getView() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = BaseCameraMode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15774218)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15774218);
        } else {
            // The mode holds no view of its own; it returns whatever the preview supplies.
            return preview.getView();
        }
    }

    public interface ModeHost {
    }
}
