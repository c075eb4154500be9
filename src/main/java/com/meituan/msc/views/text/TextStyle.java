package com.meituan.msc.views.text;

/**
 * Text style measured in Java for the native renderer: font size and line height in pixels
 * (0 = unset).
 */
public class TextStyle {
    public int fontSize;
    public int lineHeight;
}
