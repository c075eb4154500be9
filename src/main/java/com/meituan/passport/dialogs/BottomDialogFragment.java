/*
 * Base for dialogs that slide up from the bottom. onCreateView inflates a fixed layout, puts the
 * subclass's view into its content container, and over 200 ms slides the container up while the
 * background fades in. Tapping the background, or cancelling the dialog through BottomDialog, runs
 * dismissWithAnimation, which plays the reverse animation and calls dismiss() only when the slide
 * ends. The dismissing flag blocks a second exit while one is running, and an exit needs the
 * fields set in onCreateView. onCreate picks the theme from the login style, and show() falls back
 * to a state-loss-tolerant commit.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.kga.R;

public abstract class BottomDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreateView and used by both animations; dismissWithAnimation dereferences it, so it
     * must not run before the view is created.
     */
    public ViewGroup contentContainer;
    /**
     * True from the start of the exit animation until its end callback; while true, further
     * dismissWithAnimation calls do nothing.
     */
    public boolean dismissing;
    public View rootView;

    public BottomDialogFragment() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2998432)) {
            PatchProxy.accessDispatch(args, this, redirect, 2998432);
        } else {
            this.dismissing = false;
        }
    }

    @ColorInt
    public final int getBackgroundColor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10074982)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 10074982);
        }
        // The -1 passed in, read as a ColorInt, is 0xFFFFFFFF, opaque white.
        return ColorUtils.parseColor("", -1);
    }

    /**
     * The returned view is added to the container, so it must not already have a parent, or
     * addView throws IllegalStateException.
     */
    public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] args = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8733216)) {
            return (View) PatchProxy.accessDispatch(args, this, redirect, 8733216);
        }
        // attachToRoot is false because the fragment attaches the returned root itself.
        View root = layoutInflater.inflate(PaladinReporter.reportValue(R.layout.passport_fragment_dialog_bottom), viewGroup, false);
        this.rootView = root;
        ViewGroup container = (ViewGroup) root.findViewById(R.id.passport_more_other_layout);
        this.contentContainer = container;
        // Content is added before the enter animation so it slides in together with its container.
        container.addView(createContentView(layoutInflater, container));
        Object[] animArgs = new Object[0];
        ChangeQuickRedirect animRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(animArgs, this, animRedirect, 13716765)) {
            PatchProxy.accessDispatch(animArgs, this, animRedirect, 13716765);
        } else {
            // Type 1 is Animation.RELATIVE_TO_SELF, so Y goes from 1.0 to 0.0 of the container's
            // own height: a 300 px container starts 300 px lower and slides up into place.
            TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
            translateAnimation.setDuration(200L);
            // Fill-after keeps the end state once the 200 ms are over instead of snapping back.
            translateAnimation.setFillAfter(true);
            translateAnimation.setFillEnabled(true);
            translateAnimation.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);
            this.contentContainer.startAnimation(translateAnimation);
            // The background fades in at the same time and for the same 200 ms.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(200L);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setFillEnabled(true);
            this.rootView.findViewById(R.id.passport_more_other_bg).startAnimation(alphaAnimation);
        }
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        Object[] args = {view, bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12886732)) {
            PatchProxy.accessDispatch(args, this, redirect, 12886732);
            return;
        }
        super.onViewCreated(view, bundle);
        this.rootView.setBackgroundColor(getBackgroundColor());
        view.findViewById(R.id.passport_more_other_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // The hook runs before the exit animation starts, so a subclass reacts to the tap
                // first.
                BottomDialogFragment.this.onBackgroundClick();
                BottomDialogFragment.this.dismissWithAnimation();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] args = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6164526)) {
            PatchProxy.accessDispatch(args, this, redirect, 6164526);
            return;
        }
        super.onCreate(bundle);
        // Style 0 is STYLE_NORMAL, and the theme is set here because setStyle only takes effect
        // before the dialog is created; login style 3 uses the operator login theme, and any other
        // value uses the default passport theme.
        if (DeviceUtils.getLoginStyle() == 3) {
            setStyle(0, R.style.OperatorLoginDialogTheme);
        } else {
            setStyle(0, R.style.PassportDialogFragment);
        }
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        Object[] args = {fragmentManager, tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16126368)) {
            PatchProxy.accessDispatch(args, this, redirect, 16126368);
            return;
        }
        // If showing throws, for example after the state is saved, the fragment is still added
        // with commitAllowingStateLoss.
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public void onBackgroundClick() {
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle bundle) {
        Object[] args = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14927256)) {
            return (BottomDialog) PatchProxy.accessDispatch(args, this, redirect, 14927256);
        }
        // getTheme returns the style chosen in onCreate; the listener turns a cancel of the dialog
        // into the animated exit instead of an immediate close.
        return new BottomDialog(getContext(), getTheme(), new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                BottomDialogFragment.this.dismissWithAnimation();
            }
        });
    }

    public final void dismissWithAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5422757)) {
            PatchProxy.accessDispatch(args, this, redirect, 5422757);
        } else if (this.dismissing) {
        } else {
            // Reached only when no exit is running; a background tap followed by a back press
            // within 200 ms plays a single exit.
            this.dismissing = true;
            // Y goes from 0.0 to 1.0 of the container's own height, sliding it down out of view.
            TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
            translateAnimation.setDuration(200L);
            translateAnimation.setFillAfter(true);
            translateAnimation.setFillEnabled(true);
            // The listener set right after startAnimation still gets the end callback, since the
            // animation only advances on later frames.
            this.contentContainer.startAnimation(translateAnimation);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                    Object[] endArgs = new Object[0];
                    ChangeQuickRedirect endRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(endArgs, BottomDialogFragment.this, endRedirect, 13944240)) {
                        PatchProxy.accessDispatch(endArgs, BottomDialogFragment.this, endRedirect, 13944240);
                        return;
                    }
                    // dismiss() waits for the slide to end so the exit is visible; the flag is
                    // then cleared.
                    BottomDialogFragment.this.dismiss();
                    BottomDialogFragment.this.dismissing = false;
                }
            });
            // The background fades out alongside the slide; it has no listener, so only the
            // slide's end decides when the dialog is dismissed.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(200L);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setFillEnabled(true);
            this.rootView.findViewById(R.id.passport_more_other_bg).startAnimation(alphaAnimation);
        }
    }

    /**
     * Dialog that hands a cancel, such as a back press, to the stored listener instead of closing
     * at once.
     */
    public static final class BottomDialog extends Dialog {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Kept in a field rather than set with setOnDismissListener, so a plain dismiss() does not
         * call it.
         */
        public DialogInterface.OnDismissListener dismissListener;

        public BottomDialog(@NonNull Context context, @StyleRes int themeResId, DialogInterface.OnDismissListener onDismissListener) {
            super(context, themeResId);
            Object[] args = {context, new Integer(themeResId), onDismissListener};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 14672304)) {
                PatchProxy.accessDispatch(args, this, redirect, 14672304);
            } else {
                this.dismissListener = onDismissListener;
            }
        }

        // Cancelling is routed to the dismiss listener when one is set
        @Override
        public final void cancel() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 10632746)) {
                PatchProxy.accessDispatch(args, this, redirect, 10632746);
                return;
            }
            // With a listener the dialog stays open until the fragment's exit animation dismisses
            // it; with none, cancel behaves as usual.
            DialogInterface.OnDismissListener onDismissListener = this.dismissListener;
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            } else {
                super.cancel();
            }
        }
    }
}
