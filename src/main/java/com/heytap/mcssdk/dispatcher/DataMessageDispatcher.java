/*
 * Posts a DataMessageTask to the main-thread handler for messages of type 4103, carrying the
 * callback service, context and message. When the service is null, the message is dropped.
 */
package com.heytap.mcssdk.dispatcher;

import android.content.Context;

import com.heytap.mcssdk.utils.ThreadHelper;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

public final class DataMessageDispatcher implements MessageDispatcher {
    @Override
    public final void dispatch(Context context, BaseMode mode, IDataMessageCallBackService service) {
        if (mode.getType() == 4103) {
            DataMessage message = (DataMessage)mode;
            if (service != null) {
                DataMessageTask task = new DataMessageTask(service, context, message);
                ThreadHelper.mainHandler.post(task);
            }

        }
    }
}
