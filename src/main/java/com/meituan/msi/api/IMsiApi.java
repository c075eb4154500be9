package com.meituan.msi.api;

/**
 * Marker of an API class: ApiPortal finds its {@code @MsiApiMethod} methods by reflection.
 */
public interface IMsiApi {
}
