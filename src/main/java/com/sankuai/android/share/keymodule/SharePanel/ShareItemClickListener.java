package com.sankuai.android.share.keymodule.SharePanel;

import android.view.View;

public final class ShareItemClickListener implements View.OnClickListener {
    public final SharePanelAdapter.ShareAppViewHolder holder;
    /**
     * Fixed when bound, so it must still index appList at click time.
     */
    public final int position;

    public ShareItemClickListener(SharePanelAdapter.ShareAppViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        SharePanelAdapter adapter = holder.outer;
        if (adapter.listener != null) {
            adapter.listener.onItemClick(adapter.appList.get(position));
        }
    }
}
