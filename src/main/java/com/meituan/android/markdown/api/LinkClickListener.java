package com.meituan.android.markdown.api;

/**
 * Handles a click on a link of the rendered text instead of opening it.
 */
public interface LinkClickListener {
    void onLinkClick(String link);
}
