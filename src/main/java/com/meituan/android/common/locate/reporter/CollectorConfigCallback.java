/*
 * Receives a pushed collector config string, stores it through
 * LocatePreferences.updateCollectorConfig, and then calls onCollectorConfigChanged on each
 * listener in LocatePreferences.collectorListeners. Any Throwable from the update or from a
 * listener is caught and only logged, so one failing listener stops the loop and the listeners
 * after it are not called.
 */
package com.meituan.android.common.locate.reporter;

import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.mapfoundation.cloudcontrol.CloudConfigListener;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CollectorConfigCallback  implements CloudConfigListener{
    @Override
    public final void cloudConfig(String s) {

        try {
            LogUtils.log("ConfigCenter collector config "+s);
            CopyOnWriteArrayList<LocatePreferences.CollectorConfigListener> listenerList = LocatePreferences.collectorListeners;
            LogUtils.log("ConfigCenter collector listenerList is "+listenerList.size());

            LocatePreferences.updateCollectorConfig(s);
            if (listenerList.size() > 0) {
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // while the loop runs do not affect this pass.
                for (LocatePreferences.CollectorConfigListener listener : listenerList) {
                    LogUtils.log("ConfigCenter  collector listener is "+listener.getClass().toString());
                    listener.onCollectorConfigChanged();
                }
            }

        } catch (Throwable e) {
            LogUtils.log("collectCallback onChange method exception: " + e.getMessage());
        }
    }

}
