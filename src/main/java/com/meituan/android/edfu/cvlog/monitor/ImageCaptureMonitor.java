/*
 * Samples camera frames during a session and uploads a few of them as JPEG images. requestConfig
 * builds the upload client and fetches a remote config whose in-range values override the
 * defaults, and startSession stamps the session id and start time. onFrame (gated by shouldUpload)
 * and uploadFrame copy a frame into a three-slot ring of reusable RawImage buffers through
 * acquireFrame, then hand it to an executor job that encodes and posts it. The slot's readyToUse
 * flag is the handshake: it is cleared when the slot is handed off and set again by the upload
 * job.
 */
package com.meituan.android.edfu.cvlog.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.edfu.cvlog.netservice.ScanClient;
import com.meituan.android.edfu.cvlog.netservice.bean.ConfigResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageSaveRequest;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.j;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

import rx.Observer;
import rx.Subscription;

/**
 * description: 采样相机帧并上报图片
 */
public final class ImageCaptureMonitor {
    
    /**
     * Set only by getInstance under the class lock. It is volatile so the unlocked null check sees
     * a fully built instance.
     */
    public volatile static ImageCaptureMonitor instance;
    public String tag = ImageCaptureMonitor.class.getSimpleName();

    // 是否开启上传
    public boolean uploadEnabled = false;
    // 配置是否加载完成
    public boolean configLoaded = false;
    // 采集开始时间延迟（毫秒）
    public int captureDelayMs = 5000;
    // 上报时间间隔
    public int minIntervalMs = 2000;
    // 图片压缩质量参数
    public int jpegQuality = 85;
    // 目标图片宽度
    public int imageWidth = 300;
    // 图片高度
    public int imageHeight = 400;
    // 上传最大帧数量
    public int maxFrames = 5;
    
    public ScanClient uploadService;
    public Subscription subscription;
    public ConfigResult.Config config;
    public Context context;
    /**
     * A ring of reusable frame copies. ringIndex is the slot last handed out; it starts at 0, so
     * the first acquire uses slot 1.
     */
    public RawImage[] frameBuffer;
    public int ringIndex = 0;
    public int ringSize = 3;
    public long sessionStartTime;
    /**
     * Frames queued by onFrame in this session. shouldUpload compares it to maxFrames, and reset
     * sets it back to 0.
     */
    public int uploadCount;

    public String sessionId = "";
    public String projectId = "";
    public String groupId = "";
    /**
     * Time of the last frame that shouldUpload accepted. A value of 0 means none has been accepted
     * yet, and reset does not clear it.
     */
    public long lastUploadTime;

