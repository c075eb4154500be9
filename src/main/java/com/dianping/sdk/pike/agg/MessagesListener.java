/*
 * Callback that receives a list of aggregated messages in one call.
 */
package com.dianping.sdk.pike.agg;

import java.util.List;

public interface MessagesListener {
    void onMessages(List<PikeAggMessage> messages);
}
