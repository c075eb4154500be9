/*
 * Discards the delivered UUID, for requests whose result the caller does not wait on.
 */
package com.meituan.android.common.horn2;

import com.meituan.android.common.horn.extra.uuid.UuidCallback;

public final class NoopUuidCallback implements UuidCallback {
    @Override
    public final void onUuid(String uuid) {
        // do nothing
    }
}
