package com.sankuai.android.spawn.base;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/** A page fragment that may set the title of its activity's action bar. */
public class ActionbarFragment extends Fragment {
    /** The action bar of the activity (null outside an AppCompatActivity). */
    public ActionBar getActionBar() {
        return getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }

    public void setTitle(CharSequence title) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }
}
