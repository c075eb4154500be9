package com.sankuai.eh.plugins.skeleton.view;

import android.animation.ObjectAnimator;
import android.widget.TextView;

/** A text of a skeleton page that changes by fading out and in again. */
public class FadingTextView {
    public final TextView textView;
    public final ObjectAnimator fadeAnimator;

    public FadingTextView(TextView textView, long duration) {
        this.textView = textView;
        this.fadeAnimator = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f).setDuration(duration);
    }

    /** Fades the old text out, then shows text and fades it in. */
    public void setTextFaded(String text) {
        ObjectAnimator out = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f).setDuration(fadeAnimator.getDuration());
        out.addListener(new TextFadeListener(new TextHolder(this), text));
        out.start();
    }
}
