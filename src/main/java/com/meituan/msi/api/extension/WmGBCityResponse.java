package com.meituan.msi.api.extension;

import com.meituan.msi.annotations.MsiSupport;

/**
 * City of the host's GB (national standard) city lookup.
 */
@MsiSupport
public class WmGBCityResponse {
}
