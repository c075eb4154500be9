package com.meituan.android.privacy.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the privacy permission(s) a wrapper or method needs.
 */
@Retention(RetentionPolicy.CLASS)
public @interface RequiresPermission {
    String value() default "";

    String[] partOf() default {};
}
