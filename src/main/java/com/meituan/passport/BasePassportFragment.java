/*
 * Runs subclass hooks in a fixed lifecycle order: onCreate calls initData with the saved state
 * once the superclass has run, onCreateView inflates the layout id from getLayoutId without
 * attaching it, and onViewCreated passes that inflated view to initViews. The nested receiver
 * builds a CountryData from a broadcast and hands it to its fragment's onCountryChosen, which does
 * nothing unless a subclass overrides it. No views exist when initData runs, so view work belongs
 * in initViews.
 */
package com.meituan.passport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.pojo.CountryData;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Base of the passport pages: initData runs at creation with the saved state, the view is
 * inflated from getLayoutId and handed to initViews.
 */
public abstract class BasePassportFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the country chosen on the country code page (LocalBroadcast "country_info" with
     * extras code, name and from).
     */
    public static class CountryInfoBroadcastReceiver extends BroadcastReceiver {
        /**
         * Every intent this receiver accepts is forwarded to this one fragment.
         */
        public final BasePassportFragment fragment;

        public CountryInfoBroadcastReceiver(BasePassportFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is dropped, so onCountryChosen is not called.
            if (intent == null) {
                return;
            }
            CountryData data = new CountryData();
            // getStringExtra returns null for an absent extra, so any of code, name or from may
            // reach onCountryChosen as null.
            data.code = intent.getStringExtra("code");
            data.name = intent.getStringExtra("name");
            data.from = intent.getStringExtra("from");
            fragment.onCountryChosen(data);
        }
    }

    public abstract int getLayoutId();

    public void initData(Bundle savedInstanceState) {
    }

    public void initViews(View view, Bundle savedInstanceState) {
    }

    public void onCheckboxChanged(String tag, boolean checked) {
    }

    public void onCountryChosen(CountryData chosenCountry) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so a subclass's initData must not look up views.
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment adds the returned view itself; the container
        // only supplies layout parameters.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }
}
