/*
 * Click handler bound to one adapter position. On click, it passes that position's app entry to
 * the adapter's item listener, which is read at click time. It does nothing if no listener is set.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.view.View;

public final class ShareItemClickListener implements View.OnClickListener {
    public final SharePanelAdapter adapter;
    public final int position;

    public ShareItemClickListener(SharePanelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(adapter.appList.get(position));
        }
    }
}
