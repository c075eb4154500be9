/*
 * Hands out wrappers for device features, such as content access, camera, clipboard, location,
 * telephony, sensors, audio recording and Wi-Fi, through a lazily created singleton. Every factory
 * method first asks PatchProxy whether a redirect takes the call and, if so, returns the
 * dispatched value instead of running its body. Otherwise it fetches ProviderLocator.getProvider()
 * and forwards the call to a registered provider; when none is registered, it builds a fresh
 * default object from the def and proxy packages. Default objects are never cached, so two calls
 * return two distinct wrappers. Apart from the singleton and the static redirect field, the class
 * keeps no state.
 */
package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.privacy.aop.AopHelper;
import com.meituan.android.privacy.interfaces.def.DefaultActivityManager;
import com.meituan.android.privacy.interfaces.def.DefaultAudioRecord;
import com.meituan.android.privacy.interfaces.def.DefaultCalendarProvider;
import com.meituan.android.privacy.interfaces.def.DefaultCellInfo;
import com.meituan.android.privacy.interfaces.def.DefaultBluetoothAdapter;
import com.meituan.android.privacy.interfaces.def.DefaultContentResolver;
import com.meituan.android.privacy.interfaces.def.DefaultDeviceInfo;
import com.meituan.android.privacy.interfaces.def.DefaultLocationManager;
import com.meituan.android.privacy.interfaces.def.DefaultMediaRecorder;
import com.meituan.android.privacy.interfaces.def.DefaultNetworkInfo;
import com.meituan.android.privacy.interfaces.def.DefaultPackageManager;
import com.meituan.android.privacy.interfaces.def.DefaultSensorManager;
import com.meituan.android.privacy.interfaces.def.DefaultSensorWrapper;
import com.meituan.android.privacy.interfaces.def.DefaultStorageProvider;
import com.meituan.android.privacy.interfaces.def.DefaultTelephonyInfo;
import com.meituan.android.privacy.interfaces.def.DefaultTelephonyManager;
import com.meituan.android.privacy.interfaces.def.DefaultVibrator;
import com.meituan.android.privacy.interfaces.def.DefaultWifiManager;
import com.meituan.android.privacy.proxy.CameraProxy;
import com.meituan.android.privacy.proxy.CameraServiceChecker;
import com.meituan.android.privacy.proxy.ClipboardManagerProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Delegates to the registered provider when one is present and falls back to the default implementations otherwise.
 */
public final class PrivacyProviderImpl implements PrivacyProvider {

