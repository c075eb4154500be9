/*
 * Builds and configures a Snackbar for callers. The constructors find a host ViewGroup from a view
 * or from an activity's content view, create a centered Snackbar with the message, and round its
 * corners to 6 dp. Chained setters change duration, gravity, colors, type, corners, text padding,
 * bottom margin and an optional leading view; each does nothing while no Snackbar exists. show()
 * either displays the Snackbar at once or queues it through the shared SnackbarManager singleton
 * under its lock, and dismiss() cancels it there. Most methods first ask PatchProxy whether a
 * redirect is registered and, if so, use the dispatched result instead of running their own body.
 */
package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public final class SnackbarBuilder {
    /**
     * Shared by every guarded method of this class; each call passes it to PatchProxy.isSupport
     * along with the arguments and a number specific to that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when init found no host view or got an empty message, so every setter, show() and
     * dismiss() checks for null before touching it.
     */
    public Snackbar snackbar;

    static {
        // Runs once when the class loads and reports this class's id to PaladinReporter.
        com.meituan.android.paladin.PaladinReporter.reportId(-6835007515138466317L);
    }

    /**
     * Delegates to init with the view as given, so the host is looked up from this view's root or
     * its parents.
     */
    public SnackbarBuilder(@NonNull View view, CharSequence charSequence,
                           int duration) {
        Object[] objArr = {view, charSequence, Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        // When PatchProxy takes over, the dispatched code replaces init entirely and nothing below
        // runs for this instance.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2549341)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2549341);
            return;
        }
        init(view, charSequence, duration);
    }

    public SnackbarBuilder(@NonNull Activity activity, CharSequence charSequence,
                           int duration) {
        Object[] objArr = {activity, charSequence, Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14502744)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14502744);
            return;
        }
        // If the activity has no content view yet, findViewById returns null and init leaves
        // snackbar null.
        init(activity.findViewById(android.R.id.content),
                charSequence, duration);
    }

    /**
     * Same result as calling the Activity constructor directly, unless a redirect returns a
     * different builder.
     */
    public static SnackbarBuilder makeText(@NonNull Activity activity,
                                           CharSequence charSequence, int duration) {
        Object[] objArr = {activity, charSequence, Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6638231)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6638231);
        }
        return new SnackbarBuilder(activity, charSequence, duration);
    }

    public static SnackbarBuilder makeIndefinite(View view, CharSequence charSequence) {
        Object[] objArr = {view, charSequence, Integer.valueOf(-1)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12876955)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12876955);
        }
        // The duration is fixed at -1 and passed unchanged both to the redirect and to the
        // constructor.
        return new SnackbarBuilder(view, charSequence, -1);
    }

    /**
     * Ignores any size argument and converts the constant 6 dp to pixels, truncating the fraction:
     * at density 3.0 it returns 18, and at density 2.75 it returns 16 (16.5 truncated). The
     * redirect still receives 6.0f as a second argument.
     */
    public static int dpToPx(@NonNull Context ctx) {
        Object[] objArr = {ctx, Float.valueOf(6.0f)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13637444)) {
            return (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13637444);
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f,
                ctx.getResources().getDisplayMetrics());
    }

    /**
     * Inlines the Snackbar factory: it finds the host, builds the Snackbar, sets its text and
     * duration, centers it, and then applies the default corner radius.
     */
    public final void init(View view, CharSequence charSequence,
                           int duration) {
        Object[] objArr = {view, charSequence, Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7948331)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7948331);
            return;
        }
        // A null view or an empty message skips creation, so snackbar keeps its previous value,
        // which is null right after construction.
        if (view != null && !TextUtils.isEmpty(charSequence)) {
            // The outer redirect receives Gravity.CENTER as an extra argument. A Snackbar it
            // returns gets no gravity applied here.
            Object[] objArr2 = {view, charSequence, Integer.valueOf(duration), Integer.valueOf(Gravity.CENTER)};
            ChangeQuickRedirect changeQuickRedirect2 = Snackbar.changeQuickRedirect;
            Snackbar created = null;
            if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 14642655)) {
                created = (Snackbar) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 14642655);
            } else {
                Object[] objArr3 = {view, charSequence, Integer.valueOf(duration)};
                ChangeQuickRedirect changeQuickRedirect3 = Snackbar.changeQuickRedirect;
                Snackbar made;
                if (PatchProxy.isSupport(objArr3, null, changeQuickRedirect3, 5469212)) {
                    made = (Snackbar) PatchProxy.accessDispatch(objArr3, null, changeQuickRedirect3, 5469212);
                } else {
                    // 查找承载 Snackbar 的父布局：优先取 content，否则取最顶层的 ViewGroup
                    Object[] objArr4 = {view, Byte.valueOf((byte) 0)};
                    ChangeQuickRedirect changeQuickRedirect4 = Snackbar.changeQuickRedirect;
                    ViewGroup parent;
                    if (PatchProxy.isSupport(objArr4, null, changeQuickRedirect4, 2015884)) {
                        parent = (ViewGroup) PatchProxy.accessDispatch(objArr4, null, changeQuickRedirect4, 2015884);
                    } else {
                        // Starts from the root view, so the window's content FrameLayout is used
                        // even when the given view lies deep inside it.
                        parent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
                        if (parent == null) {
                            // Without a content view, the code climbs getParentViewGroup until it
                            // returns null and ends at the outermost ViewGroup reached.
                            parent = Snackbar.getParentViewGroup(view);
                            if (parent == null) {
                                // With no parent ViewGroup at all, the view itself is the host
                                // only if it is a ViewGroup; otherwise parent stays null.
                                if (view instanceof ViewGroup) {
                                    parent = (ViewGroup) view;
                                }
                            } else {
                                ViewGroup next;
                                while ((next = Snackbar.getParentViewGroup(parent)) != null) {
                                    parent = next;
                                }
                            }
                        }
                    }
                    // No host means no Snackbar, so this builder becomes a no-op for every later
                    // call.
                    if (parent == null) {
                        made = null;
                    } else {
                        // The message is written into the layout's message view and the duration
                        // is stored as given; the redirect at the next check can replace the text
                        // step.
                        made = new Snackbar(parent);
                        Object[] objArr5 = {charSequence};
                        ChangeQuickRedirect changeQuickRedirect5 = Snackbar.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr5, made, changeQuickRedirect5, 411699)) {
                            PatchProxy.accessDispatch(objArr5, made, changeQuickRedirect5, 411699);
                        } else {
                            made.layout.getMessageView().setText(charSequence);
                        }
                        made.duration = duration;
                    }
                }
                if (made != null) {
                    // Only a Snackbar built here is forced to Gravity.CENTER; a caller can change
                    // this later through setGravity.
                    made.setGravity(Gravity.CENTER);
                    created = made;
                }
            }
            // Assigned even when null, so a failed creation leaves the builder empty rather than
            // keeping an earlier Snackbar.
            snackbar = created;
            // Applies the default rounding through dpToPx (for example 18 px at density 3.0).
            // setCornerRadius does nothing when created is null.
            setCornerRadius(dpToPx(view.getContext()));
        }
    }

    /**
     * Forwards to Snackbar.setDuration; a call made after show() has no effect on what
     * SnackbarManager has already queued.
     */
    public final SnackbarBuilder setDuration(int duration) {
        Object[] objArr = {Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1539922)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1539922);
        }
        if (snackbar != null) {
            snackbar.setDuration(duration);
        }
        return this;
    }

    /**
     * Also used by setMsgVertical, which centers the Snackbar when a leading view is attached.
     */
    public final SnackbarBuilder setGravity(int gravity) {
        if (snackbar != null) {
            snackbar.setGravity(gravity);
        }
        return this;
    }

    /**
     * View.setBackgroundColor swaps a non-ColorDrawable background for a ColorDrawable, which
     * drops the rounded GradientDrawable. The corners are therefore applied again.
     */
    public final SnackbarBuilder setBackgroundColor(@ColorInt int color) {
        Object[] objArr = {Integer.valueOf(color)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4484752)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4484752);
        }
        if (snackbar != null) {
            snackbar.layout.setBackgroundColor(color);
            // Resets the radius to the 6 dp default, so a custom radius set earlier must be set
            // again after this call.
            setCornerRadius(dpToPx(snackbar.layout.getContext()));
        }
        return this;
    }

    /**
     * Only the value 1 is read, by show(), which then tries to display directly when notifications
     * are allowed.
     */
    public final SnackbarBuilder setType(int type) {
        Object[] objArr = {Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14439251)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14439251);
        }
        if (snackbar != null) {
            snackbar.type = type;
        }
        return this;
    }

    /**
     * Reuses an existing GradientDrawable and changes it in place. A ColorDrawable has its color
     * copied into a new GradientDrawable, and any other background is replaced by an uncolored
     * GradientDrawable.
     */
    public final SnackbarBuilder setCornerRadius(float cornerRadius) {
        Object[] objArr = {Float.valueOf(cornerRadius)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16467979)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16467979);
        }
        if (snackbar != null) {
            Drawable background = snackbar.layout.getBackground();

            GradientDrawable shape;
            Object[] objArr2 = {background};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 6291459)) {
                shape = (GradientDrawable) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 6291459);
            } else {
                shape = new GradientDrawable();
                if (background instanceof GradientDrawable) {
                    shape = (GradientDrawable) background;
                } else if (background instanceof ColorDrawable) {
                    shape.setColor(((ColorDrawable) background).getColor());
                }
            }
            // Only a redirect result can be null here, since the local branch always creates or
            // reuses a drawable.
            if (shape != null) {
                // Negative radii are clamped to 0, so setCornerRadius(-4) gives square corners and
                // setCornerRadius(12) rounds by 12 px.
                shape.setCornerRadius(cornerRadius <= 0.0f ? 0 : cornerRadius);
                snackbar.layout.setBackground(shape);
            }
        }
        return this;
    }

    public final SnackbarBuilder setTextColor(@ColorInt int color) {
        Object[] objArr = {Integer.valueOf(color)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14948578)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14948578);
        }
        if (snackbar != null) {
            // Looks up the message view by R.id.snackbar_text in the Snackbar's layout on each
            // call.
            TextView tv = (TextView) snackbar.layout.findViewById(R.id.snackbar_text);
            tv.setTextColor(color);
        }
        return this;
    }

    /**
     * Turns the Snackbar into a centered vertical stack with the given view above the message; the
     * view takes its margins and minimum width from dimension resources.
     */
    public final SnackbarBuilder attachView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10298368)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10298368);
        }
        if (snackbar == null) {
            return this;
        }
        // The vertical orientation must be set first so that the view inserted at index 0 sits
        // above the text, not beside it.
        setMsgVertical();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = view.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_padding_vertical_mt);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // Sets the text's top padding, which acts as the gap between the view and the text;
        // setPaddingEdge code 1 is top and code 3 is bottom.
        setPaddingEdge(view.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_message_icon_padding_mt), 1);
        setPaddingEdge(view.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_padding_vertical_mt), 3);
        // Set before insertion because ViewGroup.addView keeps a child's existing LayoutParams, so
        // the top margin and horizontal centering take effect.
        view.setLayoutParams(lp);
        snackbar.layout.setMinimumWidth(view.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_minwidth_mt));
        // Inserted last, after every layout and padding change on the message has been made.
        uniform(view);
        return this;
    }

    /**
     * 把消息布局改为垂直排列并水平居中
     */
    private void setMsgVertical() {

        Object[] objArr = {Integer.valueOf(1)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8353501)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8353501);
            return;
        }
        // Centers the message view inside the layout and the layout's own children, then switches
        // the layout from horizontal to vertical stacking.
        if (snackbar != null) {
            SnackbarLayout layout = snackbar.layout;
            // Also filters out a null layout; a layout of any other type is left unchanged.
            if (!(layout instanceof SnackbarLayout)) {
                return;
            }
            View tv = layout.findViewById(R.id.snackbar_text);
            // The cast relies on the message view sitting directly in a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            tv.setLayoutParams(lp);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            setGravity(Gravity.CENTER);
            layout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Puts the view first among the layout's children, ahead of the message text.
     */
    private void uniform(View view) {
        Object[] objArr = {view, Integer.valueOf(0)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7588691)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7588691);
            return;
        }
        if (snackbar != null) {
            snackbar.layout.addView(view, 0);
        }
    }

    /**
     * gravity：1 上，2 左，3 下，4 右
     */
    public final void setPaddingEdge(int padding, int gravity) {
        // Changes only the chosen edge and keeps the other three paddings. For example,
        // setPaddingEdge(12, 3) sets only the bottom padding to 12 px, and codes outside 1 to 4
        // change nothing.
        Object[] objArr = {Integer.valueOf(padding), Integer.valueOf(gravity)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 746541)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 746541);
            return;
        }
        if (snackbar == null) {
            return;
        }
        View tv = snackbar.layout.findViewById(R.id.snackbar_text);
        switch (gravity) {
            case 1:
                tv.setPadding(tv.getPaddingLeft(), padding, tv.getPaddingRight(), tv.getPaddingBottom());
                break;
            case 2:
                tv.setPadding(padding, tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
                break;
            case 3:
                tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), tv.getPaddingRight(), padding);
                break;
            case 4:
                tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), padding, tv.getPaddingBottom());
                break;
            default:
                break;
        }
    }

    /**
     * Runs the inlined Snackbar.show path. An Application context or an allowed notification for
     * type 1 shows the Snackbar at once; every other case goes through SnackbarManager.
     */
    public final void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11417653)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11417653);
            return;
        }
        if (snackbar != null) {
            Object[] objArr2 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = Snackbar.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, snackbar, changeQuickRedirect2, 11211567)) {
                PatchProxy.accessDispatch(objArr2, snackbar, changeQuickRedirect2, 11211567);
                return;
            }
            Context context = snackbar.context;
            // With an Application context, the Snackbar always shows directly and never enters the
            // manager's queue.
            if (context instanceof Application) {
                snackbar.showDirectly();
                return;
            }
            if (snackbar.type == 1) {
                // 通过反射检查应用是否允许发送通知
                Object[] objArr3 = {context};
                ChangeQuickRedirect changeQuickRedirect3 = Snackbar.changeQuickRedirect;
                boolean notificationEnabled;
                if (PatchProxy.isSupport(objArr3, null, changeQuickRedirect3, 13185001)) {
                    notificationEnabled = (Boolean) PatchProxy.accessDispatch(objArr3, null, changeQuickRedirect3, 13185001);
                } else {
                    AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    ApplicationInfo appInfo = context.getApplicationInfo();
                    String packageName = context.getApplicationContext().getPackageName();
                    int uid = appInfo.uid;
                    try {
                        Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                        int mode = (Integer) appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                                .invoke(appOps, (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class),
                                        uid, packageName);
                        // AppOpsManager.MODE_ALLOWED is 0, so any other mode, and any reflection
                        // failure below, counts as notifications disabled.
                        notificationEnabled = mode == 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        notificationEnabled = false;
                    }
                }
                // When notifications are disabled, control falls through to the queued path
                // instead of showing directly.
                if (notificationEnabled) {
                    snackbar.showDirectly();
                    return;
                }
            }
            // The queue is keyed by the Snackbar's callback, so calling show() again on the same
            // Snackbar updates its record rather than adding a second one.
            SnackbarManager manager = SnackbarManager.getInstance();
            int duration = snackbar.duration;
            SnackbarManager.Callback callback = snackbar.callback;
            Object[] objArr4 = {Integer.valueOf(duration), callback};
            ChangeQuickRedirect changeQuickRedirect4 = SnackbarManager.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr4, manager, changeQuickRedirect4, 15483155)) {
                PatchProxy.accessDispatch(objArr4, manager, changeQuickRedirect4, 15483155);
                return;
            }
            // currentSnackbar and nextSnackbar are shared by every Snackbar in the process, so
            // they are checked and changed under manager.lock.
            synchronized (manager.lock) {
                // If this Snackbar is already showing, only its duration changes: pending handler
                // messages for the record are removed and the timeout is scheduled again from now.
                if (manager.isCurrentSnackbar(callback)) {
                    SnackbarManager.SnackbarRecord current = manager.currentSnackbar;
                    current.duration = duration;
                    manager.handler.removeCallbacksAndMessages(current);
                    manager.scheduleTimeout(manager.currentSnackbar);
                } else {
                    // A matching next record just gets the new duration; otherwise a new record
                    // replaces whatever was waiting as next.
                    if (manager.isNextSnackbar(callback)) {
                        manager.nextSnackbar.duration = duration;
                    } else {
                        manager.nextSnackbar = new SnackbarManager.SnackbarRecord(duration, callback);
                    }
                    SnackbarManager.SnackbarRecord current = manager.currentSnackbar;
                    // With no current record, or when cancelSnackbar returns false, the current
                    // slot is cleared and the next record is shown at once. When it returns true,
                    // the record stays waiting in nextSnackbar.
                    if (current == null || !manager.cancelSnackbar(current)) {
                        manager.currentSnackbar = null;
                        manager.showNextSnackbar();
                    }
                }
            }
        }
    }

    /**
     * Cancels whichever manager slot holds this Snackbar's callback; a Snackbar that is neither
     * current nor next is left untouched, and the builder is returned for chaining.
     */
    public final SnackbarBuilder dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15180631)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15180631);
        }
        if (snackbar != null) {
            Object[] objArr2 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = Snackbar.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, snackbar, changeQuickRedirect2, 8261657)) {
                PatchProxy.accessDispatch(objArr2, snackbar, changeQuickRedirect2, 8261657);
            } else {
                Object[] objArr3 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = Snackbar.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, snackbar, changeQuickRedirect3, 15448579)) {
                    PatchProxy.accessDispatch(objArr3, snackbar, changeQuickRedirect3, 15448579);
                } else {
                    SnackbarManager manager = SnackbarManager.getInstance();
                    SnackbarManager.Callback callback = snackbar.callback;
                    Object[] objArr4 = {callback};
                    ChangeQuickRedirect changeQuickRedirect4 = SnackbarManager.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr4, manager, changeQuickRedirect4, 13782180)) {
                        PatchProxy.accessDispatch(objArr4, manager, changeQuickRedirect4, 13782180);
                    } else {
                        synchronized (manager.lock) {
                            if (manager.isCurrentSnackbar(callback)) {
                                manager.cancelSnackbar(manager.currentSnackbar);
                            } else if (manager.isNextSnackbar(callback)) {
                                manager.cancelSnackbar(manager.nextSnackbar);
                            }
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * Does nothing unless the layout's params support margins. Left, top and right margins are
     * forced to 0, so setBottomMargin(24) stores {0, 0, 0, 24} and sets exactly those margins.
     */
    public final SnackbarBuilder setBottomMargin(int margin) {
        Object[] objArr = {0, 0, 0, Integer.valueOf(margin)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4630879)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4630879);
        }
        if (snackbar != null && snackbar.layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            Object[] objArr2 = {0, 0, 0, Integer.valueOf(margin)};
            ChangeQuickRedirect changeQuickRedirect2 = Snackbar.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, snackbar, changeQuickRedirect2, 1390799)) {
                PatchProxy.accessDispatch(objArr2, snackbar, changeQuickRedirect2, 1390799);
            } else {
                // Kept on the Snackbar as well as applied to the layout params below.
                snackbar.margins = new int[]{0, 0, 0, margin};
                ViewGroup.LayoutParams lp = snackbar.layout.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).setMargins(0, 0, 0, margin);
                    // Setting the params back makes the view request a new layout, so the new
                    // margin takes effect.
                    snackbar.layout.setLayoutParams(lp);
                }
            }
        }
        return this;
    }
}
