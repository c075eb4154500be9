/*
 * Connects a camera preview view to callback-based camera API calls. Settings from a CameraParam
 * are pushed onto the inherited camera view. Camera results come back through the inner
 * CameraEventListener, which either dispatches events on the EventDispatcher or completes stored
 * API callbacks. Work that touches the camera is posted to cameraHandler so it runs in order,
 * while photo saving, finishing a recording and checking a video run through ExecutorUtils. Photo
 * requests are matched to results first-in first-out, and recording start and stop each keep one
 * pending callback that the listener completes later.
 */
package com.meituan.msi.api.component.camera.cameralmode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.MsiConstants;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.component.camera.BaseCameraMode;
import com.meituan.msi.api.component.camera.CameraApi;
import com.meituan.msi.api.component.camera.CameraMode;
import com.meituan.msi.api.component.camera.CameraParam;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraMountErrorEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraOnErrorEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraOrientationEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.LightSensorEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.RecordingEndEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.RecordingStartEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.SendZoomEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.TouchEvent;
import com.meituan.msi.api.component.camera.cameralmode.options.AspectRatio;
import com.meituan.msi.api.component.camera.cameralmode.options.Facing;
import com.meituan.msi.api.component.camera.cameralmode.options.Flash;
import com.meituan.msi.api.component.camera.cameralmode.options.Size;
import com.meituan.msi.api.component.camera.cameralmode.param.CheckIfVideoIsValidParam;
import com.meituan.msi.api.component.camera.cameralmode.param.CheckIfVideoIsValidResp;
import com.meituan.msi.api.component.camera.cameralmode.param.GetAvailablePictureSizeeResponse;
import com.meituan.msi.api.component.camera.cameralmode.param.GetCameraIdsResponse;
import com.meituan.msi.api.component.camera.cameralmode.param.GetSupportedRatiosResp;
import com.meituan.msi.api.component.camera.cameralmode.param.HasTorchResp;
import com.meituan.msi.api.component.camera.cameralmode.param.SetZoomParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordResp;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordResp;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoResponse;
import com.meituan.msi.api.component.camera.cameralmode.view.BaseCameraView;
import com.meituan.msi.api.component.camera.event.CameraReadyEvent;
import com.meituan.msi.api.component.camera.event.CameraStopEvent;
import com.meituan.msi.bean.LifecycleData;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.PageLifecycleProvider;
import com.meituan.msi.privacy.permission.MsiPermissionGuard;
import com.meituan.msi.provider.PathProvider;
import com.meituan.msi.util.ExecutorUtils;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Acts both as the rendered view and as the CameraMode API target; each public handler answers
 * through the CameraApi.Callback it receives, sometimes at once and sometimes after a camera
 * event.
 */
public final class CameraModeView extends BaseCameraView implements PageLifecycleProvider, CameraMode {
    static {
        PaladinReporter.reportId(3904355689236295475L);
    }

    /**
     * Start gating flags read by startCameraIfNeeded; startRequested begins true so the first
     * posted start opens the camera, after which both flags are cleared.
     */
    private boolean startPending = false;
    private boolean startRequested = true;
    /**
     * Created and registered in the constructor so that camera results reach the stored callbacks
     * and the dispatcher.
     */
    private CameraEventListener cameraEventListener;
    private boolean useNativeZoom = false;
    private ScaleGestureDetector scaleDetector;
    private boolean shouldDetectTouches = false;
    private GestureDetector gestureDetector;
    private CameraPageLifecycle pageLifecycleCallback;
    /**
     * Last orientation sent in a CameraOrientationEvent; -1 means none has been sent yet, so the
     * first computed value is dispatched and later frames dispatch only on a change.
     */
    private int lastOrientation = -1;
    private PathProvider fileProvider;
    private EventDispatcher eventDispatcher;

