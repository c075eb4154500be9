/*
 * Runtime-retained method marker whose name the editor view manager reads by reflection to map
 * delta attribute names to setters.
 */
package com.meituan.msc.mmpviews.editor.edit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 编辑器格式属性的设置方法（如 bold、color、fontSize），name 为 delta 里的属性名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EditorProp {
    String name();
}
