package com.sankuai.android.spawn.base;

/** A detail page fragment. */
public class BaseDetailFragment extends ActionbarFragment {
}
