package com.meituan.msi.addapter.update;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Version of the host app.
 */
@MsiSupport
public class HostVersionResponse {
    public String version;
    public long versionCode;
}
