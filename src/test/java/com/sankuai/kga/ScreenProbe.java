/*
 * Saves and prints the current screen for tests: windows goes over every root view that
 * WindowManagerGlobal holds, numbering them in the order returned. For each root it can print the
 * view tree as indented lines, then draws the root into a PNG. print recurses depth-first, adding
 * two spaces per level, while shot renders a root at its laid-out size. Sizes and places come from
 * getWidth, getHeight and getLocationOnScreen, so the output is only meaningful after layout has
 * run.
 */
package com.sankuai.kga;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** For looking at screens: prints each window's views with place and size, and saves a picture of each. */
public final class ScreenProbe {
    private ScreenProbe() {
    }

    /** Saves a picture of each window as folder/label-N.png, and prints its views when asked. */
    public static void windows(File folder, String label, boolean print) {
        // Numbers the windows for file names: with label 3, the second window is saved as 3-1.png.
        int i = 0;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (print) {
                System.out.println("== " + label + " window " + i + " " + name);
                print(root, "");
            }
            shot(root, new File(folder, label + "-" + i + ".png"));
            i++;
        }
    }

    private static void print(View view, String indent) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        String id = "";
        try {
            // Ids of 0 and below, View.NO_ID among them, get no name; an id the resources cannot
            // resolve throws, and the line is then printed without a name.
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (Exception ignored) {
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName())
                .append(id.isEmpty() ? "" : " #" + id)
                .append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE")
                .append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
            if (((TextView) view).getHint() != null) {
                line.append(" hint=\"").append(((TextView) view).getHint()).append('"');
            }
        }
        // Flags a visible view with zero width or height, which shows on the screen as nothing.
        if (view.getVisibility() == View.VISIBLE && (view.getWidth() == 0 || view.getHeight() == 0)) {
            line.append("  <-- 0 px");
        }
        System.out.println(line);
        // Children of a GONE group are skipped, but those of an INVISIBLE group are still printed.
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            ViewGroup group = (ViewGroup) view;
            for (int c = 0; c < group.getChildCount(); c++) {
                print(group.getChildAt(c), indent + "  ");
            }
        }
    }

    private static void shot(View root, File png) {
        // Bitmap.createBitmap throws for a zero dimension, so a window that has not been laid out
        // gets no picture.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        // Creates the folder on first use; mkdirs does nothing if it already exists.
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is only printed, so saving a picture never fails the calling test.
            System.out.println("no picture: " + e);
        }
    }
}
