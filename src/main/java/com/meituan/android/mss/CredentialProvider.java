package com.meituan.android.mss;

/**
 * Source of temporary (STS) credentials that requests are signed with.
 */
public interface CredentialProvider {
}
