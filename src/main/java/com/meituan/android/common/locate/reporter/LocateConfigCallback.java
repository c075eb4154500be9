/*
 * Handles pushed locate config. It stores the string through LocatePreferences.updateLocateConfig
 * with the context from AppContext, then calls onLocateConfigChanged on each listener in
 * collectorListeners, which is the same list the collector callback notifies. A Throwable from the
 * update or from a listener is caught and logged, and any listeners not yet called are skipped.
 */
package com.meituan.android.common.locate.reporter;

import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.mapfoundation.cloudcontrol.CloudConfigListener;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LocateConfigCallback implements CloudConfigListener {
    @Override
    public final void cloudConfig(String s) {

        try {
            LogUtils.log("ConfigCenter  locate config "+s);
            CopyOnWriteArrayList<LocatePreferences.CollectorConfigListener> listenerList = LocatePreferences.collectorListeners;
            LogUtils.log("ConfigCenter  locate listenerList is "+listenerList.size());
            LocatePreferences.updateLocateConfig(AppContext.getContext(),s);
            if (listenerList.size() > 0) {
                for (LocatePreferences.CollectorConfigListener listener : listenerList) {
                    listener.onLocateConfigChanged();
                }
            }
        } catch (Throwable e) {
            LogUtils.log("locateCallback onChange method exception: " + e.getMessage());
        }
    }
}
