/*
 * Handles the picture data the camera delivers after a capture: plays the shutter sound if
 * enabled, then under the engine's lock either restarts preview for more shots or stops it, resets
 * the capture state and hands the data with a computed rotation to the host, releasing the camera
 * last if the engine asks for it.
 */
package com.meituan.msi.api.component.camera.cameralmode.view;

import android.hardware.Camera;
import android.media.MediaActionSound;

import com.meituan.msi.api.component.camera.MsiCameraLog;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;

public final class TakePhotoCallback implements Camera.PictureCallback {

    public final CameraEngine engine;
    public final TakePhotoParam param;
    public final int cameraId;

    public TakePhotoCallback(CameraEngine engine, TakePhotoParam param, int cameraId) {
        this.engine = engine;
        this.param = param;
        this.cameraId = cameraId;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        if (engine.playShutterSound) {
            //相机拍照时的快门音效
            engine.shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        }
        // Locked on the engine so these preview changes do not interleave with other code that
        // synchronizes on it.
        synchronized (engine) {
            if (engine.previewHolder != null) {
                TakePhotoParam.MtParam mtParam = param._mt;
                // A missing _mt is handled like pauseAfterCapture and stops the preview.
                if (mtParam != null && !mtParam.pauseAfterCapture) {
                    try {
                        MsiCameraLog.log("step8:startPreview to take more");
                        engine.startPreview();
                        if (engine.restartPreviewAfterCapture) {
                            MsiCameraLog.log("takePictureInternal normal call setPreviewCallback");
                            engine.previewHolder.setPreviewCallback(engine);
                        }
                    } catch (Exception e) {
                        // After a failed restart the engine is marked as not previewing and its
                        // frame callback is removed, so frames stop reaching it.
                        engine.previewing = false;
                        engine.previewHolder.setPreviewCallback(null);
                        MsiCameraLog.log("camera startPreview failed " + e.getMessage());
                    }
                } else {
                    try {
                        engine.stopPreview();
                    } catch (Exception e) {
                        MsiCameraLog.log("camera stopPreview failed " + e.getMessage());
                    }
                    MsiCameraLog.log("takePictureInternal pause call setPreviewCallback");
                    engine.previewHolder.setPreviewCallback(null);
                }
            }
        }
        // Cleared before the host is notified, so the engine is no longer marked as capturing
        // while the host handles the picture.
        engine.capturing.set(false);
        engine.captureCount = 0;
        ((BaseCameraView.CallbackBridge) engine.host).onPictureTaken(data, engine.computeRotation(engine.cameraId), cameraId);
        // Runs only after the host has received the data.
        if (engine.releaseAfterCapture) {
            engine.releaseCamera();
        }
    }
}
