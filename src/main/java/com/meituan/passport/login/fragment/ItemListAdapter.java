/*
 * Shows labels in plain TextViews, read by position from the public list; callers fill that list
 * and must announce changes with the adapter's notify methods. Each bind makes the row visible and
 * posts VisibilityCheckRunnable to the row's view, so the check runs after binding returns.
 */
package com.meituan.passport.login.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A list of labels; a label that does not fit on screen is hidden (VisibilityCheckRunnable). */
public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;

        public ViewHolder(TextView labelView) {
            super(labelView);
            this.labelView = labelView;
        }
    }

    public final List<String> labels = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are recycled, so a row hidden for an earlier label must be shown again before its
        // new check.
        holder.labelView.setVisibility(android.view.View.VISIBLE);
        holder.labelView.setText(labels.get(position));
        holder.labelView.post(new VisibilityCheckRunnable(holder));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
