package com.meituan.msi.api.component.input;

/**
 * Type of the container's native text editors that input components drive.
 */
public interface InputEditText {
}
