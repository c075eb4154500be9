package com.sankuai.meituan.navigation.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.meituan.navigation.NavViewGroup;

/**
 * A fragment whose view hosts navigation pages as its child fragments; the shown page is its
 * primary navigation fragment.
 */
public class NavHostFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NavViewGroup view = new NavViewGroup(inflater.getContext(), null);
        view.setId(View.generateViewId());
        return view;
    }
}
