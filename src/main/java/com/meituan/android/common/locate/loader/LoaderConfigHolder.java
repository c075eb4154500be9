package com.meituan.android.common.locate.loader;

/**
 * Marks the settings of one location loader; the registry and the fusion step tell the
 * strategies apart by their class.
 */
public interface LoaderConfigHolder {
}
