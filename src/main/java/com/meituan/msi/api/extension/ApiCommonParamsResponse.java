package com.meituan.msi.api.extension;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Common request parameters the host adds to its API calls.
 */
@MsiSupport
public class ApiCommonParamsResponse {
}
