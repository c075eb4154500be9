/*
 * Runs on the looper it is given and passes upload-status messages to Logan's listener callback;
 * only messages whose what is 273 are handled, with arg1 as the status and obj as the content
 * string.
 */
package com.dianping.networklog.center;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dianping.networklog.Logan;

public final class MainHandler extends Handler {

    public MainHandler(Looper looper){
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 273) {
            int status = msg.arg1;
            String content = (String) msg.obj;
            Logan.onListenerUploadLogStatus(content, status);
        }
    }

}
