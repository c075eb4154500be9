/*
 * This Android service turns a start intent into a message object and offers it to each dispatcher
 * in turn, passing itself as the data-message callback. Its own processMessage does nothing, so
 * data messages have no effect unless a subclass overrides it.
 */
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.dispatcher.CallbackDispatcher;
import com.heytap.mcssdk.dispatcher.DataMessageDispatcher;
import com.heytap.mcssdk.dispatcher.MessageDispatcher;
import com.heytap.mcssdk.message.PushMessage;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

/**
 * The service the HeyTap push client starts with a message; the dispatchers hand it on: a data
 * message (extra "type" 4103, the default, with "content") to processMessage, a command result
 * (4105, with "command", "code" and "content") to the app's result callback.
 */
public class CompatibleDataMessageCallbackService extends Service implements IDataMessageCallBackService {
    /**
     * Both dispatchers receive every parsed message, in this order; nothing in this service
     * filters by type.
     */
    private static final MessageDispatcher[] DISPATCHERS = {new DataMessageDispatcher(), new CallbackDispatcher()};

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BaseMode mode = intent == null ? null : parse(intent);
        if (mode != null) {
            for (MessageDispatcher dispatcher : DISPATCHERS) {
                dispatcher.dispatch(getApplicationContext(), mode, this);
            }
        }
        // With START_NOT_STICKY, a killed process does not restart this service with a null
        // intent; onStartCommand still checks for null.
        return START_NOT_STICKY;
    }

    private static BaseMode parse(Intent intent) {
        // A missing "type" extra counts as a data message. A 4105 result defaults the command to 0
        // and the code to -1. A 4103 message without "content", or any other type, returns null,
        // so nothing is dispatched.
        int type = intent.getIntExtra("type", 4103);
        if (type == 4105) {
            PushMessage message = new PushMessage();
            message.code = intent.getIntExtra("command", 0);
            message.resultCode = intent.getIntExtra("code", -1);
            message.content = intent.getStringExtra("content");
            return message;
        }
        if (type == 4103 && intent.hasExtra("content")) {
            DataMessage message = new DataMessage();
            message.setContent(intent.getStringExtra("content"));
            return message;
        }
        return null;
    }

    @Override
    public void processMessage(Context context, DataMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
