/*
 * A shell view whose checked flag is mirrored into the view's selected state. Touches on it or on
 * views inside it are routed by the static handler, and each finished tap flips the flag and then
 * fires the click.
 */
package com.meituan.msc.mmpviews.switcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.msc.mmpviews.shell.ShellView;
import com.meituan.msc.utils.ViewVisibilityUtils;

/**
 * <switch> 的视图（开关）：点击它或它里面的内容时改变选中状态（每次点击切换）
 */
public class MPSwitchView extends ShellView {
    private boolean checked;

    public MPSwitchView(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Unchanged values return early, so setSelected and invalidate run only on a real change.
        if (this.checked != checked) {
            this.checked = checked;
            setSelected(checked);
            invalidate();
        }
    }

    /** 点击一次 */
    public void onTap() {
        setChecked(!checked);
        performClick();
    }

    /**
     * 组件内部视图收到的触摸：落在某个 MPSwitchView 里时由它处理（抬起时算一次点击）并返回 true
     */
    public static boolean handleTouchEvent(MotionEvent event, View view) {
        MPSwitchView target = view instanceof MPSwitchView ? (MPSwitchView) view : ViewVisibilityUtils.findAncestor(view, MPSwitchView.class);
        if (target == null) {
            return false;
        }
        // Only the up event taps, yet every event under a switch is reported as handled.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            target.onTap();
        }
        return true;
    }
}
