/*
 * Performs the same deferred remote-device lookup, keyed by a raw byte-array address; the array is
 * held by reference, so later changes to it affect call().
 */
package com.meituan.android.privacy.proxy;

public final class GetRemoteDeviceByBytesCallable implements ProxyCallable {
    public final BluetoothWrapper wrapper;
    public final byte[] address;

    @Override
    public final Object call() {
        return wrapper.adapter.getRemoteDevice(address);
    }

    public GetRemoteDeviceByBytesCallable(BluetoothWrapper wrapper, byte[] address) {
        this.wrapper = wrapper;
        this.address = address;
    }
}
