/*
 * Kept at runtime for reflective lookup. With names {padding, paddingTop}, a paddingTop value
 * calls the setter with index 1.
 */
package com.meituan.msc.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 一组属性共用一个 setter(int index, value)，index 为属性名在 names 中的位置
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactPropGroup {
    String[] names();
}
