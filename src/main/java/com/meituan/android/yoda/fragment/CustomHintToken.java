/*
 * Captures CustomHint as a Gson TypeToken type, read from this subclass's generic superclass at
 * runtime.
 */
package com.meituan.android.yoda.fragment;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.CustomHint;

class CustomHintToken extends TypeToken<CustomHint> {
    public CustomHintToken() {
    }
}
