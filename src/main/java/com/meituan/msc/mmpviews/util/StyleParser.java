/*
 * Turns CSS background declarations into the background model. For a grid section, parseBackground
 * reads each property under its camel-case or hyphenated key, builds one repeat per listed layer
 * and one image per url layer, and, when the state has a context, creates and starts a drawable
 * per image. For views, the public parsers split values on top-level commas, so commas inside
 * gradients stay within their layer, and build image, gradient, repeat and position layers from
 * the parts.
 */
package com.meituan.msc.mmpviews.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.meituan.msc.common.utils.ColorUtils;
import com.meituan.msc.mmpviews.csstypes.BackgroundPosition;
import com.meituan.msc.mmpviews.csstypes.BackgroundRepeats;
import com.meituan.msc.mmpviews.csstypes.BackgroundSize;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridShadowNode;
import com.meituan.msc.mmpviews.shell.background.AbstractBackgroundDrawable;
import com.meituan.msc.mmpviews.shell.background.BackgroundImageDrawable;
import com.meituan.msc.uimanager.DimensionUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the background of a grid section's style into its BackgroundState: background-image
 * url(...) layers with their background-repeat, or a solid background-color with the
 * border-radius of the section (kept in the state's spanIndex and sectionIndex, which
 * GridItemDecoration draws them from). Also reads the CSS text of a view's background-image
 * (url(...) and linear-gradient(...) layers), background-repeat and background-position.
 */
public final class StyleParser {

    private StyleParser() {
    }