    /**
     * Queue of photo requests waiting for a picture; onPictureTaken polls the head, so results
     * pair with requests in the order takePhoto's runnables ran. It is filled inside cameraHandler
     * runnables and drained by the listener callback, hence the concurrent collection.
     */
    private ConcurrentLinkedQueue<CameraApi.Callback<TakePhotoResponse>> pendingPhotoCallbacks = new ConcurrentLinkedQueue<>();
    /**
     * Parameters of each queued request, keyed by the callback object itself; an entry is removed
     * when its picture arrives or when its capture throws.
     */
    private ConcurrentHashMap<CameraApi.Callback<TakePhotoResponse>, TakePhotoParam> photoParams = new ConcurrentHashMap<>();

    /**
     * Set by stopRecording just before finishRecording, then handed to RecordingFinishTask in
     * onRecordingStopping; they must be stored first so the task receives the current request.
     */
    private CameraApi.Callback<StopRecordResp> stopRecordCallback;
    private StopRecordParam stopRecordParam;

    /**
     * Pending startRecording callback; completed and cleared by onRecordingStart, or failed
     * directly inside startRecording.
     */
    private CameraApi.Callback<StartRecordResp> recordCallback;

    /**
     * Identifier put on every event this view dispatches; stays -1 when originViewId is empty.
     */
    private int viewId = -1;


    public CameraModeView(Context context, CameraParam param, PathProvider fileProvider,
                          EventDispatcher eventDispatcher,
                          MsiPermissionGuard msiPermissionGuard) {
        super(context, param._mt.sceneToken);
        // originViewId must be a decimal integer string; Integer.valueOf throws
        // NumberFormatException otherwise, which fails construction.
        if (!TextUtils.isEmpty(param.originViewId))
            viewId = Integer.valueOf(param.originViewId);
        this.fileProvider = fileProvider;
        this.eventDispatcher = eventDispatcher;
        // Registered here so that callbacks from the first camera start reach this view.
        cameraEventListener = new CameraEventListener();
        addCallback(cameraEventListener);
    }

    //挂载失败后,页面恢复时是否需要重启相机
    private boolean cameraError = false;

    @Override
    public boolean updateParam(CameraParam cameraParam) {
        // Only updates can change resolution, and only when one is supplied; a null resolution
        // keeps the current one. Both init and update report true unconditionally.
        if (cameraParam.resolution != null) {
            setResolution(cameraParam.resolution);
        }
        applyParam(cameraParam);
        return true;
    }

    @Override
    public boolean initParam(CameraParam cameraParam) {
        applyParam(cameraParam);
        return true;
    }

    /**
     * Facing and flash are reapplied on every call; the _mt block is skipped entirely when _mt is
     * null, leaving all of its settings as they were.
     */
    private void applyParam(CameraParam param) {
        if (param == null) {
            return;
        }
        setFacing(Facing.getFacing(param.devicePosition).getValue());
        setFlash(Flash.getFlash(param.flash).getValue());
        if (param._mt != null) {
            if (param._mt.pictureSize != null) {
                // A null pictureSize leaves the size unchanged, the literal "None" passes null to
                // setPictureSize, and any other string goes through Size.parse.
                setPictureSize("None".equals(param._mt.pictureSize) ? null : Size.parse(param._mt.pictureSize));
            }
            if (param._mt.cameraId != null) {
                setCameraId(param._mt.cameraId);
            }
            // Unlike pictureSize and cameraId, these are applied on every call, so each is written
            // with whatever value the _mt bean holds.
            setAspectRatio(AspectRatio.parse(param._mt.ratio));
            setNotifyDeviceOrientation(param._mt.notifyDeviceOrientation);
            setExposureCompensation(param._mt.exposure);
            setAutoFocus(param._mt.autoFocus);
            setZoom(param._mt.zoom);
            setUseNativeZoom(param._mt.useNativeZoom);
            setWhiteBalance(param._mt.whiteBalance);
            // Both touch and zoom setters create their detectors only on a false-to-true change.
            setShouldDetectTouches(param._mt.touchDetectorEnabled);
            setLightSensor(param._mt.getEnableLightSensor());
        }
    }

