/*
 * Holds a service, a context and a data message so that one processMessage call can be handed to a
 * handler or executor and made later. The fields are final, so each task delivers exactly one
 * message.
 */
package com.heytap.mcssdk.dispatcher;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;

/** Hands one data message to the app's service (run on the main thread). */
public final class DataMessageTask implements Runnable {
    public final IDataMessageCallBackService service;
    public final Context context;
    public final DataMessage message;

    public DataMessageTask(IDataMessageCallBackService service, Context context, DataMessage message) {
        this.service = service;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        service.processMessage(context, message);
    }
}