    public static void parseBackground(JSONObject style, MSCScrollGridShadowNode.BackgroundState state) {
        String repeat = optString(style, "backgroundRepeat", "background-repeat");
        BackgroundRepeats repeats = new BackgroundRepeats();
        // The repeat is stored only when given, but the local list still feeds the drawables
        // below, empty or not.
        if (!repeat.isEmpty()) {
            // Split on every comma here, not on top-level commas as the view parsers do.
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
                // Only url layers are kept, so image indexes count url layers alone.
                if (value.startsWith("url(") && value.endsWith(")")) {
                    images.add(imageLayer(value));
                }
            }
            // Stored even when no layer was a url, leaving an empty list.
            state.setBackgroundSize(images);
            Context context = state.getReactContext();
            // Drawables need the state's context; without one, or with no url layer, no layers are
            // set.
            if (context != null && images.size() > 0) {
                AbstractBackgroundDrawable[] layers = new AbstractBackgroundDrawable[images.size()];
                for (int i = 0; i < layers.length; i++) {
                    // Layer i takes repeat i when any repeat was given, else the first default
                    // repeat; every layer takes the first default position. Each drawable is
                    // prepared, then started, before the state gets it.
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
                // The parsed color int is what goes into spanIndex.
                state.setSpanIndex(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // colors other than #rrggbb / #aarrggbb / names are left out
            }
        }
        String radius = optString(style, "borderRadius", "border-radius");
        if (!radius.isEmpty()) {
            try {
                // The px suffix is removed wherever it appears, then the number goes through
                // toPixel and is rounded to an int for sectionIndex.
                state.setSectionIndex(Math.round(DimensionUtil.toPixel(Float.parseFloat(radius.replace("px", "").trim()))));
            } catch (NumberFormatException e) {
                // a radius that is not a length is left out
            }
        }
    }

    private static String optString(JSONObject style, String name, String cssName) {
        // A camel-case key that is present wins even with an empty value; the hyphenated key is
        // read only when it is absent. Trimming makes an all-space value count as empty.
        return style.optString(name, style.optString(cssName, "")).trim();
    }

    /** background-image: url(...) and linear-gradient(...) layers, in order; other layers are left out */
    public static BackgroundSize parseBackgroundImage(String value) {
        BackgroundSize layers = new BackgroundSize();
        // A null value parses as empty, giving no layers.
        for (String layer : splitTopLevel(value == null ? "" : value)) {
            if (layer.startsWith("url(") && layer.endsWith(")")) {
                layers.add(imageLayer(layer));
            } else if (layer.startsWith("linear-gradient(") && layer.endsWith(")")) {
                // The text between "linear-gradient(" and the final ")" is parsed; a gradient with
                // fewer than two color stops yields null and is skipped.
                BackgroundSize.GradientValue gradient = parseLinearGradient(layer.substring("linear-gradient(".length(), layer.length() - 1));
                if (gradient != null) {
                    layers.add(gradient);
                }
            }
        }
        return layers;
    }

    /** A url(...) layer: its source, quotes left out */
    private static BackgroundSize.ImageValue imageLayer(String layer) {
        // Drops the "url(" prefix, the closing parenthesis and every quote character, so
        // url('a.png') gives a.png.
        return new BackgroundSize.ImageValue(layer.substring(4, layer.length() - 1).replace("\"", "").replace("'", "").trim());
    }

    /**
     * linear-gradient(angle | to side, color [position], ...): an axis direction gives start and end
     * points (in units of the longer edge), another angle a direction vector; positions in % are
     * ratios, in px lengths; stops without one are spread evenly.
     */
    private static BackgroundSize.GradientValue parseLinearGradient(String args) {
        List<String> parts = splitTopLevel(args);
        // Without an angle or a to-side, the direction is 180 degrees, top to bottom.
        float angle = 180;
        int first = 0;
        if (!parts.isEmpty() && parts.get(0).endsWith("deg")) {
            // An angle that does not parse as a float throws NumberFormatException to the caller.
            angle = Float.parseFloat(parts.get(0).substring(0, parts.get(0).length() - 3).trim());
            first = 1;
        } else if (!parts.isEmpty() && parts.get(0).startsWith("to ")) {
            String side = parts.get(0).substring(3).trim();
            // to right is 90, to left 270 and to top 0; any other side, bottom or a corner such as
            // "top right", falls to 180.
            angle = "right".equals(side) ? 90 : "left".equals(side) ? 270 : "top".equals(side) ? 0 : 180;
            first = 1;
        }
        // The parts after the direction are color stops, and at least two are needed.
        int count = parts.size() - first;
        if (count < 2) {
            return null;
        }
        int[] colors = new int[count];
        float[] positions = new float[count];
        int[] units = new int[count];
        for (int i = 0; i < count; i++) {
            String stop = parts.get(first + i);
            int space = stop.lastIndexOf(' ');
            // The text after the last space is a position unless the stop ends with ")", so "red
            // 30%" splits into red and 30%, while "rgb(0, 0, 0)" stays whole as a color.
            String position = space > 0 && !stop.endsWith(")") ? stop.substring(space + 1) : null;
            colors[i] = ColorUtils.parseColor(position == null ? stop : stop.substring(0, space).trim());
            // Unit 0 marks a px length and 1 a ratio, evenly spread stops included.
            units[i] = position != null && position.endsWith("px") ? 0 : 1;
            // Stops without a position spread from 0 to 1: three stops give 0, 0.5 and 1. A
            // percentage becomes a ratio, 30% giving 0.3, and any other position goes through
            // toPixel.
            positions[i] = position == null ? (float) i / (count - 1) : position.endsWith("%")
                    ? Float.parseFloat(position.substring(0, position.length() - 1)) / 100f
                    : DimensionUtil.toPixel(Float.parseFloat(position.replace("px", "")));
        }
        double radians = Math.toRadians(angle);
        // Rounding to three decimals makes axis angles give exact zeros: 90 degrees gives dx 1 and
        // dy 0, 180 gives dx 0 and dy 1, with y growing downward.
        float dx = Math.round(Math.sin(radians) * 1000) / 1000f;
        float dy = -Math.round(Math.cos(radians) * 1000) / 1000f;
        if (dx == 0 || dy == 0) {
            // Axis directions start at the edge the vector points away from: 180 runs from (0, 0)
            // to (0, 1), and 270, with dx -1, runs from (1, 0) to (0, 0).
            PointF start = new PointF(dx < 0 ? 1 : 0, dy < 0 ? 1 : 0);
            return new BackgroundSize.GradientValue(false, start, new PointF(start.x + dx, start.y + dy), colors, positions, units);
        }
        // Other angles run through the center: at 45 degrees dx is 0.707 and dy -0.707, so the
        // points are (0.1465, 0.8535) and (0.8535, 0.1465).
        return new BackgroundSize.GradientValue(true, new PointF(0.5f - dx / 2, 0.5f - dy / 2),
                new PointF(0.5f + dx / 2, 0.5f + dy / 2), colors, positions, units);
    }

    /** background-repeat, per layer */
    public static BackgroundRepeats parseBackgroundRepeat(String value) {
        BackgroundRepeats repeats = new BackgroundRepeats();
        for (String layer : splitTopLevel(value == null ? "" : value)) {
            // Each layer goes to RepeatValue.parse as given, already trimmed by splitTopLevel.
            repeats.add(BackgroundRepeats.RepeatValue.parse(layer));
        }
        return repeats;
    }

    /** background-position, per layer: "x y" as px, % or left / center / right / top / bottom */
    public static BackgroundPosition parseBackgroundPosition(String value) {
        BackgroundPosition positions = new BackgroundPosition();
        for (String layer : splitTopLevel(value == null ? "" : value)) {
            // A single keyword is x, with y defaulting to center, so "right" gives x 100 and y 50;
            // even a vertical keyword such as "top" lands on x.
            String[] xy = layer.split("\\s+");
            String x = xy[0];
            String y = xy.length > 1 ? xy[1] : "center";
            positions.add(new BackgroundPosition.PositionValue(positionValue(x), isPercent(x), positionValue(y), isPercent(y)));
        }
        return positions;
    }

    private static boolean isPercent(String value) {
        // Keywords count as percentages, so positionValue's 0, 50 and 100 read as percent.
        return value.endsWith("%") || "left".equals(value) || "center".equals(value) || "right".equals(value)
                || "top".equals(value) || "bottom".equals(value);
    }

    private static float positionValue(String value) {
        if ("center".equals(value)) {
            return 50;
        }
        if ("right".equals(value) || "bottom".equals(value)) {
            return 100;
        }
        if ("left".equals(value) || "top".equals(value)) {
            return 0;
        }
        // Anything else is a px length through toPixel; a value with another unit, such as "1em",
        // throws NumberFormatException.
        return value.endsWith("%") ? Float.parseFloat(value.substring(0, value.length() - 1))
                : DimensionUtil.toPixel(Float.parseFloat(value.replace("px", "")));
    }

    /** The comma separated parts of a CSS value, commas inside parentheses kept */
    private static List<String> splitTopLevel(String value) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        // Tracking parenthesis depth splits "linear-gradient(red, blue), url(a.png)" into two
        // layers, not three.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                parts.add(value.substring(start, i).trim());
                start = i + 1;
            }
        }
        // The last part is added only when non-blank, so a trailing comma adds nothing, while
        // empty parts between commas are kept as empty strings.
        if (!value.substring(start).trim().isEmpty()) {
            parts.add(value.substring(start).trim());
        }
        return parts;
    }
}
