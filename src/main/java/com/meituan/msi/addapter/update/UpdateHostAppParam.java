package com.meituan.msi.addapter.update;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Request of updateHostApp; the host reads what it needs.
 */
@MsiSupport
public class UpdateHostAppParam {
}
