package com.meituan.msi.api;

/**
 * Marker of an API class from a business module; its methods take a MsiCustomContext.
 */
public interface IMsiCustomApi extends IMsiApi {
}