    private class CameraEventListener extends Listener {

        @Override
        public void onCameraReady(BaseCameraView cameraView, int maxZoom) {
            if (eventDispatcher != null) {
                final CameraReadyEvent event = new CameraReadyEvent(viewId);
                event.maxZoom = maxZoom;
                event.viewId = viewId;
                eventDispatcher.dispatchEvent(event.getEventName(), event);
            }
        }

        @Override
        public void onPictureTaken(BaseCameraView view, final byte[] data, final int width, final int height) {
            // Pairs this picture with the oldest pending request; if the queue is empty, the bytes
            // are dropped and no callback runs.
            CameraApi.Callback<TakePhotoResponse> callback = pendingPhotoCallbacks.poll();
            if (callback != null) {
                TakePhotoParam param = photoParams.remove(callback);
                // Saving and orientation handling run on the executor; the task receives the
                // facing, the view's current size and the picture width.
                ExecutorUtils.execute(new OrientationTracker(getFacing(), viewId, data, param, callback, eventDispatcher,
                        fileProvider, new Size(getWidth(), getHeight()), width));
            }
        }

        @Override
        public void onMountError(BaseCameraView cameraView) {
            if (eventDispatcher != null) {
                final CameraMountErrorEvent event = new CameraMountErrorEvent(viewId);
                eventDispatcher.dispatchEvent(event.getEventName(), event);
            }
            // The mount error is always dispatched, but cameraError is raised only when recovery
            // is enabled, and onPageResume checks that setting again before restarting.
            if (BaseCameraMode.isErrorRecoveryEnabled()) {
                cameraError = true;
            }
        }

        @Override
        public void onFrameOrientation(BaseCameraView view, byte[] data, int width, int height, int orientation) {
            final int facing = getFacing();
            final int cameraOrientation = getCameraOrientation();
            // Combines the frame orientation with the lens facing and the camera orientation; see
            // toPhysicalOrientation for worked values.
            final int targetOrientation = toPhysicalOrientation(orientation, facing, cameraOrientation);
            if (eventDispatcher != null && lastOrientation != targetOrientation) {
                final CameraOrientationEvent event = new CameraOrientationEvent(viewId);
                event.setOrientation(targetOrientation);
                lastOrientation = targetOrientation;
                eventDispatcher.dispatchEvent(event.getEventName(), event);
            }
        }

        @Override
        public void onLightSensor(BaseCameraView cameraView, boolean isDeepDark) {
            if (eventDispatcher != null) {
                final LightSensorEvent event = new LightSensorEvent(viewId);
                event.isDeepDark = isDeepDark;
                eventDispatcher.dispatchEvent(event.getEventName(), event);
            }
        }

        @Override
        public void onRecordingStart(BaseCameraView cameraView, String path, int width, int height) {
            File videoFile = new File(path);
            // The thumbnail name mirrors the video name, for example /cache/abc.mp4 gives
            // /cache/abc.jpg in the same folder; String.replace swaps every ".mp4" in the name.
            File thumbFile = new File(videoFile.getParentFile(), videoFile.getName().replace(".mp4", ".jpg"));
            // Names are returned in the provider's alias form, while videoUri is the plain file
            // URI of the video.
            String videoName = fileProvider.resolveAlias(videoFile.getName());
            String thumbName = fileProvider.resolveAlias(thumbFile.getName());
            String videoUri = Uri.fromFile(videoFile).toString();

            // The start callback fires once: it is cleared after success so a later recording
            // start does not reuse it.
            if (recordCallback != null) {
                StartRecordResp resp = new StartRecordResp(thumbName, videoName, videoUri);
                recordCallback.onSuccess(resp);
                recordCallback = null;
            }

            if (eventDispatcher != null) {
                final RecordingStartEvent event = new RecordingStartEvent(viewId, thumbName, videoName, videoUri, width, height);
                eventDispatcher.dispatchEvent(event.getEventName(), event);
            }
        }

