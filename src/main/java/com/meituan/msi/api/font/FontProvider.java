/*
 * Marker interface with no members; FontCache is its implementation.
 */
package com.meituan.msi.api.font;

public interface FontProvider {
}
