package com.meituan.passport.utils;

import android.os.Bundle;

/** Copies the arguments of a page for the next page. */
public class ArgumentsBuilder {
    private final Bundle bundle = new Bundle();

    public ArgumentsBuilder setArgs(Bundle args) {
        if (args != null) {
            bundle.putAll(args);
        }
        return this;
    }

    public Bundle build() {
        return new Bundle(bundle);
    }
}
