package com.dianping.sdk.pike.message;

/** The message that came with an auth answer: its type, content and attachment. */
public class AuthMessage {
    private int type;
    private String content;
    private String attachment;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
