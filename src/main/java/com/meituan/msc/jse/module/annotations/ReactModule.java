/*
 * The annotation is kept at runtime on types, so it can be read by reflection. Its single element,
 * name, has no default and must always be given.
 */
package com.meituan.msc.jse.module.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标出原生模块（ViewManager）注册时用的组件名，与它的 getName() 相同
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReactModule {
    String name();
}
