/*
 * Binds each RecommendBean to a plain padded TextView and sends a click to
 * RecommendCallback.onItemClick, with the bean and the position captured at bind time. The clicked
 * position is kept in selectedPosition. loginEnabled is read at click time, so a row bound before
 * manager mode was turned on still ignores clicks.
 */
package com.meituan.passport.login.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.CidUtils;

import java.util.List;

/**
 * The users of the multi-user recommend login, one row each (name and masked phone). A click
 * logs the user in while login is enabled (not in manager mode).
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.Holder> {
    public final List<RecommendBean> users;
    public final RecommendCallback callback;
    /**
     * -999 means no row has been clicked yet.
     */
    public int selectedPosition = -999;
    public boolean loginEnabled = true;

    public RecommendAdapter(List<RecommendBean> users, RecommendCallback callback) {
        this.users = users;
        this.callback = callback;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Manager mode (true) stops logging in on click. */
    public void setLoginEnabled(boolean managerMode) {
        this.loginEnabled = !managerMode;
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setPadding(32, 24, 32, 24);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final RecommendBean bean = users.get(position);
        // Two spaces separate the name from the phone as masked by CidUtils.
        holder.text.setText(bean.userName + "  " + CidUtils.maskPhoneNumber(bean.phoneNum));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginEnabled && callback != null) {
                    // Stored before the callback runs, so getSelectedPosition already names the
                    // clicked row inside it.
                    selectedPosition = position;
                    callback.onItemClick(bean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null user list counts as empty, so nothing is bound.
        return users == null ? 0 : users.size();
    }
}
