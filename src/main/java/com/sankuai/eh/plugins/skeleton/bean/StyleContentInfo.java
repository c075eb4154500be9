/*
 * Holds one skeleton block's colour. Gson reads color from the JSON key "c". deColor is the int
 * form: SkeletonConfig's CallbackTask sets it by parsing color, with DEFAULT_COLOR as the
 * fallback, and then reads it back.
 */
package com.sankuai.eh.plugins.skeleton.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class StyleContentInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -1247012112999230204L;
    @SerializedName("c")
    public String color;
    public int deColor;

    static {
        PaladinReporter.reportId(2397828149333712771L);
    }

    public String getColor() {
        return this.color;
    }

    public int getDeColor() {
        return this.deColor;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDeColor(int deColor) {
        this.deColor = deColor;
    }
}
