/*
 * Captures the CustomHint type as a Gson TypeToken so JSON can be parsed into that class.
 */
package com.meituan.android.yoda.fragment.face;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.CustomHint;

class CustomHintTypeToken extends TypeToken<CustomHint> {
    public CustomHintTypeToken() {}
}
