package com.heytap.mcssdk.dispatcher;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

/**
 * Hands a message of the push service on; each dispatcher takes the kind of message it serves.
 */
public interface MessageDispatcher {
    void dispatch(Context context, BaseMode mode, IDataMessageCallBackService service);
}
