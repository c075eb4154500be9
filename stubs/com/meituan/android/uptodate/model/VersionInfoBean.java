// Small working replacement for the outside uptodate SDK: the body of the version check answer.
package com.meituan.android.uptodate.model;

public class VersionInfoBean {
    public VersionInfo versioninfo;
}
