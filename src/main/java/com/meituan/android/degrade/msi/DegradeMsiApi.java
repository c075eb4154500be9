/*
 * Exposes device resource status to MSI callers in three ways: an async query that reports through
 * success or error callbacks, a sync query that returns the status or null, and a change
 * subscription. onDeviceResourceChangeWithInner saves the caller's context and registers a
 * load-level listener on the resource watermark. The static dispatcher then converts each
 * watermark result and pushes it through that saved context as the onDegradeDeviceResourceChange
 * event. The msiCustomContext and listenerRegistered fields are the shared state, and dispatch
 * does nothing until the subscription method has stored a context. Every method first asks
 * PatchProxy whether a replacement exists and hands the call off if so.
 */
package com.meituan.android.degrade.msi;

import com.meituan.android.degrade.utils.DeviceResourceUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.metrics.ResourceWatermark;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DegradeMsiApi implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Context saved by onDeviceResourceChangeWithInner, which the dispatcher uses to send change
     * events; events are dropped while it is null. Each later call to that method replaces it, so
     * events go to the most recently stored context.
     */
    public MsiCustomContext msiCustomContext;

    /**
     * Set when the first registration attempt starts; volatile so a write on one thread is seen by
     * readers on other threads.
     */
    public volatile boolean listenerRegistered;

    static {
        PaladinReporter.reportId(-6225595719654540292L);
    }

    public DegradeMsiApi() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DegradeMsiApi.changeQuickRedirect;
        // If PatchProxy reports a replacement for this call, the call is handed to it and the rest
        // of the body is skipped; every method here opens with the same check.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8297721)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8297721);
            return;
        }
        listenerRegistered = false;
    }

    /*
     获取硬件资源状态
     */
    @MsiApiMethod(name = "getDeviceResourceStatus", response = DeviceResourceStatus.class)
    public void getDeviceResourceStatus(MsiCustomContext context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = DegradeMsiApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12240204)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12240204);
            return;
        }
        try {
            // An exception from the query or from the success callback lands in the catch below
            // and is reported as error 20001 with an empty error info.
            DeviceResourceStatus deviceResourceStatus = DeviceResourceUtils.queryDeviceResourceStatus();
            if (com.meituan.android.degrade.utils.DegradeLogger.debugEnabled) {
                com.meituan.android.degrade.utils.DegradeLogger.log(this.getClass().getSimpleName(),
                        "msi getDeviceResourceStatus onSuccess");
            }
            context.onSuccess(deviceResourceStatus);
        } catch (Exception e) {
            if (com.meituan.android.degrade.utils.DegradeLogger.debugEnabled) {
                com.meituan.android.degrade.utils.DegradeLogger.log(this.getClass().getSimpleName(),
                        "msi getDeviceResourceStatus onError,%s", e.getMessage());
            }
            context.onError(20001,
                    e.getMessage(),
                    new DegradeMsiApiErrorInfo());
        }
    }

     /*
    硬件资源变化回调函数申明
     */
    @MsiApiMethod(
            name = "onDegradeDeviceResourceChange",
            response = DeviceResourceStatus.class,
            isCallback = true
    )
    public void onDeviceResourceChange(MsiContext context) {
    }

    /*
    注册硬件资源变化回调函数时的标志
     */
    @MsiApiMethod(
            name = "onDeviceResourceChangeWithInner",
            response = DeviceResourceStatus.class
    )
    public DeviceResourceStatus onDeviceResourceChangeWithInner(MsiCustomContext msiCustomContext) {
        Object[] args = {msiCustomContext};
        ChangeQuickRedirect changeQuickRedirect = DegradeMsiApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14241899)) {
            return (DeviceResourceStatus) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14241899);
        }
        // The context is stored before registering, so a change raised right after registration
        // already has a target. The null return gives the caller no initial status.
        this.msiCustomContext = msiCustomContext;
        registerListener();
        return null;
    }

    /*
    同步获取硬件资源
     */
    @MsiApiMethod(name = "getDeviceResourceStatusSync", response = DeviceResourceStatus.class)
    public DeviceResourceStatus getDeviceResourceStatusSync(MsiCustomContext context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = DegradeMsiApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4284254)) {
            return (DeviceResourceStatus) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4284254);
        }
        // Unlike the async query, a failure here yields null instead of an error callback, so
        // callers must treat null as an unknown status.
        try {
            if (com.meituan.android.degrade.utils.DegradeLogger.debugEnabled) {
                com.meituan.android.degrade.utils.DegradeLogger.log(this.getClass().getSimpleName(), "msi getDeviceResourceStatusSync");
            }
            return DeviceResourceUtils.queryDeviceResourceStatus();
        } catch (Exception e) {
            if (com.meituan.android.degrade.utils.DegradeLogger.debugEnabled) {
                com.meituan.android.degrade.utils.DegradeLogger.log(this.getClass().getSimpleName(),
                        "msi getDeviceResourceStatusSync onError,%s", e.getMessage());
            }
            return null;
        }
    }

    /*
    调用注册函数注册硬件资源变化监听，只注册一次
     */
    private void registerListener() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DegradeMsiApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3735508)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3735508);
            return;
        }
        // The flag is set before the watermark is looked up, so after the first call, later calls
        // return here even if the watermark was null and no listener was attached.
        if (listenerRegistered) {
            return;
        }
        listenerRegistered = true;
        ResourceWatermark resourceWatermark = DeviceResourceUtils.getResourceWatermark();
        if (resourceWatermark == null) {
            return;
        }
        // The listener is given this instance as its argument, and the watermark decides when it
        // fires.
        resourceWatermark.registerLoadLevelChangeListener(new DeviceResourceChangeListener(this));
    }

 /*
    事件分发函数
     */
