package com.meituan.msi.provider;

/**
 * Holds the PathProvider of a container.
 */
public interface IPathProviderHolder {
}
