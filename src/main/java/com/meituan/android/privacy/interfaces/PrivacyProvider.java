/*
 * Each method returns a wrapper around one system service or device. Most take a business id (bid)
 * naming the caller and a Context. Some take a PrivacyCallback or the parameters to open a device
 * with.
 */
package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.hardware.Camera;

/**
 * Source of the guarded system-service wrappers; an app may register its own through
 * ProviderLocator, else PrivacyProviderImpl builds the defaults.
 */
public interface PrivacyProvider {
    ContentResolverWrapper getContentResolver(Context context, String bid);

    /**
     * Takes the Camera object itself, unlike getCameraWithId and getDefaultCamera, which take a
     * camera id or nothing.
     */
    CameraWrapper openCamera(String bid, Camera camera);

    DeviceInfo getDeviceInfo();

    CellInfo getCellInfo();

    Clipboard getClipboard(Context context, String bid);

    /**
     * No bid here, as with getDeviceInfo, getCellInfo and both calendar methods.
     */
    Vibrator getVibrator(Context context);

    MtActivityManager getActivityManager(Context context, String bid);

    MediaRecorderWrapper getMediaRecorder(String bid);

    MtNetworkInfo getNetworkInfo(Context context, String bid);

    TelephonyInfo getTelephonyInfo(Context context, String bid);

    /**
     * Parameters follow the AudioRecord constructor order: source, sample rate in Hz, channel
     * config, format and buffer size in bytes.
     */
    AudioRecorder getAudioRecord(String bid, int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes);

    MtWifiManager getWifiManager(Context context, String bid);

    StorageProvider getStorageProvider(Context context, String bid);

    SensorWrapper getSensorWrapper(String bid);

    MtBluetoothAdapter getBluetoothAdapter(String bid);

    /**
     * The callback variants differ from getClipboard and getCalendarProvider only by the
     * PrivacyCallback argument.
     */
    Clipboard getClipboardWithCallback(Context context, String bid, PrivacyCallback callback);

    CalendarProvider getCalendarProviderWithCallback(Context context, PrivacyCallback callback);

    ContactsProvider getSmsInfo(Context context, String bid);

    CameraWrapper getCameraWithId(String bid, int cameraId);

    CalendarProvider getCalendarProvider(Context context);

    MtSensorManager getSensorManager(Context context, String bid);

    MtPackageManager getPackageManager(Context context, String bid);

    LocationManagerWrapper getLocationManager(Context context, String bid);

    CameraWrapper getDefaultCamera(String bid);

    MtTelephonyManager getTelephonyManager(Context context, String bid);
}