public static void dispatchDeviceResourceChangeEvent(DegradeMsiApi degradeMsiApi, ResourceWatermark.WatermarkResult levelChange) {
        // Only levelChange goes into the patch arguments; the instance is passed as the patch
        // target, in the place that this takes for an instance method.
        Object[] args = {levelChange};
        ChangeQuickRedirect changeQuickRedirect = DegradeMsiApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, degradeMsiApi, changeQuickRedirect, 13386769)) {
            PatchProxy.accessDispatch(args, degradeMsiApi, changeQuickRedirect, 13386769);
            return;
        }
        // Changes that arrive before onDeviceResourceChangeWithInner has stored a context are
        // dropped, not queued.
        if (degradeMsiApi.msiCustomContext == null) {
            if (com.meituan.android.degrade.utils.DegradeLogger.debugEnabled) {
                com.meituan.android.degrade.utils.DegradeLogger.log(degradeMsiApi.getClass().getSimpleName(), "dispatchDeviceResourceChangeEvent msiCustomContext is null");
            }
            return;
        }

        // A null conversion result skips dispatch, so no event is sent without a payload.
        DeviceResourceStatus deviceResourceStatus = DeviceResourceUtils.toDeviceResourceStatus(levelChange);
        if (deviceResourceStatus == null) {
            if (com.meituan.android.degrade.utils.DegradeLogger.debugEnabled) {
                com.meituan.android.degrade.utils.DegradeLogger.log(degradeMsiApi.getClass().getSimpleName(),
                        "dispatchDeviceResourceChangeEvent deviceResourceStatus is null");
            }
            return;
        }
        // The event name matches the callback that onDeviceResourceChange declares with isCallback
        // set.
        degradeMsiApi.msiCustomContext.dispatchEvent("onDegradeDeviceResourceChange", deviceResourceStatus);
        if (com.meituan.android.degrade.utils.DegradeLogger.debugEnabled) {
            com.meituan.android.degrade.utils.DegradeLogger.log(degradeMsiApi.getClass().getSimpleName(), "dispatchDeviceResourceChangeEvent success, data:" +
                    "%s", deviceResourceStatus);
        }
    }
}
