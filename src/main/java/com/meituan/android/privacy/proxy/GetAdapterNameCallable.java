/*
 * Defers reading the local Bluetooth adapter's name until call(), which reads it through the
 * wrapper's adapter each time.
 */
package com.meituan.android.privacy.proxy;

public final class GetAdapterNameCallable implements ProxyCallable {
    public final BluetoothWrapper wrapper;

    @Override
    public final Object call() {
        return wrapper.adapter.getName();
    }

    public GetAdapterNameCallable(BluetoothWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
