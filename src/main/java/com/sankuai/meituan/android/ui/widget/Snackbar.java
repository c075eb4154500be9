/*
 * Wraps a SnackbarLayout that is attached to and detached from a parent view, always on the main
 * thread. Queued display goes through callback: SnackbarManager calls show or dismiss, the view
 * changes on the main looper, and the manager is told through onShown or onDismissed. showDirectly
 * skips the manager and hides the bar with its own delayed post. duration is read each time it is
 * needed, so setDuration counts until the bar is shown.
 */
package com.sankuai.meituan.android.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * A short message bar added to a parent view (usually android.R.id.content) near its bottom,
 * shown through SnackbarManager's queue or directly.
 */
public final class Snackbar {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final ViewGroup parent;
    public final Context context;
    public final SnackbarLayout layout;
    /** ms; 0 = long, negative = until dismissed. */
    public int duration;
    /** 1 = may skip the queue when notifications are allowed. */
    public int type;
    public int[] margins;
    /**
     * Every view change is posted here, so show, dismiss and showDirectly may be called from any
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * SnackbarManager keeps this callback only weakly, so the manager forgets the bar once this
     * Snackbar is collected.
     */
    public final SnackbarManager.Callback callback = new SnackbarManager.Callback() {
        @Override
        public void show() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The view is added before onShown, so the manager's timeout starts only once
                    // the bar is visible.
                    showView();
                    SnackbarManager.getInstance().onShown(callback);
                }
            });
        }

        @Override
        public void dismiss() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // onDismissed comes after removal, so the manager shows the next bar only
                    // after this one has left.
                    hideView();
                    SnackbarManager.getInstance().onDismissed(callback);
                }
            });
        }
    };

    public Snackbar(ViewGroup parent) {
        this.parent = parent;
        this.context = parent.getContext();
        this.layout = new SnackbarLayout(context);
        ViewGroup.MarginLayoutParams params;
        // In a FrameLayout the bar is wrapped in size and sits bottom-centre. Other parents get
        // plain margin parameters with no gravity.
        if (parent instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layout.setLayoutParams(params);
    }

    /** The view's parent when it is a ViewGroup, else null. */
    public static ViewGroup getParentViewGroup(View view) {
        // A null view or a parent that is not a ViewGroup both give null.
        ViewParent parent = view == null ? null : view.getParent();
        return parent instanceof ViewGroup ? (ViewGroup) parent : null;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Where the bar sits in a FrameLayout parent (Gravity flags). */
    public void setGravity(int gravity) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Only FrameLayout parameters carry gravity, so for other parents the call does nothing.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
            layout.setLayoutParams(params);
        }
    }

    /** Shows now, outside the queue, and hides after the duration. */
    public void showDirectly() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showView();
                // A negative duration keeps the bar until hideView. 0 hides it after
                // LONG_DURATION_MS (2750 ms), and 1500 hides it after 1500 ms.
                if (duration >= 0) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideView();
                        }
                    }, duration > 0 ? duration : SnackbarManager.LONG_DURATION_MS);
                }
            }
        });
    }

    public boolean isShown() {
        // True only while the bar is attached to this Snackbar's parent, not to some other view.
        return layout.getParent() == parent;
    }

    void showView() {
        // A second show does not add the view twice, and a bar attached elsewhere is left as it
        // is.
        if (layout.getParent() == null) {
            parent.addView(layout);
        }
    }

    void hideView() {
        // Hiding a bar that is not shown does nothing.
        if (layout.getParent() == parent) {
            parent.removeView(layout);
        }
    }
}
