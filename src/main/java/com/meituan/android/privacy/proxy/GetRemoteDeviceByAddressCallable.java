/*
 * Holds a wrapper and a string address so that call() can later look up the remote Bluetooth
 * device through the wrapper's adapter.
 */
package com.meituan.android.privacy.proxy;

public final class GetRemoteDeviceByAddressCallable implements ProxyCallable {
    public final BluetoothWrapper wrapper;
    public final String address;

    @Override
    public final Object call() {
        return wrapper.adapter.getRemoteDevice(address);
    }

    public GetRemoteDeviceByAddressCallable(BluetoothWrapper wrapper, String address) {
        this.wrapper = wrapper;
        this.address = address;
    }
}
