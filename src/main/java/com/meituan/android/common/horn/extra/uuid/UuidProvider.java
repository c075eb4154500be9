package com.meituan.android.common.horn.extra.uuid;

/**
 * uuid的提供者
 */
public interface UuidProvider {
}
