package com.sankuai.android.share.interfaces;

/**
 * Told which channel the user picked in the share panel, and how the share ended.
 */
public interface ShareChannelListener extends OnShareListener {
    void onChannelClick(int channel);
}
