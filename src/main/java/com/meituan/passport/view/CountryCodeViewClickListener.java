package com.meituan.passport.view;

import android.view.View;

/** A click on the country code: runs the page's click listener, then opens the country chooser. */
public class CountryCodeViewClickListener implements View.OnClickListener {
    public final PassportMobileInputViewV2 inputView;

    public CountryCodeViewClickListener(PassportMobileInputViewV2 inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onClick(View v) {
        if (inputView.countryCodeClickListener != null) {
            inputView.countryCodeClickListener.onClick(v);
        }
        if (inputView.countryCodeChooseListener != null) {
            inputView.countryCodeChooseListener.onCountryCodeChosen();
        }
    }
}
