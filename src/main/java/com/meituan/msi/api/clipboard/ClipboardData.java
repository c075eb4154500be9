package com.meituan.msi.api.clipboard;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

/**
 * Request of setClipboardData: the text, and the privacy token and toast switch in _mt.
 */
@MsiSupport
public class ClipboardData {
    @MsiParamChecker(required = true)
    public String data;
    public ClipboardMtParam _mt;
}
