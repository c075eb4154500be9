package com.meituan.passport.view;

import android.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.robust.ChangeQuickRedirect;

/** Phone input of the older login pages; phoneFormat holds the country's number rules. */
public class InputMobileView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface MobileInputListener {
        void onMobileChanged(String mobile);

        /** The action button was clicked with the number in mobileNumber. */
        default void onMobileInput() {
        }
    }

    public View.OnClickListener actionClickListener;
    public View actionButton;
    /** The number of the last action click, without spaces. */
    public String mobileNumber;
    public MobileInputListener mobileInputListener;

    public PhoneController phoneFormat = new PhoneController(86);
    public android.widget.EditText mobileInput;

    public InputMobileView(Context context) {
        this(context, null);
    }

    public InputMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
