/*
 * Records one fix's latitude and longitude in PrivacyMonitor's history recorder, or does nothing
 * when none is set; any Throwable, such as from a null location, is printed and swallowed.
 */
package com.meituan.android.privacy.locate.proxy;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.histories.HistoryRecorder;
import com.meituan.android.privacy.interfaces.monitor.PrivacyMonitor;

public final class LocationReportTask implements Runnable {
    public final MtLocation location;

    public LocationReportTask(MtLocation mtLocation) {
        this.location = mtLocation;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            HistoryRecorder historyRecorder = PrivacyMonitor.historyRecorder;
            if (historyRecorder != null) {
                historyRecorder.recordLocation(this.location.getLatitude(), this.location.getLongitude());
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
