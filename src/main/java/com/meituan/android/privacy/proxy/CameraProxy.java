/*
 * Wraps an android.hardware.Camera behind CameraWrapper, and this code assigns the camera only
 * after PermissionChecker allows the "Camera" permission for this object's clientId. setCamera,
 * openCamera and openDefaultCamera fill the camera field. Most other methods forward to that
 * Camera only while the field is non-null, so before a successful open, or after release, they do
 * nothing or return null or false. The previewing flag follows startPreview and stopPreview, so
 * isPreviewing can answer without asking the Camera. takePicture is the one call sent through the
 * PrivacyInvoker, under the same permission and clientId. Each method first asks PatchProxy
 * whether its numeric key is dispatched; if so, accessDispatch handles the call and the body is
 * skipped.
 */
package com.meituan.android.privacy.proxy;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.meituan.android.privacy.interfaces.CameraWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

/**
 * description：摄像头隐私接入类
 */
public final class CameraProxy implements CameraWrapper {
    /**
     * Every method except getCamera passes this to PatchProxy.isSupport together with its own
     * numeric key before it runs its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setCamera, openCamera or openDefaultCamera passes its permission check. release
     * clears it.
     */
    public Camera camera;
    /**
     * Caller identity used in every permission check and in the takePicture request.
     */
    public String clientId;
    /**
     * Created in the constructor; takePicture is the only method that uses it.
     */
    public PrivacyInvoker reporter;
    /**
     * Set by startPreview, cleared by stopPreview, release and a taken picture.
     */
    public boolean previewing;

    static {
        // Reports this class's fixed id once, when the class is loaded.
        com.meituan.android.paladin.PaladinReporter.reportId(2928323297107763914L);
    }

