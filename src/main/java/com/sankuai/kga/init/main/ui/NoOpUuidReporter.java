/*
 * UUIDEventLogProvider whose methods all ignore their input; LocateTask installs it through
 * GetUUID.init.
 */
package com.sankuai.kga.init.main.ui;

import com.meituan.uuid.UUIDEventLogProvider;

public final class NoOpUuidReporter implements UUIDEventLogProvider {

    @Override
    public void commonInfoReport(String s) {

    }

    @Override
    public void throwableReport(Throwable throwable) {

    }

    @Override
    public void getUUIDReturnReport(String s) {

    }
}
