package com.heytap.mcssdk.message;

import com.heytap.msp.push.mode.BaseMode;

/**
 * The result of a command of the app (type 4105): the command (code, e.g. 12289 register), its
 * response code and content.
 */
public class PushMessage extends BaseMode {
    public int code;
    public int resultCode;
    public String content;

    @Override
    public int getType() {
        return 4105;
    }

    @Override
    public String toString() {
        return "PushMessage{code=" + code + ", resultCode=" + resultCode + ", content=" + content + "}";
    }
}