    /**
     * Double-checked lazy creation. Only the first caller's context is kept, and later contexts
     * are ignored.
     */
    public static ImageCaptureMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageCaptureMonitor.class) {
                if (instance == null) {
                    instance = new ImageCaptureMonitor(context);
                }
            }
        }
        return instance;
    }

    /**
     * Fills every slot with an empty RawImage so acquireFrame never reads a null slot.
     */
    public ImageCaptureMonitor(Context context) {
        this.context = context;
        frameBuffer = new RawImage[ringSize];
        for (int i = 0; i < ringSize; i++) {
            frameBuffer[i] = new RawImage();
        }
        ringIndex = 0;
    }


    /**
     * This must run before any upload, since uploadService is assigned only here. The client's
     * test-environment switch is taken from params.isUploadEnabled(). The subscription is kept so
     * reset can cancel a pending fetch.
     */
    public void requestConfig(@NonNull UploadParams params) {
        if (params == null) return;

        uploadService = new ScanClient.ScanClientBuilder()
                .useProdUrl()
                .useTestUrl()
                .setUseTestEnv(params.isUploadEnabled())
                .build();
        uploadService.init(context);

        projectId = params.getProjectId();
        groupId = params.getGroupId();
        subscription = uploadService.fetchConfig(projectId, groupId)
                .subscribe(new Observer<ConfigResult>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                configLoaded = false;
                            }

                            @Override
                            public void onNext(ConfigResult configResult) {
                                // A null body or null result leaves configLoaded as it was.
                                if (configResult == null || configResult.getResult() == null) {
                                    return;
                                }
                                config = configResult.getResult();
                                applyConfig(config);
                                configLoaded = true;
                            }
                        }
                );
    }

    /**
     * Copies the config into the tuning fields and skips any value outside its range, which keeps
     * the current value. Timeout and interval are seconds scaled to milliseconds: timeout 3 gives
     * captureDelayMs 3000, while timeout 30 is ignored.
     */
    private boolean applyConfig(ConfigResult.Config config) {
        if (config == null) return false;
        
        uploadEnabled = config.getUpload();
        if (config.getTimeout() > 0 && config.getTimeout() <= 20) {
            captureDelayMs = config.getTimeout() * 1000;
        }
        if (config.getImagequality() > 0 && config.getImagequality() <= 100) {
            jpegQuality = config.getImagequality();
        }
        if (config.getInterval() > 0 && config.getInterval() <= 10) {
            minIntervalMs = config.getInterval() * 1000;
        }
        if (config.getMaxframe() > 0 && config.getMaxframe() <= 10) {
            maxFrames = config.getMaxframe();
        }
        if (config.getImagewidth() > 0 && config.getImagewidth() <= 5000) {
            imageWidth = config.getImagewidth();
        }
        return true;
    }

    /**
     * 使用预分配的 RawImage 缓冲区
     * 同步锁内仅做标志位检查 + 指针读取，拷贝操作在锁外
     */
    public RawImage acquireFrame(byte[] buffer, int nImgWidth, int nImgHeight, int nStride,
                                 int imageFormat, int nOrientation, boolean mMirror) {
        RawImage temp = null;
        int acquiredIndex;

        // Picks the slot after the last one handed out, so with three slots a ringIndex of 2 gives
        // slot 0. ringIndex only advances when that slot is free, so while it is busy every call
        // returns null.
        int nextIndex = (ringIndex + 1) % frameBuffer.length;
        acquiredIndex = nextIndex;
        synchronized (frameBuffer) {
            RawImage current = frameBuffer[acquiredIndex];
            if (current.readyToUse) {
                temp = current;
                temp.mTimeStamp = System.currentTimeMillis();
                ringIndex = acquiredIndex;
            }
        }

        if (temp == null) return null;

        // A slot that last held a frame of another size gets destroyData before reuse. A
        // non-positive stored size means the slot is not yet filled.
        if (temp.imageWidth() > 0 && temp.imageHeight() > 0 &&
                (temp.imageWidth() != nImgWidth || temp.imageHeight() != nImgHeight)) {
            temp.destroyData();
        }

        // Returning here leaves readyToUse untouched, so the slot stays available.
        if (buffer == null) return null;

        temp.m_nOrientation = nOrientation;

        try {
            // 复用已分配的 byte[]，未分配时才新建
            if (temp.m_jDataObj == null) {
                temp.m_jDataObj = new byte[buffer.length];
            }
            // If the reused array is shorter than buffer, arraycopy throws. The catch then returns
            // null, and the slot is still marked ready.
            System.arraycopy(buffer, 0, temp.m_jDataObj, 0, buffer.length);
            temp.m_nImgWidth = nImgWidth;
            temp.m_nStride = nStride;
            temp.m_nImgHeight = nImgHeight;
            temp.m_nOrientation = nOrientation;
            temp.mMirror = mMirror;
            return temp;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 将 NV21 数据编码为 JPEG，超过目标宽度时再缩小重新压缩
     */
    public static byte[] encodeJpeg(ImageCaptureMonitor monitor, byte[] data, int width, int height) {
        Objects.requireNonNull(monitor);
        // Only NV21 data of exactly width*height*3/2 bytes is accepted: 640x480 needs 460800
        // bytes. Any other length, or any Throwable below, returns null.
        if (data == null || data.length != width * height * 3 / 2) {
            return null;
        }
        
        YuvImage yuvImage;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
            byteArrayOutputStream = new ByteArrayOutputStream();
            // With sampleSize 1 the frame is compressed once at jpegQuality. Otherwise it is first
            // compressed at quality 100, and recompressJpeg decodes it smaller and compresses it
            // again.
            int sampleSize = monitor.computeSampleSize(width, height, monitor.imageWidth, monitor.imageHeight);
            if (sampleSize == 1) {
                yuvImage.compressToJpeg(new Rect(0, 0, width, height), monitor.jpegQuality, byteArrayOutputStream);
                return byteArrayOutputStream.toByteArray();
            } else {
                yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, byteArrayOutputStream);
                byte[] jpegBytes = byteArrayOutputStream.toByteArray();
                return monitor.recompressJpeg(jpegBytes, width, height);
            }
        } catch (Throwable t) {
            return null;
        } finally {
            j.b(byteArrayOutputStream);
        }
    }

    /**
     * Returns 1 when the origin is not wider than reqWidth, and otherwise 1 plus the whole-number
     * width ratio. With reqWidth 300: 300 gives 1, 640 gives 1 + 2 = 3, and 1280 gives 5.
     */
    public int computeSampleSize(int originWidth, int originHeight, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (originWidth > reqWidth) {
            sampleSize += originWidth / reqWidth;
        }
        return sampleSize;
    }


    /**
     * Decodes the quality-100 JPEG with inSampleSize from computeSampleSize, re-encodes it at
     * jpegQuality, then recycles the bitmap. Empty input or a decode failure leaves bitmap null,
     * so the compress call throws, the catch absorbs it and null is returned.
     */
    public byte[] recompressJpeg(byte[] originData, int originWidth, int originHeight) {
        Bitmap bitmap = null;
        byte[] result = null;
        if (originData.length != 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = computeSampleSize(originWidth, originHeight, imageWidth, imageHeight);
                bitmap = BitmapFactory.decodeByteArray(originData, 0, originData.length, options);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, byteArrayOutputStream);
            result = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * 开始新会话，生成 sessionId
     */
    public void startSession() {
        // The start time also gates shouldUpload until captureDelayMs has passed. sessionId is the
        // device UUID and this time, joined by an underscore.
        sessionStartTime = System.currentTimeMillis();
        sessionId = String.format("%s_%s", GetUUID.getInstance().getUUID(context), sessionStartTime);
    }

    /**
     * 取消配置请求并重置上传状态
     */
    public void reset() {
        // sessionId, lastUploadTime, the ring slots and the applied tuning values stay as they
        // are. Setting configLoaded to false stops onFrame uploads until a new config arrives.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
        uploadCount = 0;
        config = null;
        configLoaded = false;
    }

    public void onFrame(RawImage rawImage) {
        if (shouldUpload()) {
            RawImage frameCopy = acquireFrame(rawImage.m_jDataObj, rawImage.m_nImgWidth, rawImage.m_nImgHeight,
                    rawImage.m_nStride, rawImage.m_imageFormat, rawImage.m_nOrientation, rawImage.mMirror);
            if (frameCopy == null) return;
            // The slot is marked busy and counted before the task is queued, and FrameUploadTask
            // marks it ready again.
            frameCopy.readyToUse = false;
            uploadCount++;

            Jarvis.obtainExecutor().execute(new FrameUploadTask(this, frameCopy, ""));
        }
    }

    /**
     * Unlike onFrame, this is not gated by shouldUpload and not counted in uploadCount. A null
     * rawImage sends only metadata with empty content. A non-null meta is serialized to JSON with
     * Gson, and a null meta gives an empty string.
     */
    public void uploadFrame(RawImage rawImage, Object meta) {
        RawImage frameCopy = null;
        if (rawImage != null) {
            frameCopy = acquireFrame(rawImage.m_jDataObj, rawImage.m_nImgWidth, rawImage.m_nImgHeight,
                    rawImage.m_nStride, rawImage.m_imageFormat, rawImage.m_nOrientation, rawImage.mMirror);
            if (frameCopy == null) return;
            frameCopy.readyToUse = false;
        }

        String metaStr = "";
        if (meta != null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            metaStr = gson.toJson(meta);
        }
        final RawImage frameToUpload = frameCopy;
        final String metaJson = metaStr;
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ImageSaveRequest request = new ImageSaveRequest();
                request.setProject_id(projectId);
                request.setGroup_id(groupId);
                request.setMeta(metaJson);
                request.setSession_id(sessionId);

                if (frameToUpload != null) {
                    byte[] imageBytes = encodeJpeg(ImageCaptureMonitor.this,
                            frameToUpload.m_jDataObj, frameToUpload.m_nImgWidth, frameToUpload.m_nImgHeight);
                    // The slot is freed right after encoding because the later steps use only
                    // imageBytes.
                    frameToUpload.readyToUse = true;
                    if (imageBytes == null) return;

                    try {
                        String base64 = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                        request.setContent(base64);
                    } catch (OutOfMemoryError e) {
                        return;
                    }
                } else {
                    request.setContent("");
                }

                // The result is not stored, and errors are dropped.
                uploadService.saveImage(request)
                        .subscribe(new Observer<ImageResult>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {}

                            @Override
                            public void onNext(ImageResult result) {
                                result.getMessage();
                            }
                        });

                if (frameToUpload != null) {
                    frameToUpload.readyToUse = true;
                }
            }
        });
    }

    /**
     * 判断当前帧是否需要上报：配置已加载、开启上传、已过采集延迟、未达最大帧数且满足上报间隔
     */
    private boolean shouldUpload() {
        // If startSession was never called, sessionStartTime is 0, so the delay check passes.
        if (!configLoaded || !uploadEnabled || ((System.currentTimeMillis() - sessionStartTime) < captureDelayMs)
                || (uploadCount >= maxFrames)) {
            return false;
        }
        // The first accepted frame only records the time. Later frames need minIntervalMs since
        // the last accepted one: with 2000 ms and the last at 10000, a frame at 11500 is refused,
        // and one at 12000 is accepted and becomes the new mark.
        if (lastUploadTime == 0) {
            lastUploadTime = System.currentTimeMillis();
            return true;
        }
        if (System.currentTimeMillis() - lastUploadTime < minIntervalMs) {
            return false;
        }
        lastUploadTime = System.currentTimeMillis();
        return true;
    }
}
