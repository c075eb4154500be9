package com.heytap.msp.push.mode;

/**
 * A data (pass-through) message of the HeyTap push service: its content is the app's JSON.
 */
public class DataMessage extends BaseMode {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getType() {
        return 4103;
    }
}
