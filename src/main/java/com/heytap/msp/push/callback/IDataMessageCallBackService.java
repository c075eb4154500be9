package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

/** Takes the data messages of the push service. */
public interface IDataMessageCallBackService {
    void processMessage(Context context, DataMessage message);
}
