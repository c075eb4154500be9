/*
 * Action that asks the wrapper's Bluetooth adapter for a profile proxy, for the given profile
 * constant, in context, with listener as the callback.
 */
package com.meituan.android.privacy.proxy;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

/**
 * description： 蓝牙接入类
 */
public final class ProfileProxyCallable implements PrivacyInvoker.Action {

    public final BluetoothWrapper bluetoothHolder;
    public final Context context;
    public final BluetoothProfile.ServiceListener listener;
    public final int profile;

    public ProfileProxyCallable(BluetoothWrapper bluetoothHolder,
                                Context context,
                                BluetoothProfile.ServiceListener listener,
                                int profile) {
        this.bluetoothHolder = bluetoothHolder;
        this.context = context;
        this.listener = listener;
        this.profile = profile;
    }

    @Override
    public final Object call() {
        // The boolean from getProfileProxy is boxed as the result; the proxy object itself arrives
        // later through listener, not as this return value.
        return bluetoothHolder.adapter.getProfileProxy(context, listener, profile);
    }
}
