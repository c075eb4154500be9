package com.meituan.passport.utils;

import android.os.Bundle;

/** The arguments of a login page, read from and written back to its Bundle ("flagged" marks a result page). */
public class FragmentArguments {
    public final Bundle values = new Bundle();
    public boolean flagged;

    public void readFrom(Bundle bundle) {
        values.putAll(bundle);
        flagged = bundle.getBoolean("flagged", false);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle(values);
        bundle.putBoolean("flagged", flagged);
        return bundle;
    }
}