        @Override
        public void onRecordingStopping(BaseCameraView cameraView, final String path, int width, int height) {
            // Reads the param and callback that stopRecording stored; the finishing work runs on
            // the executor.
            ExecutorUtils.execute(new RecordingFinishTask(getContext(), path, stopRecordParam, stopRecordCallback, fileProvider));
        }

        @Override
        public void onRecordingEnd(BaseCameraView cameraView) {
            if (eventDispatcher != null) {
                final RecordingEndEvent event = new RecordingEndEvent(viewId);
                eventDispatcher.dispatchEvent(event.getEventName(), event);
            }
        }

    }

    // 前置摄像头直接叠加角度;后置摄像头横屏时需额外翻转180度
    private static int toPhysicalOrientation(int orientation, int facing, int cameraOrientation) {
        // Example, front camera: cameraOrientation 270 with orientation 90 gives (270+90)%360 = 0.
        if (facing == Facing.FRONT.getValue()) {
            return (cameraOrientation + orientation) % 360;
        }
        // Example, back camera with cameraOrientation 90: orientation 0 gives (90-0+0+360)%360 =
        // 90, while landscape orientation 90 gives (90-90+180+360)%360 = 180; the +360 keeps the
        // sum non-negative before the modulo for angles below 360.
        return (cameraOrientation - orientation + (isLandscape(orientation) ? 180 : 0) + 360) % 360;
    }

    private static boolean isLandscape(int orientation) {
        return orientation == 90 || orientation == 270;
    }

    private class CameraPageLifecycle extends IPageLifecycleCallback {

        @Override
        public void onPagePaused(int pageId, LifecycleData data) {
            BaseCameraMode.log("CameraView: onPagePaused");
            // Pausing dispatches a CameraStopEvent with reason "page Paused" before stopping, so
            // listeners learn of the stop from this path.
            if (eventDispatcher != null) {
                final CameraStopEvent event = new CameraStopEvent(viewId);
                event.reason = "page Paused";
                eventDispatcher.dispatchEvent(event.getEventName(), event);
            }
            stop();
        }

        @Override
        public void onPageResume(int pageId, LifecycleData data) {
            super.onPageResume(pageId, data);
            BaseCameraMode.log("CameraView: onPageResume");
            // After a mount error, resume restarts the camera and queues a start, both posted to
            // cameraHandler so they run in that order, then clears the flag so a later resume does
            // not restart again.
            if (BaseCameraMode.isErrorRecoveryEnabled() && cameraError) {
                BaseCameraMode.log("isErrorStatus = true, restartCamera");
                restartCamera();
                startCameraIfNeeded();
                cameraError = false;
            }
            // resume and refreshPreview run on every page resume, including right after a restart.
            resume();
            refreshPreview();
        }

        @Override
        public void onPageStop(int pageId, LifecycleData data) {
            super.onPageStop(pageId, data);
            // Page stop releases the camera; destruction waits for onPageDestroy.
            release();
        }

        @Override
        public void onPageDestroy(int pageId, LifecycleData data) {
            destroy();
        }

        @Override
        public boolean onBackPressed(int pageId, LifecycleData data) {
            return super.onBackPressed(pageId, data);
        }
    }

    private void destroy() {
        // Destroy and restart are posted to cameraHandler, so they run after any start or photo
        // runnables already queued there.
        cameraHandler.post(new CameraDestroyTask(this));
    }

