/*
 * When the animation it listens to ends, starts holder.outer.fadeAnimator and sets
 * holder.outer.textView's text to the stored string, so the new text shows as that next animation
 * begins.
 */
package com.sankuai.eh.plugins.skeleton.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TextFadeListener extends AnimatorListenerAdapter {
    public final TextHolder holder;
    public final String text;

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.holder.outer.fadeAnimator.start();
        this.holder.outer.textView.setText(this.text);
    }

    public TextFadeListener(TextHolder textHolder, String str) {
        this.holder = textHolder;
        this.text = str;
    }
}
