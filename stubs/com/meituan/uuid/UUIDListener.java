// Small working replacement for the device-UUID SDK (outside SDK): result callback.
package com.meituan.uuid;

import android.content.Context;

public interface UUIDListener {
    void notify(Context context, String uuid);
}
