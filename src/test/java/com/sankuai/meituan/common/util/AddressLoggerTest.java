/*
 * Calls AddressLogger.logAddressChange twice and checks Logan's queue each time. The first call
 * runs with the met_address_channel switch unset, the second with log_update_enable set true. Both
 * storage and logEnabled are reset to null before each call, so the logger reads the switch again
 * instead of reusing a value from before.
 */
package com.sankuai.meituan.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dianping.networklog.LogEntry;
import com.dianping.networklog.Logan;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A city change goes to Logan only while the "met_address_channel" switch is on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressLoggerTest {

    @Test
    public void cityChangeIsLoggedOnlyWhenEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.context = app;
        // The queue is static, so it is cleared first to keep entries from other tests out of the
        // counts.
        Logan.queue.clear();
        AddressLogger.storage = null;
        AddressLogger.logEnabled = null;
        AddressLogger.logAddressChange("Shanghai");
        // With the switch unset, nothing is queued.
        assertEquals(0, Logan.queue.size());

        AddressLogger.storage = null;
        AddressLogger.logEnabled = null;
        // The switch is written after the reset and before the call, so that call reads true.
        CIPStorageCenter.instance(app, "met_address_channel").setBoolean("log_update_enable", true);
        AddressLogger.logAddressChange("Beijing");
        LogEntry entry = Logan.queue.poll();
        // The log line is a fixed prefix followed by the city, so Beijing gives
        // PFAC_address-center_city->Beijing.
        assertEquals("PFAC_address-center_city->Beijing", entry.writeAction.log);
    }
}
