package com.meituan.msi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an IMsiApi class as the handler of the API {@link #name()}. ApiPortal finds
 * handlers through this annotation; request and response name the JSON shapes of the call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MsiApiMethod {
    String name();

    Class<?> request() default Void.class;

    Class<?> response() default Void.class;

    boolean onUiThread() default false;

    boolean onSerializedThread() default false;

    String scope() default "default";

    /** An event the API sends back (e.g. "SseTask.onOpen"), not a method JS calls. */
    boolean isCallback() default false;
}
