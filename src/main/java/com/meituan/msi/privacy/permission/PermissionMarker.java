/*
 * Empty interface that declares no methods and adds only its type.
 */
package com.meituan.msi.privacy.permission;

public interface PermissionMarker {
}
