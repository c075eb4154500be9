/*
 * Only holds the enum of line styles a border may be drawn with.
 */
package com.meituan.msc.views.view;

/**
 * 视图背景的边框样式
 */
public class ReactViewBackgroundDrawable {

    public enum BorderStyle {
        SOLID,
        DASHED,
        DOTTED
    }
}
