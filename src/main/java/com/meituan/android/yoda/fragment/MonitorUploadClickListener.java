/*
 * Handles a close click on a dialog fragment. If the remote config allows it, or no config is
 * loaded, the listener stops sensor collection and packs the latest accelerometer and gyroscope
 * samples into a JSON-shaped string. It then logs that string with the dialog's request code as a
 * click event on the statistics channel. Collection is stopped before the sample lists are read.
 * In every case the dialog then finishes with its request code.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.yoda.horn.YodaHornConfig;
import com.meituan.android.yoda.horn.YodaHornManager;
import com.meituan.android.yoda.model.behavior.tool.BioProbeSensorCollector;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MonitorUploadClickListener implements View.OnClickListener {
    public final YodaKNBDialogFragment dialogFragment;

    public MonitorUploadClickListener(YodaKNBDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View v) {
        YodaHornManager hornManager = YodaHornManager.getInstance();
        boolean monitorUploadEnable;
        // The shared config is read while holding the manager's monitor. A missing config counts
        // as enabled, so uploads go ahead until a loaded config turns them off.
        synchronized (hornManager) {
            YodaHornConfig hornConfig = hornManager.hornConfig;
            if (hornConfig != null) {
                monitorUploadEnable = hornConfig.monitorUploadEnable;
            } else {
                monitorUploadEnable = true;
            }
        }
        if (monitorUploadEnable) {
            BioProbeSensorCollector.getInstance().stopCollecting();
            BioProbeSensorCollector collector = BioProbeSensorCollector.getInstance();
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = BioProbeSensorCollector.changeQuickRedirect;
            String bioProbeSensorInfo;
            // An installed Robust patch takes over building the sensor info
            if (PatchProxy.isSupport(args, collector, changeQuickRedirect, 7016538)) {
                bioProbeSensorInfo = (String) PatchProxy.accessDispatch(args, collector, changeQuickRedirect, 7016538);
            } else {
                YodaLogger.log(BioProbeSensorCollector.TAG, "getBioProbeSensorInfoWhenClosing", true);
                if (collector.accelerometerData.size() == 0 && collector.gyroscopeData.size() == 0) {
                    // If neither sensor has any samples, the report carries an empty string rather
                    // than two empty arrays.
                    bioProbeSensorInfo = "";
                } else {
                    // Only the latest 100 samples of each sensor are sent
                    ArrayList accelerometerData = collector.accelerometerData;
                    // The start index is clamped at 0. With 250 samples the view covers indexes
                    // 150 to 249; with 40 samples it covers all 40. subList returns a view backed
                    // by the collector's own list, not a copy.
                    List accList = accelerometerData.subList(accelerometerData.size() - 100 >= 0 ? collector.accelerometerData.size() - 100 : 0, collector.accelerometerData.size());
                    // The first kept record's lastTimestamp is overwritten with its own timestamp.
                    // This changes the collector's record itself, through the view.
                    if (accList != null && accList.size() > 0) {
                        ((BioProbeSensorCollector.SensorRecord) accList.get(0)).lastTimestamp = ((BioProbeSensorCollector.SensorRecord) accList.get(0)).timestamp;
                    }
                    ArrayList gyroscopeData = collector.gyroscopeData;
                    // The gyroscope gets the same clamped 100-sample window. It can be empty while
                    // accelerometer data exists, and then it renders as [].
                    List gyrList = gyroscopeData.subList(gyroscopeData.size() - 100 >= 0 ? collector.gyroscopeData.size() - 100 : 0, collector.gyroscopeData.size());
                    if (gyrList != null && gyrList.size() > 0) {
                        ((BioProbeSensorCollector.SensorRecord) gyrList.get(0)).lastTimestamp = ((BioProbeSensorCollector.SensorRecord) gyrList.get(0)).timestamp;
                    }
                    // The result has the shape {"acc":[...],"gyr":[...]}, with each element
                    // rendered by the record's toString.
                    bioProbeSensorInfo = new StringBuilder("{\"acc\":").append(accList.toString()).append(",\"gyr\":")
                            .append(gyrList.toString()).append("}").toString();
                }
            }
            Map<String, Object> map = new HashMap<>();
            // The request code and the sensor string are the event's only custom fields.
            map.put("requestCode", dialogFragment.requestCode);
            map.put("pageBio", bioProbeSensorInfo);
            Statistics.getChannel("techportal").writeModelClick(dialogFragment.getPageInfoKey(), "b_techportal_byumvu6q_mc", map, "c_techportal_s7sb07hc");
        }
        // This runs whether or not the upload happened, so every click closes the dialog with its
        // request code.
        dialogFragment.finishWithResult(dialogFragment.requestCode);
    }
}