    /**
     * Created at most once by getInstance; it is volatile so a thread that reads it non-null
     * outside the lock also sees a fully built object. The constructor stays public, so other
     * instances can still be created directly.
     */
    public static volatile PrivacyProviderImpl instance;
    /**
     * Each method copies this into a local once, so isSupport and accessDispatch see the same
     * redirect even if the field is reassigned between them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once at class load, before the constructor or any static method.
        PaladinReporter.reportId(6876748032478663902L);
    }

    /**
     * A patched construction runs the dispatch in place of AopHelper.check; otherwise the check
     * runs for every new instance, including the one getInstance builds.
     */
    public PrivacyProviderImpl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2811843)) {
            PatchProxy.accessDispatch(args, this, redirect, 2811843);
        } else {
            boolean checked = AopHelper.check(this).passed;
        }
    }

    /**
     * Double-checked locking: the unlocked read keeps the usual path lock-free, and the second
     * null test under the class lock stops two threads that both saw null from creating two
     * instances. The method is static, so null is passed as the patch target.
     */
    public static PrivacyProviderImpl getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7730108)) {
            // A patched call returns its dispatched value without creating or storing instance.
            return (PrivacyProviderImpl) PatchProxy.accessDispatch(args, null, redirect, 7730108);
        }
        if (instance == null) {
            synchronized (PrivacyProviderImpl.class) {
                if (instance == null) {
                    instance = new PrivacyProviderImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Nullable only through a patch or a provider: the default path always returns a new
     * DefaultContentResolver built from context and bid.
     */
    @Nullable
    @Override
    public final ContentResolverWrapper getContentResolver(Context context, String bid) {
        Object[] args = {context, bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1514094)) {
            return (ContentResolverWrapper) PatchProxy.accessDispatch(args, this, redirect, 1514094);
        }
        // Looked up on each call rather than stored, so a provider registered or removed later
        // affects the next call; this method and every factory below pass their own arguments to
        // it unchanged.
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) return provider.getContentResolver(context, bid);
        return new DefaultContentResolver(context, bid);
    }

    /**
     * Unlike getCameraWithId and getDefaultCamera, the default path here calls no open method on
     * CameraProxy.
     */
    @Override
    public final CameraWrapper openCamera(String bid, Camera camera) {
        Object[] args = {bid, camera};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1898931)) {
            return (CameraWrapper) PatchProxy.accessDispatch(args, this, redirect, 1898931);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) return provider.openCamera(bid, camera);
        // The default does not open a camera. It only wraps the Camera the caller already holds,
        // and bid is the token of its permission check.
        CameraProxy defaultCameraWrapper = new CameraProxy(bid);
        defaultCameraWrapper.setCamera(camera);
        return defaultCameraWrapper;
    }

    /**
     * Takes no context or bid, so neither the provider nor DefaultDeviceInfo is told who is
     * asking; each call returns a new default.
     */
    @Override
    public final DeviceInfo getDeviceInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4250866)) {
            return (DeviceInfo) PatchProxy.accessDispatch(args, this, redirect, 4250866);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) return provider.getDeviceInfo();
        return new DefaultDeviceInfo();
    }

    /**
     * Same shape as getDeviceInfo: no arguments, the provider first, otherwise a new
     * DefaultCellInfo.
     */
    @Override
    public final CellInfo getCellInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14972440)) {
            return (CellInfo) PatchProxy.accessDispatch(args, this, redirect, 14972440);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getCellInfo();
        }
        return new DefaultCellInfo();
    }

    /**
     * The default ClipboardManagerProxy is built with context and null as its second argument;
     * only a registered provider is handed bid.
     */
    @Override
    public final Clipboard getClipboard(Context context, String bid) {
        Object[] args = {context, bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15988720)) {
            return (Clipboard) PatchProxy.accessDispatch(args, this, redirect, 15988720);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getClipboard(context, bid);
        }
        return new ClipboardManagerProxy(context, null);
    }

    /**
     * Takes only a context, so there is no bid for the provider or DefaultVibrator.
     */
    @Override
    public final Vibrator getVibrator(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10147995)) {
            return (Vibrator) PatchProxy.accessDispatch(args, this, redirect, 10147995);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getVibrator(context);
        }
        return new DefaultVibrator(context);
    }

    /**
     * The provider and DefaultActivityManager both receive context and bid.
     */
    @Override
    public final MtActivityManager getActivityManager(Context context, String bid) {
        Object[] args = {context, bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4224397)) {
            return (MtActivityManager) PatchProxy.accessDispatch(args, this, redirect, 4224397);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getActivityManager(context, bid);
        }
        return new DefaultActivityManager(context, bid);
    }

    /**
     * A registered provider gets bid; DefaultMediaRecorder is built with no arguments.
     */
    @Override
    public final MediaRecorderWrapper getMediaRecorder(String bid) {
        Object[] args = {bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15436133)) {
            return (MediaRecorderWrapper) PatchProxy.accessDispatch(args, this, redirect, 15436133);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getMediaRecorder(bid);
        }
        return new DefaultMediaRecorder();
    }

    /**
     * Nullable only through a patch or a provider; the default path always yields a new
     * DefaultNetworkInfo.
     */
    @Nullable
    @Override
    public final MtNetworkInfo getNetworkInfo(Context context, String bid) {
        Object[] args = {context, bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14006147)) {
            return (MtNetworkInfo) PatchProxy.accessDispatch(args, this, redirect, 14006147);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getNetworkInfo(context, bid);
        }
        return new DefaultNetworkInfo(context, bid);
    }

    /**
     * The SDK check runs before the provider lookup, so below API 22 the result is null even when
     * a provider is registered. Example: with SDK_INT 21, 21 < LOLLIPOP_MR1 (22) holds and null is
     * returned; with 22 the check fails and the usual provider-or-default path runs.
     */
    @Nullable
    @Override
    public final TelephonyInfo getTelephonyInfo(Context context, String bid) {
        Object[] args = {context, bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4513830)) {
            return (TelephonyInfo) PatchProxy.accessDispatch(args, this, redirect, 4513830);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null;
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getTelephonyInfo(context, bid);
        }
        return new DefaultTelephonyInfo(context, bid);
    }

    /**
     * The five ints are boxed only to fill the Object[] handed to PatchProxy; the provider and the
     * default receive the primitives. Only a provider receives bid; DefaultAudioRecord gets audio
     * source, sample rate, channel config, format and buffer size in that order.
     */
    @Override
    public final AudioRecorder getAudioRecord(String bid, int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes) {
        Object[] args = {bid, new Integer(audioSource), new Integer(sampleRateInHz), new Integer(channelConfig), new Integer(audioFormat), new Integer(bufferSizeInBytes)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13546412)) {
            return (AudioRecorder) PatchProxy.accessDispatch(args, this, redirect, 13546412);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getAudioRecord(bid, audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        }
        return new DefaultAudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    }

    /**
     * Nullable only through a patch or a provider; the default is a new DefaultWifiManager on each
     * call.
     */
    @Nullable
    @Override
    public final MtWifiManager getWifiManager(Context context, String bid) {
        Object[] args = {context, bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12129381)) {
            return (MtWifiManager) PatchProxy.accessDispatch(args, this, redirect, 12129381);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getWifiManager(context, bid);
        }
        return new DefaultWifiManager(context, bid);
    }

    /**
     * Same pattern: a new DefaultStorageProvider with context and bid when no provider is
     * registered.
     */
    @Nullable
    @Override
    public final StorageProvider getStorageProvider(Context context, String bid) {
        Object[] args = {context, bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15203990)) {
            return (StorageProvider) PatchProxy.accessDispatch(args, this, redirect, 15203990);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getStorageProvider(context, bid);
        }
        return new DefaultStorageProvider(context, bid);
    }

    /**
     * Takes only bid; with no provider, DefaultSensorWrapper receives it directly.
     */
    @Nullable
    @Override
    public final SensorWrapper getSensorWrapper(String bid) {
        Object[] args = {bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6954137)) {
            return (SensorWrapper) PatchProxy.accessDispatch(args, this, redirect, 6954137);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getSensorWrapper(bid);
        }
        return new DefaultSensorWrapper(bid);
    }

    /**
     * Takes only bid; DefaultBluetoothAdapter is built from it when no provider is registered.
     */
    @Nullable
    @Override
    public final MtBluetoothAdapter getBluetoothAdapter(String bid) {
        Object[] args = {bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7372096)) {
            return (MtBluetoothAdapter) PatchProxy.accessDispatch(args, this, redirect, 7372096);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getBluetoothAdapter(bid);
        }
        return new DefaultBluetoothAdapter(bid);
    }

    /**
     * Callback variant of getClipboard: the callback reaches the provider or the three-argument
     * constructor of the default, which again gets null as its second argument.
     */
    @Override
    public final Clipboard getClipboardWithCallback(Context context, String bid, PrivacyCallback callback) {
        Object[] args = {context, bid, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6469215)) {
            return (Clipboard) PatchProxy.accessDispatch(args, this, redirect, 6469215);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getClipboardWithCallback(context, bid, callback);
        }
        return new ClipboardManagerProxy(context, null, callback);
    }

    /**
     * Takes a callback but no bid; the default uses the two-argument DefaultCalendarProvider
     * constructor, whereas getCalendarProvider uses the one-argument form.
     */
    @Override
    public final CalendarProvider getCalendarProviderWithCallback(Context context, PrivacyCallback callback) {
        Object[] args = {context, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12722247)) {
            return (CalendarProvider) PatchProxy.accessDispatch(args, this, redirect, 12722247);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getCalendarProviderWithCallback(context, callback);
        }
        return new DefaultCalendarProvider(context, callback);
    }

    /**
     * Same delegate-or-default order; the default receives both context and bid.
     */
    @Override
    public final ContactsProvider getSmsInfo(Context context, String bid) {
        Object[] args = {context, bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4051858)) {
            return (ContactsProvider) PatchProxy.accessDispatch(args, this, redirect, 4051858);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getSmsInfo(context, bid);
        }
        return new CameraServiceChecker(context, bid);
    }

    /**
     * The default opens the camera itself: a new CameraProxy for bid calls openCamera(cameraId)
     * before it is returned. cameraId is boxed only for the patch argument array.
     */
    @Override
    public final CameraWrapper getCameraWithId(String bid, int cameraId) {
        Object[] args = {bid, new Integer(cameraId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13885534)) {
            return (CameraWrapper) PatchProxy.accessDispatch(args, this, redirect, 13885534);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getCameraWithId(bid, cameraId);
        }
        CameraProxy defaultCameraWrapper = new CameraProxy(bid);
        defaultCameraWrapper.openCamera(cameraId);
        return defaultCameraWrapper;
    }

    /**
     * No bid and no callback; the one-argument DefaultCalendarProvider is created when no provider
     * is registered.
     */
    @Override
    public final CalendarProvider getCalendarProvider(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16341621)) {
            return (CalendarProvider) PatchProxy.accessDispatch(args, this, redirect, 16341621);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getCalendarProvider(context);
        }
        return new DefaultCalendarProvider(context);
    }

    /**
     * The provider receives context and bid; DefaultSensorManager is built from context alone.
     */
    @Override
    public final MtSensorManager getSensorManager(Context context, String bid) {
        Object[] args = {context, bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3045833)) {
            return (MtSensorManager) PatchProxy.accessDispatch(args, this, redirect, 3045833);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getSensorManager(context, bid);
        }
        return new DefaultSensorManager(context);
    }

    /**
     * The provider and DefaultPackageManager both receive context and bid.
     */
    @Override
    public final MtPackageManager getPackageManager(Context context, String bid) {
        Object[] args = {context, bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9583590)) {
            return (MtPackageManager) PatchProxy.accessDispatch(args, this, redirect, 9583590);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getPackageManager(context, bid);
        }
        return new DefaultPackageManager(context, bid);
    }

    /**
     * Nullable only through a patch or a provider; the default path always returns a new
     * DefaultLocationManager.
     */
    @Nullable
    @Override
    public final LocationManagerWrapper getLocationManager(Context context, String bid) {
        Object[] args = {context, bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2631996)) {
            return (LocationManagerWrapper) PatchProxy.accessDispatch(args, this, redirect, 2631996);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getLocationManager(context, bid);
        }
        return new DefaultLocationManager(context, bid);
    }

    /**
     * Like getCameraWithId but without an id: the default CameraProxy calls openDefaultCamera
     * before it is returned.
     */
    @Override
    public final CameraWrapper getDefaultCamera(String bid) {
        Object[] args = {bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12483951)) {
            return (CameraWrapper) PatchProxy.accessDispatch(args, this, redirect, 12483951);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getDefaultCamera(bid);
        }
        CameraProxy defaultCameraWrapper = new CameraProxy(bid);
        defaultCameraWrapper.openDefaultCamera();
        return defaultCameraWrapper;
    }

    /**
     * No API-level gate, unlike getTelephonyInfo; null can come only from a patch or a provider.
     */
    @Nullable
    @Override
    public final MtTelephonyManager getTelephonyManager(Context context, String bid) {
        Object[] args = {context, bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4089040)) {
            return (MtTelephonyManager) PatchProxy.accessDispatch(args, this, redirect, 4089040);
        }
        PrivacyProvider provider = ProviderLocator.getProvider();
        if (provider != null) {
            return provider.getTelephonyManager(context, bid);
        }
        return new DefaultTelephonyManager(context, bid);
    }
}
