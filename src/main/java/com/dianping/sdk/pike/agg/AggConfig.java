/*
 * Holds an aggregation setting's alias, channel name and business id.
 */
package com.dianping.sdk.pike.agg;

public final class AggConfig {

    public String alias;
    public String channelName;
    public String bizId;

}
