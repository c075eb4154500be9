/*
 * Shows a floating "Mock" button on activities while the static enabled flag is set, and takes it
 * away when the flag is off. init registers one shared lifecycle callback with the Application and
 * turns the flag on. disable only clears the flag, so each activity's button is removed the next
 * time that activity resumes, not at once. The decor view's tag under R.id.dev_kit_tag_id holds
 * the button, which stops duplicates and lets removal find it. DraggableButton moves with the
 * finger and treats a release within clickSlop of the press as a click.
 */
package com.sankuai.meituan.kernel.net.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meituan.passport.bindphone.ActionClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;
import com.sankuai.meituan.kernel.net.base.NetBaseConfig;

/**
 * Adds a draggable "Mock" button to each resumed activity while enabled, and removes it once disabled.
 */
public final class MockOverlayManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Read on every resume to choose between adding and removing the button; written only by init
     * and disable.
     */
    public static boolean enabled;
    /**
     * Start Y of every new button, shared across activities; -1 means not yet computed, and
     * dragging a button never updates it.
     */
    public static int overlayY = -1;
    /**
     * Created once by init so the callback is registered with the Application only one time.
     */
    public static MockOverlayManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle){}

    @Override
    public final void onActivityStarted(Activity activity){}

    @Override
    public final void onActivityResumed(Activity activity){
       Object[] args = new Object[]{activity};
       // When a Robust patch covers this method, the patched body runs and the rest of the method
       // is skipped; the branches below have their own patch hooks.
       if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4867256)) {
           PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4867256);
           return;
       }
       if (!enabled) {
           Object[] branchArgs = new Object[]{activity};
           if (PatchProxy.isSupport(branchArgs, this, changeQuickRedirect, 15030582)) {
               PatchProxy.accessDispatch(branchArgs, this, changeQuickRedirect, 15030582);
               return;
           }
           // The decor view's tag is the only record of the button, so a missing tag means there
           // is nothing to remove.
           View view = (View) activity.getWindow().getDecorView().getTag(R.id.dev_kit_tag_id);
           if (view != null) {
               ((ViewGroup) activity.getWindow().getDecorView()).removeView(view);
               // Clearing the tag lets a later resume add a fresh button if the manager is enabled
               // again.
               activity.getWindow().getDecorView().setTag(R.id.dev_kit_tag_id, null);
           }
       } else {
           Object[] branchArgs = new Object[]{activity};
           if (PatchProxy.isSupport(branchArgs, this, changeQuickRedirect, 15981479)) {
               PatchProxy.accessDispatch(branchArgs, this, changeQuickRedirect, 15981479);
               return;
           }
           View view = (View) activity.getWindow().getDecorView().getTag(R.id.dev_kit_tag_id);
           // A button already tagged on this decor view is reused, so resuming the same activity
           // again never adds a second one.
           if (view == null) {
               // The position is computed only while overlayY is not positive; once a positive
               // value is set, every later button starts there.
               if (overlayY <= 0) {
                   if (activity.getResources() != null) {
                       DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                       if (metrics != null) {
                           // Half the screen height minus the status bar, for example a height of
                           // 1920 and a status bar of 60 give 960 - 60 = 900.
                           overlayY = (metrics.heightPixels >> 1) - NetBaseConfig.getStatusBarHeight();
                       }
                   } else {
                       // Fallback only when the activity has no Resources; if the metrics are
                       // null, overlayY keeps its value.
                       overlayY = 300;
                   }
               }

               DraggableButton mockButton = new DraggableButton(activity);
               mockButton.setText("Mock");
               mockButton.setTextColor(Color.GREEN);
               mockButton.setBackgroundColor(Color.GRAY);
               // The background must exist before setAlpha, which here is set to 100 out of 255 to
               // make the button partly see-through.
               mockButton.getBackground().setAlpha(100);
               mockButton.setId(R.id.dev_kit_tag_id);
               mockButton.setX(0);
               // The button is pinned to the left edge at the shared Y, in decor view coordinates.
               mockButton.setY(overlayY);
               mockButton.setOnClickListener(new ActionClickListener(activity, mockButton, 1));
               // The tag is set before addView, so the check above sees the button on the next
               // resume.
               activity.getWindow().getDecorView().setTag(R.id.dev_kit_tag_id, mockButton);
               ((ViewGroup) activity.getWindow().getDecorView()).addView(mockButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
           }
       }
    }

    @Override
    public final void onActivityPaused(Activity activity){}

    @Override
    public final void onActivityStopped(Activity activity){}

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle){}

    @Override
    public final void onActivityDestroyed(Activity activity){}

    public static synchronized void init(Application application) {
        Object[] args = new Object[]{application};
        if (PatchProxy.isSupport(args, (Object) null, changeQuickRedirect, 3234148)) {
            PatchProxy.accessDispatch(args, (Object) null, changeQuickRedirect, 3234148);
            return;
        }
        // Repeated init calls only turn the flag back on; they never register a second callback.
        if (instance == null) {
            instance = new MockOverlayManager();
            application.registerActivityLifecycleCallbacks(instance);
        }

        enabled = true;
    }

    public static synchronized void disable() {
        // No view is touched here; removal waits for onActivityResumed to see the cleared flag.
        enabled = false;
    }

    /**
     * Button that follows the finger; a release close to the press point counts as a click.
     */
    public static final class DraggableButton extends Button {
        public static ChangeQuickRedirect changeQuickRedirect  ;
        /**
         * Fixed once when the class loads; the cast truncates, so a density of 2.75 gives 27
         * pixels.
         */
        public static final int clickSlop = (int) (10 * NetBaseConfig.density);
        /**
         * Raw screen position of the finger at ACTION_DOWN, used both for the drag delta and the
         * click test.
         */
        public float touchDownX;
        public float touchDownY;
        /**
         * View position at ACTION_DOWN, to which the finger's travel is added during a drag.
         */
        public float offsetX;
        public float offsetY;
        /**
         * Last raw finger position seen in ACTION_MOVE.
         */
        public float rawX;
        public float rawY;

        @Override
        public final boolean onTouchEvent(MotionEvent motionevent) {
            Object[] args = new Object[]{motionevent};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8817931)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8817931);
            } else {
                int action = motionevent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        this.touchDownX = motionevent.getRawX();
                        this.touchDownY = motionevent.getRawY();
                        this.offsetX = this.getX();
                        this.offsetY = this.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A click needs both axes within the slop; with a slop of 30, a release 20
                        // pixels right and 35 down is a drag, not a click.
                        if (Math.abs(motionevent.getRawX() - this.touchDownX) <= (float) clickSlop && Math.abs(motionevent.getRawY() - this.touchDownY) <= (float) clickSlop) {
                            this.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        this.rawX = motionevent.getRawX();
                        this.rawY = motionevent.getRawY();
                        // New position is the start position plus the finger's travel: down at raw
                        // (100, 500) with the view at (0, 900), then a move to (140, 520), gives
                        // (40, 920).
                        this.setX(this.rawX - this.touchDownX + this.offsetX);
                        this.setY(this.rawY - this.touchDownY + this.offsetY);
                }
                // Consuming every event keeps the MOVE and UP events coming to this view; clicks
                // happen only through the performClick above.
                return true;
            }
        }

        public DraggableButton(Context context) {
            super(context);
            Object[] args = new Object[]{context};
            // The super call runs before the patch hook, so a patch cannot skip building the
            // Button.
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9707784)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9707784);
            }
        }
    }
}
