package com.sankuai.common.utils;

/** Written from its callers; holds only the members they use. */
public class NumberUtils {
}
