package com.sankuai.eh.plugins.skeleton.view;

/** The text whose fade-out ended (TextFadeListener). */
public final class TextHolder {
    public final FadingTextView outer;

    public TextHolder(FadingTextView outer) {
        this.outer = outer;
    }
}
