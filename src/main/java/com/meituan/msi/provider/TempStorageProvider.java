package com.meituan.msi.provider;

/**
 * A PathProvider whose cache directory is shared by containers, so files written there are
 * prefixed with the owner's name.
 */
public interface TempStorageProvider extends PathProvider {
}
