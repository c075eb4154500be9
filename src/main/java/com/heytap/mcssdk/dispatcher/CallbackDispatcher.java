/*
 * Handles push result messages of type 4105 by posting a task to the main thread. The task
 * forwards the message's result code and content to the ICallBackResultService held in the
 * PushConfig singleton. The message's code selects which callback runs, and a successful
 * registration also stores the returned content as the registration id. Other message types are
 * ignored, and a missing message, config or callback means nothing is called.
 */
package com.heytap.mcssdk.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.mcssdk.PushConfig;
import com.heytap.mcssdk.message.PushMessage;
import com.heytap.mcssdk.utils.ThreadHelper;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

import java.util.Objects;

public final class CallbackDispatcher implements MessageDispatcher {
    @Override
    public final void dispatch(Context context, BaseMode mode, IDataMessageCallBackService service) {
        // The cast assumes that every mode reporting type 4105 is a PushMessage.
        if (mode.getType() == 4105) {
            PushMessage pushMessage = (PushMessage)mode;
            pushMessage.toString();
            Runnable task = new Runnable() {
                @Override
                public final void run() {
                    CallbackDispatcher dispatcher = CallbackDispatcher.this;
                    PushMessage message = pushMessage;
                    // The config and its callback are read when the task runs on the main thread,
                    // not when dispatch is called. A callback set between posting and running is
                    // therefore the one used.
                    PushConfig config = PushConfig.PushConfigHolder.INSTANCE;
                    Objects.requireNonNull(dispatcher);
                    if (message != null && config != null) {
                        ICallBackResultService callback = config.callbackService;
                        if (callback != null) {
                            int type = message.code;
                            String content;
                            // Code 12289 goes to onRegister, 12290 to onUnRegister, 12298 to
                            // onSetPushTime, 12306 to onGetPushStatus and 12309 to
                            // onGetNotificationStatus. Any other code calls nothing.
                            if (type != 12289) {
                                // status stays -1 when the content is empty or is not an integer.
                                // For example, content "1" gives 1 and content "abc" gives -1.
                                int status = -1;
                                if (type != 12290) {
                                    if (type != 12298) {
                                        if (type != 12306) {
                                            if (type == 12309) {
                                                int resultCode = message.resultCode;
                                                content = message.content;
                                                if (!TextUtils.isEmpty(content)) {
                                                    try {
                                                        status = Integer.parseInt(content);
                                                    } catch (NumberFormatException e) {
                                                        e.getMessage();
                                                    }
                                                }

                                                callback.onGetNotificationStatus(resultCode, status);
                                            }
                                        } else {
                                            int resultCode = message.resultCode;
                                            content = message.content;
                                            if (!TextUtils.isEmpty(content)) {
                                                try {
                                                    status = Integer.parseInt(content);
                                                } catch (NumberFormatException e) {
                                                    e.getMessage();
                                                }
                                            }

                                            callback.onGetPushStatus(resultCode, status);
                                        }
                                    } else {
                                        callback.onSetPushTime(message.resultCode, message.content);
                                    }
                                } else {
                                    callback.onUnRegister(message.resultCode);
                                }
                            } else {
                                int resultCode = message.resultCode;
                                // The registration id is stored only when resultCode is 0, but
                                // onRegister is called with the content in every case.
                                if (resultCode == 0) {
                                    config.registrationId = message.content;
                                }

                                callback.onRegister(resultCode, message.content);
                            }
                        }
                    }
                }
            };
            // Callbacks therefore run on the main looper thread, after dispatch has returned.
            ThreadHelper.mainHandler.post(task);
        }

    }
}
