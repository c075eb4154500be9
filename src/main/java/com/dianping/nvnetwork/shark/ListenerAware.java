/*
 * Lets a tunnel be given the RequestListener it reports request results to.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.RequestListener;

public interface ListenerAware {
    void setListener(RequestListener listener);
}
