// Plain stand-in for the security fingerprint SDK (outside SDK, no files in the tree): the
// app's identity values.
package com.meituan.android.common.dfingerprint;

public interface DFPInfoProvider {
    String optional();

    String business();

    String source();

    String key();
}
