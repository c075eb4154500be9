/*
 * Keeps a radio's checked state and mirrors it to the View selected state. A tap, whether the
 * radio gets it directly or a descendant's touch reaches it through handleTouchEvent, checks the
 * radio and then performs a click.
 */
package com.meituan.msc.mmpviews.radio;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.msc.mmpviews.shell.ShellView;
import com.meituan.msc.utils.ViewVisibilityUtils;

/**
 * <radio> 的视图（单选框）：点击它或它里面的内容时改变选中状态（选中后再点不取消）
 */
public class MPRadioView extends ShellView {
    private boolean checked;

    public MPRadioView(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Unchanged values return early, so repeated sets cause no redraw.
        if (this.checked != checked) {
            this.checked = checked;
            // The selected state lets selector-based drawables show the checked look.
            setSelected(checked);
            invalidate();
        }
    }

    /** 点击一次 */
    public void onTap() {
        // A tap only ever checks: tapping a checked radio leaves it checked but still performs a
        // click.
        setChecked(true);
        performClick();
    }

    /**
     * 组件内部视图收到的触摸：落在某个 MPRadioView 里时由它处理（抬起时算一次点击）并返回 true
     */
    public static boolean handleTouchEvent(MotionEvent event, View view) {
        // The view itself, or else its nearest MPRadioView ancestor, receives the tap.
        MPRadioView target = view instanceof MPRadioView ? (MPRadioView) view : ViewVisibilityUtils.findAncestor(view, MPRadioView.class);
        if (target == null) {
            return false;
        }
        // DOWN and MOVE are consumed as well, so the gesture stays with the radio. Only ACTION_UP
        // counts as a tap, and movement is not checked here.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            target.onTap();
        }
        return true;
    }
}
