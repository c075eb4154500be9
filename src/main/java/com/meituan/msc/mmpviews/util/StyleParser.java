package com.meituan.msc.mmpviews.util;

import android.content.Context;
import android.graphics.Color;

import com.meituan.msc.mmpviews.csstypes.BackgroundPosition;
import com.meituan.msc.mmpviews.csstypes.BackgroundRepeats;
import com.meituan.msc.mmpviews.csstypes.BackgroundSize;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridShadowNode;
import com.meituan.msc.mmpviews.shell.background.AbstractBackgroundDrawable;
import com.meituan.msc.mmpviews.shell.background.BackgroundImageDrawable;
import com.meituan.msc.uimanager.DimensionUtil;

import org.json.JSONObject;

/**
 * Reads the background of a grid section's style into its BackgroundState: background-image
 * url(...) layers with their background-repeat, or a solid background-color with the
 * border-radius of the section (kept in the state's spanIndex and sectionIndex, which
 * GridItemDecoration draws them from).
 */
public final class StyleParser {

    private StyleParser() {
    }

    public static void parseBackground(JSONObject style, MSCScrollGridShadowNode.BackgroundState state) {
        String repeat = optString(style, "backgroundRepeat", "background-repeat");
        BackgroundRepeats repeats = new BackgroundRepeats();
        if (!repeat.isEmpty()) {
            for (String layer : repeat.split(",")) {
                repeats.add(BackgroundRepeats.RepeatValue.parse(layer.trim()));
            }
            state.setBackgroundRepeat(repeats);
        }
        String image = optString(style, "backgroundImage", "background-image");
        if (!image.isEmpty()) {
            BackgroundSize images = new BackgroundSize();
            for (String layer : image.split(",")) {
                String value = layer.trim();
                if (value.startsWith("url(") && value.endsWith(")")) {
                    images.add(new BackgroundSize.ImageValue(value.substring(4, value.length() - 1).replace("\"", "").replace("'", "").trim()));
                }
            }
            state.setBackgroundSize(images);
            Context context = state.getReactContext();
            if (context != null && images.size() > 0) {
                AbstractBackgroundDrawable[] layers = new AbstractBackgroundDrawable[images.size()];
                for (int i = 0; i < layers.length; i++) {
                    BackgroundImageDrawable drawable = new BackgroundImageDrawable(context,
                            ((BackgroundSize.ImageValue) images.get(i)).getSource(),
                            repeats.size() > 0 ? repeats.get(i) : BackgroundRepeats.DEFAULT.get(0), BackgroundPosition.DEFAULT.get(0));
                    drawable.prepare();
                    drawable.start();
                    layers[i] = drawable;
                }
                state.setBackgroundLayers(layers);
            }
        }
        String color = optString(style, "backgroundColor", "background-color");
        if (!color.isEmpty()) {
            try {
                state.setSpanIndex(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // colors other than #rrggbb / #aarrggbb / names are left out
            }
        }
        String radius = optString(style, "borderRadius", "border-radius");
        if (!radius.isEmpty()) {
            try {
                state.setSectionIndex(Math.round(DimensionUtil.toPixel(Float.parseFloat(radius.replace("px", "").trim()))));
            } catch (NumberFormatException e) {
                // a radius that is not a length is left out
            }
        }
    }

    private static String optString(JSONObject style, String name, String cssName) {
        return style.optString(name, style.optString(cssName, "")).trim();
    }
}
