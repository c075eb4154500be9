// Small working replacement for the device-UUID SDK (outside SDK): event log sink.
package com.meituan.uuid;

public interface UUIDEventLogProvider {
    void commonInfoReport(String info);

    void throwableReport(Throwable throwable);

    void getUUIDReturnReport(String uuid);
}
