/*
 * Builds a page with the message text from its arguments and one button whose clicks go to an
 * InfoErrorClickListener holding this fragment. switchIndex is static, so all instances share one
 * value and the last write wins. The page callbacks do nothing here.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * A verification that cannot go on (argument "message"); its button switches to the way at
 * {@link #switchIndex} of the list.
 */
public class InfoErrorFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays 0 until something assigns it.
     */
    public static int switchIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(inflater.getContext());
        // With no arguments or no "message" key the text is null and shows empty.
        message.setText(getArguments() != null ? getArguments().getString("message") : null);
        root.addView(message);
        Button other = new Button(inflater.getContext());
        other.setText("Other way");
        other.setOnClickListener(new InfoErrorClickListener(this));
        root.addView(other);
        return root;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public String getPageTag() {
        return InfoErrorFragment.class.getName();
    }

    @Override
    public void reset() {
    }

    @Override
    public void handleVerifyListSwitch(String requestCode, int index, @Nullable Bundle bundle) {
    }

    @Override
    public void onCancel(String requestCode) {
    }

    /**
     * Ignored, so the button stays clickable whatever the host asks.
     */
    @Override
    public void setInteractionEnabled(boolean enabled) {
    }

    @Override
    public void onError(String requestCode, Error error) {
    }

    @Override
    public void onSuccess(String requestCode, String responseCode) {
    }

    @Override
    public void onSwitch(String requestCode, int index) {
    }
}
