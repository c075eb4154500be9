package com.dianping.dataservice;

/**
 * A request to a data service, addressed by URL.
 */
public interface DataRequest {
    String url();
}