    public CameraProxy(String clientId) {
        // The arguments are boxed into an Object array so the dispatch can receive them; the
        // integer key names this method.
        Object[] os = {clientId};
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7795699)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7795699);
            return;
        }
        this.clientId = clientId;
        // No camera is opened here, so every forwarding method is a no-op until an open or
        // setCamera succeeds.
        reporter = new PrivacyInvoker();
    }

    @Override
    public final void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        Object[] os = {callback};
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3559261)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3559261);
            return;
        }
        // With no camera held the callback is dropped without error; the same guard appears in
        // each forwarding method.
        if (camera != null)
            camera.setOneShotPreviewCallback(callback);
    }

    @Override
    public final void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        Object[] os = {callback};
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4064329)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4064329);
            return;
        }
        if (camera != null)
            camera.setPreviewCallbackWithBuffer(callback);
    }

    @Override
    public final void setPreviewCallback(Camera.PreviewCallback callback) {
        Object[] os = {callback};
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2653159)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2653159);
            return;
        }
        if (camera != null)
            camera.setPreviewCallback(callback);
    }

    @Override
    public final void addCallbackBuffer(byte[] callbackBuffer) {
        Object[] os = {callbackBuffer};
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10636825)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10636825);
            return;
        }
        if (camera != null)
            camera.addCallbackBuffer(callbackBuffer);
    }

    @Override
    public final void release() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2371293)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2371293);
            return;
        }
        // The field is cleared afterwards, so later calls no longer delegate to the released Camera.
        if (camera != null) {
            camera.release();
            camera = null;
            // previewing is reset as well, so a camera set later starts with isPreviewing false
            // until startPreview is called on it.
            previewing = false;
        }
    }

    @Override
    public final void setErrorCallback(Camera.ErrorCallback cb) {
        Object[] os = {cb};
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11526298)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11526298);
            return;
        }
        if (camera != null)
            camera.setErrorCallback(cb);
    }

    @Override
    public final void startPreview() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1694686)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1694686);
            return;
        }
        if (camera != null) {
            // The flag is set only after Camera.startPreview returns, so if that call throws,
            // previewing keeps its old value.
            camera.startPreview();
            previewing = true;
        }
    }

    @Override
    public final void setParameters(Camera.Parameters params) {
        Object[] os = {params};
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4602642)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4602642);
            return;
        }
        if (camera != null)
            camera.setParameters(params);
    }

    @Override
    public final void stopPreview() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13432237)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13432237);
            return;
        }
        if (camera != null) {
            // As in startPreview, previewing is cleared only once Camera.stopPreview has returned
            // normally.
            camera.stopPreview();
            previewing = false;
        }
    }

    @Override
    public final boolean isPreviewing() {
        // Returns false when no camera is set. Otherwise it returns whether the preview was
        // started through this wrapper and not stopped since.
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10365033)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10365033);
        }
        return camera != null && previewing;
    }

    @Override
    public final void cancelAutoFocus() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14453845)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14453845);
            return;
        }
        if (camera != null)
            camera.cancelAutoFocus();
    }

    @Override
    public final void autoFocus(Camera.AutoFocusCallback cb) {
        Object[] os = {cb};
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8641711)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8641711);
            return;
        }
        if (camera != null)
            camera.autoFocus(cb);
    }

    @Override
    public final void lock() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10677423)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10677423);
            return;
        }
        if (camera != null)
            camera.lock();
    }

    @Override
    public final void setDisplayOrientation(int degree) {
        // degree is boxed with new Integer because the argument array holds Objects.
        Object[] os = {new Integer(degree)};
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13443039)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13443039);
            return;
        }
        if (camera != null)
            camera.setDisplayOrientation(degree);
    }

    @Override
    public final void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
        Object[] os = {surfaceTexture};
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13527710)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13527710);
            return;
        }
        // An IOException from Camera.setPreviewTexture passes straight to the caller; with no
        // camera the texture is ignored and nothing is thrown.
        if (camera != null)
            camera.setPreviewTexture(surfaceTexture);
    }

    @Override
    public final void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        Object[] os = {holder};
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11610300)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11610300);
            return;
        }
        // Same contract as setPreviewTexture: IOException propagates, and with no camera the
        // holder is ignored.
        if (camera != null)
            camera.setPreviewDisplay(holder);
    }

    @Override
    public final Camera.Parameters getParameters() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10550549)) {
            return (Camera.Parameters) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10550549);
        }
        // Returns null, not an empty Parameters, when no camera is held, so callers must check
        // before editing the result and passing it to setParameters.
        return camera != null ? camera.getParameters() : null;
    }

    @Override
    public final Camera getCamera() {
        // Returns the field directly, without the dispatch check, so code using this Camera is
        // outside the null guards and the takePicture permission path.
        return camera;
    }

    @Override
    public final void takePicture(final Camera.PictureCallback jpeg) {
        Object[] os = {null, null, null, jpeg};
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10400359)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10400359);
            return;
        }
        // With no camera nothing runs and jpeg is never called. Otherwise runWithPermission
        // receives the key "cmr.takePic", this clientId, the "Camera" permission and a
        // TakePictureAction that holds this proxy and jpeg.
        if (camera != null)
            reporter.runWithPermission("cmr.takePic", clientId, new String[]{"Camera"},
                    new TakePictureAction(this, jpeg), false);
    }

    @Override
    public final void unlock() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1135467)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1135467);
            return;
        }
        if (camera != null)
            camera.unlock();
    }

    public final void setCamera(Camera camera) {
        Object[] os = {camera};
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2174245)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2174245);
            return;
        }
        // When the check fails the field keeps its previous value, which may be an earlier camera
        // or null; it is not cleared.
        if (PermissionChecker.checkPermission("Camera", clientId, PermissionChecker.defaultMode))
            this.camera = camera;
    }

    public final void openCamera(int id) {
        Object[] os = {new Integer(id)};
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4695576)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4695576);
            return;
        }
        // If the permission check fails nothing is opened and camera keeps its previous value.
        if (PermissionChecker.checkPermission("Camera", clientId, PermissionChecker.defaultMode)) {
            Object[] openArgs = {new Integer(id)};
            // A second key covers the open step alone, and the dispatched result is stored as the
            // camera.
            if (PatchProxy.isSupport(openArgs, this, changeQuickRedirect, 9433317)) {
                camera = (Camera) PatchProxy.accessDispatch(openArgs, this, changeQuickRedirect, 9433317);
            } else {
                // Throws IllegalArgumentException when the device reports zero cameras; id is not
                // range-checked here and goes to Camera.open as given.
                if (Camera.getNumberOfCameras() == 0) {
                    throw new IllegalArgumentException("DefCamera: No camera found");
                }
                camera = Camera.open(id);
            }
        }
    }

    public final void openDefaultCamera() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CameraProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2366974)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2366974);
            return;
        }
        if (PermissionChecker.checkPermission("Camera", clientId, PermissionChecker.defaultMode)) {
            Object[] openArgs = new Object[0];
            if (PatchProxy.isSupport(openArgs, this, changeQuickRedirect, 8729217)) {
                camera = (Camera) PatchProxy.accessDispatch(openArgs, this, changeQuickRedirect, 8729217);
            } else {
                // Starting at 0 means camera 0 is opened when no back-facing camera exists.
                int cameraId = 0;
                int count;
                if ((count = Camera.getNumberOfCameras()) == 0) {
                    throw new IllegalArgumentException("DefCamera: No camera found");
                }
                // 优先使用后置摄像头，找不到时使用 0 号摄像头
                for (int i = 0; i < count; i++) {
                    Camera.CameraInfo camInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, camInfo);
                    // The first back-facing index wins: with camera 0 facing front and cameras 1
                    // and 2 facing back, the loop stops at i = 1 and camera 1 is opened.
                    if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        cameraId = i;
                        break;
                    }
                }
                // Camera.open throws a RuntimeException if the camera cannot be connected, for
                // example when it is in use, and that exception reaches the caller.
                camera = cameraId < count ? Camera.open(cameraId) : Camera.open(0);
            }
        }
    }
}
