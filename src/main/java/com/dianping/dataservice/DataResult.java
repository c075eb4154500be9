package com.dianping.dataservice;

/**
 * What a data service answers: its decoded result.
 */
public interface DataResult {
    Object result();
}
