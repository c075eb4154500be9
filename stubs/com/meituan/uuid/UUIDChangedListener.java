// Small working replacement for the device-UUID SDK (outside SDK): change callback.
package com.meituan.uuid;

public interface UUIDChangedListener {
    void notifyChanged(String newUUID, String oldUUID);
}
