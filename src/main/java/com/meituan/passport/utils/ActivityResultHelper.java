package com.meituan.passport.utils;

/** Written from its callers; holds only the members they use. */
public class ActivityResultHelper {
}
