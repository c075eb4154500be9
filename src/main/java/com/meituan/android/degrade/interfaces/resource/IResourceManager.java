/*
 * Declares how a key/value resource is registered and how a listener is bound to a preload
 * resource.
 */
package com.meituan.android.degrade.interfaces.resource;

public interface IResourceManager {
    void registerResource(String key, String value);

    void bindResourceListener(PreloadResource resource, ResourceListener listener);
}
