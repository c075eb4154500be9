// Small working replacement for the Turbo JSON library (outside SDK, no files in the tree):
// parameterized types built with Gson's TypeToken.
package com.meituan.android.turbo;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class TurboTypes {
    private TurboTypes() {
    }

    public static Type parameterized(Type rawType, Type... typeArguments) {
        return TypeToken.getParameterized(rawType, typeArguments).getType();
    }
}
