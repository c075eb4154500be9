package com.dianping.dataservice.mapi;

import com.dianping.dataservice.DataService;

/**
 * The MAPI data service.
 */
public interface MApiService extends DataService<CacheableRequest, MApiResponse> {
}
