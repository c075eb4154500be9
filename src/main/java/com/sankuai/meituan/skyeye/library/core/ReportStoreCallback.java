package com.sankuai.meituan.skyeye.library.core;

import com.meituan.android.cipstorage.s0;

/**
 * Declares no members. It is handed to setObjectAsync as the callback for every store.
 */
public final class ReportStoreCallback implements s0<ReportDataParse.ReportData> {}
