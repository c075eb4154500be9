/*
 * Callback given to each asynchronous write in ReportCache.persist; it declares no members of its
 * own.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.meituan.android.cipstorage.SetObjectCallback;

public final class ReportStoreCallback implements SetObjectCallback<ReportDataParse.ReportData> {}