    private void restartCamera() {
        cameraHandler.post(new CameraRestartTask(this));
    }

    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        // Created lazily and then reused, so every call returns the same callback object.
        if (pageLifecycleCallback == null)
            pageLifecycleCallback = new CameraPageLifecycle();
        return pageLifecycleCallback;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Opens the camera on attach only when BaseCameraMode.isReady() reports false.
        if (!BaseCameraMode.isReady()) {
            BaseCameraMode.log("CameraView: onAttachedToWindow");
            startCameraIfNeeded();
        }
    }

    public void startCameraIfNeeded() {
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                // Evaluates as (startPending && !isCameraOpened()) || startRequested. Running on
                // cameraHandler keeps this check and cameraImpl.start() ordered with the other
                // camera work; both flags are cleared before starting, so repeated calls do
                // nothing until a flag is set back to true.
                if (startPending && !isCameraOpened() || startRequested) {
                    startPending = false;
                    startRequested = false;
                    BaseCameraMode.log("CameraView: start Camera");
                    cameraImpl.start();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each detector is fed only while its feature flag is on; returning true claims every
        // touch sequence, so later MOVE and UP events keep arriving.
        if (useNativeZoom && scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
        }
        if (shouldDetectTouches && gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }


    public void getAvailablePictureSizes(CameraApi.Callback<GetAvailablePictureSizeeResponse> callback) {
        // Sizes are listed only for the default aspect ratio and formatted with Size.toString.
        Set<Size> sizes = getPictureSizes(AspectRatio.DEFAULT_ASPECT_RATIO);
        GetAvailablePictureSizeeResponse resp = new GetAvailablePictureSizeeResponse();
        resp.pictureSizes = new ArrayList<>();
        for (Size size : sizes) {
            resp.pictureSizes.add(size.toString());
        }
        callback.onSuccess(resp);
    }

    public void getCameraIds(CameraApi.Callback<GetCameraIdsResponse> callback) {
        List<Properties> properties = getCameraIds();
        GetCameraIdsResponse resp = new GetCameraIdsResponse();
        resp.devices = new ArrayList<>();
        for (Properties prop : properties) {
            GetCameraIdsResponse.CameraIdInfo info = new GetCameraIdsResponse.CameraIdInfo();
            info.id = prop.getProperty("id");
            // Each property set must carry a numeric "type"; Integer.valueOf throws
            // NumberFormatException for a missing or non-numeric value, and the callback is then
            // not called.
            info.type = Integer.valueOf(prop.getProperty("type"));
            resp.devices.add(info);
        }
        callback.onSuccess(resp);
    }

    public void getSupportedRatios(CameraApi.Callback<GetSupportedRatiosResp> callback) {
        Set<AspectRatio> aspectRatios = getSupportedAspectRatios();
        GetSupportedRatiosResp resp = new GetSupportedRatiosResp();
        resp.supportedRatios = new ArrayList<>();
        for (AspectRatio ratio : aspectRatios) {
            resp.supportedRatios.add(ratio.toString());
        }
        callback.onSuccess(resp);
    }

    public void setShouldDetectTouches(boolean shouldDetectTouches) {
        // The detector is built only on a false-to-true change and is kept when the feature is
        // turned off; the flag alone gates it in onTouchEvent.
        if (!this.shouldDetectTouches && shouldDetectTouches) {
            this.gestureDetector = new GestureDetector(getContext(), gestureListener);
        }
        this.shouldDetectTouches = shouldDetectTouches;
    }

    public void setUseNativeZoom(boolean useNativeZoom) {
        if (!this.useNativeZoom && useNativeZoom) {
            this.scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
        }
        this.useNativeZoom = useNativeZoom;
    }

    public void setNotifyDeviceOrientation(boolean notifyDeviceOrientation) {
        setScanning(notifyDeviceOrientation);
    }

    public void hasTorch(CameraApi.Callback<HasTorchResp> callback) {
        HasTorchResp resp = new HasTorchResp();
        // Reports the device-wide camera flash feature from PackageManager, not the flash of the
        // selected lens.
        boolean hasTorch = getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        resp.hasTorch = hasTorch;
        callback.onSuccess(resp);
    }

    public void handleSetZoom(SetZoomParam param, CameraApi.Callback<Void> callback) {
        int maxZoom = getMaxZoom();
        // The valid range is 1 to getMaxZoom() inclusive; with maxZoom 5, a zoom of 0.5 or 6 fails
        // with code 29999 and a zoom of 3 is applied.
        if (param.zoom < 1 || param.zoom > maxZoom) {
            callback.onError("param.zoom 超出范围", ErrorCodes.build(29999));
        } else {
            applyZoom(param.zoom, maxZoom);
            callback.onSuccess(null);
        }
    }

    /**
     * 开始录像
     */
    public void startRecording(StartRecordParam param, CameraApi.Callback<StartRecordResp> callback) {
        // The callback is stored before validation, so a record failure below and a later
        // onRecordingStart success both go to it.
        this.recordCallback = callback;
        if (param == null || param._mt == null) {
            callback.onError("param or param._mt is null", ErrorCodes.build(29999));
            return;
        }
        try {
            final String name = BaseCameraMode.newFileName(".mp4");
            final String path = fileProvider.resolvePath(name, 0);
            final File file = new File(BaseCameraMode.joinPath(new File(fileProvider.getCachePath()), path));
            //最大时长
            int time = param.timeout > 0 ? Math.min(param.timeout, 30 * 60) : 30;
            //旋转方向
            int orientation = 0;
            if (param._mt != null) {
                orientation = param._mt.orientation;
            }
            //是否静音
            boolean audioEnabled = true;
            if (param._mt != null) {
                audioEnabled = !param._mt.mute;
            }
            //清晰度
            CamcorderProfile camcorderProfile = CamcorderProfile.get(param._mt != null ? param._mt.quality : 6);
            //开始录像,失败调用callback
            if (!record(param._mt.sceneToken, file.getAbsolutePath(), time, audioEnabled, camcorderProfile, orientation)) {
                recordCallback.onError("Starting video recording failed. Another recording might be in progress.",
                        ErrorCodes.create(10001));
            }
        } catch (IOException e) {
            // An IOException from path resolution or file setup is reported with code 57998.
            callback.onError(e.getMessage(), ErrorCodes.build(57998));
        }
    }

    /**
     * 结束录像
     */
    public void stopRecording(StopRecordParam param, CameraApi.Callback<StopRecordResp> callback) {
        // Stored before finishRecording so that onRecordingStopping can hand them to
        // RecordingFinishTask.
        this.stopRecordParam = param;
        this.stopRecordCallback = callback;
        finishRecording();
    }

    public void stopCamera(CameraApi.Callback<Void> callback) {
        stop();
    }

    public void resumeCamera(CameraApi.Callback<Void> callback) {
        resume();
    }

    public void takePhoto(final TakePhotoParam param, final CameraApi.Callback<TakePhotoResponse> callback) {
        // Queueing and the capture call run together on cameraHandler, so the request is already
        // queued before takePicture can deliver a picture.
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                pendingPhotoCallbacks.add(callback);
                photoParams.put(callback, param);
                try {
                    cameraImpl.takePicture(param);
                } catch (Exception e) {
                    // On a synchronous failure the request is removed from both collections, so a
                    // later picture is not matched to it.
                    pendingPhotoCallbacks.remove(callback);
                    photoParams.remove(callback);
                    // TakePictureException codes are translated by errorCodeMap; any other
                    // exception gets 57998.
                    if (e instanceof TakePictureException) {
                        callback.onError(e.getMessage(), errorCodeMap((TakePictureException) e));
                    } else {
                        callback.onError(e.getMessage(), ErrorCodes.build(57998));
                    }
                }
            }
        });
    }

    /**
     * Unrecognised codes share the generic 57998 used for other capture failures.
     */
    private ErrorCodes errorCodeMap(TakePictureException e) {
        switch (e.getCode()) {
            case "IS_RECORDING":
                return ErrorCodes.build(20006);
            case "NOT_PREVIEW":
                return ErrorCodes.build(20010);
            case "CAMERA_NOT_READY":
                return ErrorCodes.build(20001);
            case "TAKE_PICTURE_FAILED":
                return ErrorCodes.build(20004);
            case "IS_CAPTURING":
                return ErrorCodes.build(20003);
            default:
                return ErrorCodes.build(57998);
        }
    }

    /**
     * Single and double taps both go to dispatchTapEvent, flagged by isDoubleClick; the null check
     * is done here because dispatchTapEvent calls eventDispatcher directly.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (eventDispatcher != null) {
                dispatchTapEvent(event, false);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (eventDispatcher != null) {
                dispatchTapEvent(e, true);
            }
            return true;
        }
    };

    /**
     * Both the start of a scale gesture and each later scale step adjust zoom with the detector's
     * current factor; the end of the gesture changes nothing.
     */
    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            applyPinchZoom(scaleGestureDetector.getScaleFactor());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            applyPinchZoom(scaleGestureDetector.getScaleFactor());
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

        }
    };


    private void dispatchTapEvent(MotionEvent e, boolean isDoubleClick) {
        TouchEvent.TouchOrigin origin = new TouchEvent.TouchOrigin();
        // Raw screen coordinates are divided by the display density, for example rawX 300 at
        // density 2.0 gives 150; the cast truncates any fraction.
        origin.x = dpToPx(e.getRawX());
        origin.y = dpToPx(e.getRawY());
        TouchEvent touchEvent = new TouchEvent(viewId, isDoubleClick, origin, viewId);
        eventDispatcher.dispatchEvent(touchEvent.getEventName(), touchEvent);
    }

    private int dpToPx(float dp) {
        Resources r = getResources();
        return (int) (dp / r.getDisplayMetrics().density);
    }

    private void applyPinchZoom(float scaleFactor) {
        float currentZoom = getZoom();
        // The scale factor's distance from 1 is added to the current zoom, then clamped to 0..1.
        // Zoom 0.5 with factor 1.2 gives 0.7; zoom 0.2 with factor 0.4 gives -0.4, clamped to 0;
        // zoom 0.9 with factor 1.3 gives 1.2, clamped to 1.
        float newZoom = currentZoom + (scaleFactor - 1);
        newZoom = newZoom > currentZoom ? Math.min(newZoom, 1) : Math.max(newZoom, 0);
        setZoom(newZoom);
        // Every pinch step reports the new zoom in a SendZoomEvent.
        SendZoomEvent event = new SendZoomEvent(viewId);
        event.zoom = newZoom;
        if (eventDispatcher != null) {
            eventDispatcher.dispatchEvent(event.getEventName(), event);
        }
    }

    public void checkIfVideoIsValid(final CheckIfVideoIsValidParam param, final CameraApi.Callback<CheckIfVideoIsValidResp> callback) {
        // Metadata is read on the executor; the callback gets onSuccess even after a caught
        // exception, with isValid left false.
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean isValid = false;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    final String uri = fileProvider.toLocalPath(param.path);
                    // param.path is converted to a local path and parsed as a Uri, and
                    // MsiConstants.context is used rather than the view's context.
                    retriever.setDataSource(MsiConstants.context, Uri.parse(uri));
                    String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                    String type = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                    // A file counts as video if HAS_VIDEO reads "yes" or "true", or otherwise if
                    // its MIME type contains "video"; the MIME fallback is checked only when
                    // HAS_VIDEO is present.
                    if (hasVideo != null) {
                        if ("yes".equals(hasVideo) || "true".equals(hasVideo)) {
                            isValid = true;
                        } else if (type != null && type.contains("video")) {
                            isValid = true;
                        }
                    }
                } catch (Exception e) {
                    // A failure is also dispatched as a CameraOnErrorEvent carrying the exception
                    // message; the check then still completes as not valid.
                    if (eventDispatcher != null) {
                        final CameraOnErrorEvent event = new CameraOnErrorEvent(viewId, "checkIfVideoIsValid exception: " + e.getMessage());
                        eventDispatcher.dispatchEvent(event.getEventName(), event);
                    }
                } finally {
                    try {
                        // Errors from release are swallowed so that they cannot skip the callback
                        // below.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                CheckIfVideoIsValidResp resp = new CheckIfVideoIsValidResp();
                resp.isValid = isValid;
                callback.onSuccess(resp);
            }
        });

    }
}
