package com.meituan.msi.pike;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Request of AggPike.join: the aggregate (room) to join.
 */
@MsiSupport
public class PikeAggJoinParams extends PikeBaseParams {
    public String aggId;
}
