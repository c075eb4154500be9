package com.meituan.passport;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement of the agreement texts: a tap on a link opens it as usual and also tells the
 * page (agreement click report, page-data popup).
 */
public class ResumeMovementMethod extends LinkMovementMethod {
    /** Told when the agreement link of a page was clicked. */
    public interface CleanConfig {
        void onAgreementClick();
    }

    /** Told when an agreement link was clicked. */
    public interface OnLinkClickListener {
        void onAgreementClicked();
    }

    /** Told when a link that opens the page-data popup was clicked. */
    public interface ClickCallback {
        void onPopupClick();
    }

    public OnLinkClickListener linkClickListener;
    public CleanConfig cleanConfig;
    public ClickCallback pageDataFunc;

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.linkClickListener = listener;
    }

    public void setCleanConfig(CleanConfig config) {
        this.cleanConfig = config;
    }

    public void setPageDataFunc(ClickCallback callback) {
        this.pageDataFunc = callback;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                if (buffer.getSpans(offset, offset, ClickableSpan.class).length > 0) {
                    if (linkClickListener != null) {
                        linkClickListener.onAgreementClicked();
                    }
                    if (cleanConfig != null) {
                        cleanConfig.onAgreementClick();
                    }
                    if (pageDataFunc != null) {
                        pageDataFunc.onPopupClick();
                    }
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
