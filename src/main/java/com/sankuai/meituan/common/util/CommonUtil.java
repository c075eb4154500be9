package com.sankuai.meituan.common.util;

/**
 * Shared helpers of the app (UtilSingleton.getUtil); none is used yet.
 */
public final class CommonUtil {
}
