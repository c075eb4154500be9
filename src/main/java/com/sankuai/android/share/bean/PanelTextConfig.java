package com.sankuai.android.share.bean;

/** Text shown on the share panel (type 0 = copyable panel text). */
public class PanelTextConfig {
    private int type;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
