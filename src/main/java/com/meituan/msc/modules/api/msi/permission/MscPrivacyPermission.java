package com.meituan.msc.modules.api.msi.permission;

import com.meituan.msi.privacy.permission.PermissionMarker;

/**
 * Privacy permission marker of MSC's permission module.
 */
public final class MscPrivacyPermission implements PermissionMarker {
}
