package com.meituan.android.privacy.proxy;

import android.hardware.Camera;

/**
 * Takes a JPEG picture with the proxy's camera.
 */
public final class TakePictureAction implements PrivacyInvoker.Action {
    public final CameraProxy proxy;
    public final Camera.PictureCallback jpeg;

    public TakePictureAction(CameraProxy proxy, Camera.PictureCallback jpeg) {
        this.proxy = proxy;
        this.jpeg = jpeg;
    }

    @Override
    public Object call() {
        proxy.camera.takePicture(null, null, jpeg);
        // the camera stops its preview once it takes the picture
        proxy.previewing = false;
        return null;
    }
}
