/*
 * Camera-tagged wrapper around android.hardware.Camera. It covers preview, focus, parameters,
 * callbacks, picture taking, locking and release, and uses the platform Camera types for callbacks
 * and parameters.
 */
package com.meituan.android.privacy.interfaces;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

@RequiresPermission("Camera")
public interface CameraWrapper {
    boolean isPreviewing();

    /**
     * Returns the underlying Camera for calls this wrapper does not declare.
     */
    Camera getCamera();

    void autoFocus(Camera.AutoFocusCallback cb);

    void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException;

    void addCallbackBuffer(byte[] data);

    void setErrorCallback(Camera.ErrorCallback cb);

    void setPreviewCallback(Camera.PreviewCallback cb);

    Camera.Parameters getParameters();

    void startPreview();

    void setDisplayOrientation(int degree);

    void setOneShotPreviewCallback(Camera.PreviewCallback cb);

    void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb);

    void stopPreview();

    void lock();

    void setParameters(Camera.Parameters params);

    void setPreviewDisplay(SurfaceHolder holder) throws IOException;

    /**
     * Takes one PictureCallback, unlike Camera.takePicture, which accepts shutter, raw and JPEG
     * callbacks.
     */
    void takePicture(Camera.PictureCallback callback);

    void cancelAutoFocus();

    void release();

    void unlock();
}
