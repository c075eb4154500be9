/*
 * Turns the clip-path map into an android Path. parseClipPath reads {"segments": [[cmd, args...]]}
 * into command and argument pairs, still in dp. toPath converts each coordinate to pixels and
 * replays the commands, and applyClipPath clips a canvas with the result. The first letter of each
 * command is uppercased, and an empty command, 'Z', or any command not listed closes the path.
 */
package com.meituan.msc.mmpviews.shell.clippath;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.uimanager.DimensionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * clip-path：样式层给出的路径段 {"segments": [["M", x, y], ["L", x, y], ["Q", x1, y1, x, y], ["C", ...], ["Z"]]}（坐标为 dp），
 * 绘制时按此路径裁剪
 */
public final class ClipPathUtils {

    private ClipPathUtils() {
    }

    /** 一段路径：命令字母与其坐标（dp） */
    public static final class ClipPathSegment {
        public final char command;
        public final float[] args;

        public ClipPathSegment(char command, float[] args) {
            this.command = command;
            this.args = args;
        }
    }

    /**
     * Returns null for null data, a missing "segments" key, or when no segment survives. Null or
     * empty segments are skipped.
     */
    public static List<ClipPathSegment> parseClipPath(ReadableMap data) {
        if (data == null || !data.hasKey("segments")) {
            return null;
        }
        ReadableArray segments = data.getArray("segments");
        List<ClipPathSegment> result = new ArrayList<>();
        for (int i = 0; segments != null && i < segments.size(); i++) {
            ReadableArray seg = segments.getArray(i);
            if (seg == null || seg.size() == 0) {
                continue;
            }
            String cmd = seg.getString(0);
            // All elements after the command become float arguments; ["L", 10, 20] gives 'L' with
            // {10, 20}.
            float[] args = new float[seg.size() - 1];
            for (int j = 1; j < seg.size(); j++) {
                args[j - 1] = (float) seg.getDouble(j);
            }
            // Uppercasing makes lower-case commands act the same as their upper-case forms.
            result.add(new ClipPathSegment(cmd == null || cmd.isEmpty() ? 'Z' : Character.toUpperCase(cmd.charAt(0)), args));
        }
        return result.isEmpty() ? null : result;
    }

    public static Path toPath(List<ClipPathSegment> segments) {
        Path path = new Path();
        for (ClipPathSegment s : segments) {
            // Coordinates are converted on each call, and toPath builds a new Path each time it
            // runs.
            float[] a = new float[s.args.length];
            for (int i = 0; i < a.length; i++) {
                a[i] = DimensionUtil.toPixel(s.args[i]);
            }
            // M and L read 2 arguments, Q reads 4 and C reads 6.
            switch (s.command) {
                case 'M':
                    path.moveTo(a[0], a[1]);
                    break;
                case 'L':
                    path.lineTo(a[0], a[1]);
                    break;
                case 'Q':
                    path.quadTo(a[0], a[1], a[2], a[3]);
                    break;
                case 'C':
                    path.cubicTo(a[0], a[1], a[2], a[3], a[4], a[5]);
                    break;
                default:
                    path.close();
                    break;
            }
        }
        return path;
    }

    /** 按路径裁剪画布；没有路径时不裁剪 */
    public static void applyClipPath(Context context, Canvas canvas, List<ClipPathSegment> segments) {
        if (segments == null || segments.isEmpty()) {
            return;
        }
        // canvas.clipPath intersects the path with the current clip.
        canvas.clipPath(toPath(segments));
    }
}
