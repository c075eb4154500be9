/*
 * Builds a tag string from KgaBaseConfig fields; launch 1, stid s, entryPosition 2 and ctPoi p
 * yield AkangarooaB1CsD2Ep. A position of zero or less drops the D part, and a non-empty entrance
 * or pushId appends a G or H part.
 */
package com.sankuai.kga.util;

import android.text.TextUtils;

import com.sankuai.kga.config.KgaBaseConfig;

public final class KgaTagBuilder {

    public static String buildTag(int entryPosition) {
        String tag = String.format("A%sB%sC%s%sE%s", "kangarooa", KgaBaseConfig.launch,
            KgaBaseConfig.stid, entryPosition > 0 ? "D" + entryPosition : "", KgaBaseConfig.ctPoi);
        if (!TextUtils.isEmpty(KgaBaseConfig.entrance)) {
            tag = tag + "G" + KgaBaseConfig.entrance;
        }

        if (!TextUtils.isEmpty(KgaBaseConfig.pushId)) {
            tag = tag + "H" + KgaBaseConfig.pushId;
        }
        return tag;
    }
}
