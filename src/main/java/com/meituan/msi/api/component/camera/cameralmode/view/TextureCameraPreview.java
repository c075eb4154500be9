/*
 * Camera preview backed by a TextureView inflated into the given container. Its listener records
 * the surface size, resets the view transform and notifies the host: with
 * MsiCameraLog.isSurfaceOptimizeEnabled true, first availability only reports onSurfaceAvailable
 * and size events with an unchanged size are ignored; otherwise availability and every size change
 * call notifyPreviewReady. Destruction zeroes the size and reports onSurfaceDestroyed. getSurface
 * and isSurfaceReady read the live SurfaceTexture, so both follow whether the texture currently
 * exists.
 */
package com.meituan.msi.api.component.camera.cameralmode.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.api.component.camera.MsiCameraLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public final class TextureCameraPreview extends CameraPreview {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in the constructor from the inflated layout, unless PatchProxy takes over the
     * constructor, in which case it stays null; every accessor below reads it.
     */
    public TextureView textureView;

    static {
        PaladinReporter.reportId(5497567717680057647L);
    }

    public TextureCameraPreview(Context context, ViewGroup container) {
        Object[] objArr = {context, container};
        ChangeQuickRedirect changeQuickRedirect = TextureCameraPreview.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12616145)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12616145);
            return;
        }
        MsiCameraLog.log("CameraView: create TextureViewPreview");
        // With a non-null root, View.inflate attaches the layout to container and returns the
        // container, so the TextureView has to be looked up by id.
        View view = View.inflate(context, PaladinReporter.reportValue(R.layout.texture_view), container);
        textureView = (TextureView) view.findViewById(R.id.texture_view);

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                MsiCameraLog.log("CameraView: onSurfaceTextureAvailable width " + width + " height " + height);
                // Size is stored before updateTransform and the host call, so the host sees the
                // new dimensions.
                TextureCameraPreview.this.width = width;
                TextureCameraPreview.this.height = height;
                updateTransform();
                // With the optimization on, availability alone does not call notifyPreviewReady;
                // within this class readiness then comes only from a later size change that
                // differs from the stored size.
                if (MsiCameraLog.isSurfaceOptimizeEnabled()) {
                    CameraPreview preview = TextureCameraPreview.this;
                    Object[] objArr2 = {};
                    ChangeQuickRedirect changeQuickRedirect2 = CameraPreview.changeQuickRedirect;
                    // Goes through CameraPreview's patch hook, so a patch registered on that class
                    // can replace this host notification.
                    if (PatchProxy.isSupport(objArr2, preview, changeQuickRedirect2, 4110942)) {
                        PatchProxy.accessDispatch(objArr2, preview, changeQuickRedirect2, 4110942);
                    } else {
                        ((CameraEngine.SurfaceListener) preview.host).onSurfaceAvailable();
                    }
                } else {
                    notifyPreviewReady();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // Example: available at 1080x1920 and then a size change to 1080x1920 returns here
                // with the optimization on, while a change to 1920x1080 updates the fields and
                // calls notifyPreviewReady.
                if (MsiCameraLog.isSurfaceOptimizeEnabled() && TextureCameraPreview.this.width == width && TextureCameraPreview.this.height == height) {
                    return;
                }
                MsiCameraLog.log("CameraView: onSurfaceTextureSizeChanged width " + width + " height " + height);
                TextureCameraPreview.this.width = width;
                TextureCameraPreview.this.height = height;
                updateTransform();
                notifyPreviewReady();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                MsiCameraLog.log("CameraView: onSurfaceTextureDestroyed");
                CameraPreview preview = TextureCameraPreview.this;
                // Zeroed so getWidth and getHeight report 0 until the next availability event.
                preview.width = 0;
                preview.height = 0;
                Object[] objArr2 = {};
                ChangeQuickRedirect changeQuickRedirect2 = CameraPreview.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, preview, changeQuickRedirect2, 5342489)) {
                    PatchProxy.accessDispatch(objArr2, preview, changeQuickRedirect2, 5342489);
                } else {
                    ((CameraEngine.SurfaceListener) preview.host).onSurfaceDestroyed();
                }
                // Returning true lets the TextureView release the SurfaceTexture itself after this
                // callback.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }

        });
    }

    @Override
    public final View getView() {
        return textureView;
    }

    @Override
    public final Class getSurfaceClass() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = TextureCameraPreview.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11824660)) {
            return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11824660);
        } else {
            return SurfaceTexture.class;
        }
    }

    @Override
    public final boolean isSurfaceReady() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = TextureCameraPreview.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5327089)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5327089);
        } else {
            // False before the first availability event and after destruction, when the
            // TextureView holds no SurfaceTexture.
            return textureView.getSurfaceTexture() != null;
        }
    }

    @Override
    public final Object getSurface() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = TextureCameraPreview.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2614332)) {
            return (SurfaceTexture) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2614332);
        } else {
            // Null whenever isSurfaceReady would return false.
            return textureView.getSurfaceTexture();
        }
    }

    public final void updateTransform() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = TextureCameraPreview.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1832483)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1832483);
            return;
        }
        // reset the view to the identity transform
        Matrix matrix = new Matrix();
        textureView.setTransform(matrix);
    }
}
