/*
 * Mutable width and height pair; the constructor's name argument is accepted but not stored.
 */
package com.meituan.msi.api.image;

public final class ImageSize {
    static {
        // Runs once when the class is first loaded.
        com.meituan.android.paladin.PaladinReporter.reportId(889064221398529999L);
    }

    public ImageSize(int width, int height, String name){
        this.setWidth(width);
        this.setHeight(height);
    }
    public int width;
    public int height;

    public final int getWidth () { return width; }
    public final int getHeight () { return height; }
    public final void setWidth (int width) { this.width = width; }
    public final void setHeight (int height) { this.height = height; }
}
