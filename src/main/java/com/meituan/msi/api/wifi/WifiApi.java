/*
 * Exposes five Wi-Fi calls, and each one forwards to a single MSIWifiImplement held by this
 * WifiApi instance. None of the methods holds logic of its own beyond fetching that delegate.
 */
package com.meituan.msi.api.wifi;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

/**
 * Wi-Fi APIs of a container, run by its MSIWifiImplement (created on first use with the
 * container's event dispatcher).
 */
public class WifiApi implements IMsiApi {
    private MSIWifiImplement implement;

    /**
     * Creates the delegate lazily under the instance lock, so concurrent first calls still build
     * only one. The event dispatcher of whichever context arrives first is kept for every later
     * call.
     */
    private synchronized MSIWifiImplement implement(MsiContext context) {
        if (implement == null) {
            implement = new MSIWifiImplement(context.getEventDispatcher());
        }
        return implement;
    }

    @MsiApiMethod(name = "startWifi")
    public void startWifi(MsiContext context) {
        // A missing ContainerInfo yields a null appId instead of a NullPointerException.
        String appId = context.getContainerInfo() == null ? null : context.getContainerInfo().containerId;
        implement(context).startWifi(appId, context);
    }

    @MsiApiMethod(name = "stopWifi")
    public void stopWifi(MsiContext context) {
        implement(context).stopWifi(context);
    }

    @MsiApiMethod(name = "connectWifi", request = WifiParam.class, onUiThread = true)
    public void connectWifi(WifiParam param, MsiContext context) {
        implement(context).connect(param, context);
    }

    @MsiApiMethod(name = "getConnectedWifi", response = WifiInfoEvent.class)
    public void getConnectedWifi(MsiContext context) {
        implement(context).getConnectedWifi(context);
    }

    @MsiApiMethod(name = "getWifiList")
    public void getWifiList(MsiContext context) {
        implement(context).getWifiList(context);
    }
}
