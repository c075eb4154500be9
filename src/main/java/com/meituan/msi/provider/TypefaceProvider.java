/*
 * Loads a Typeface from a string argument, such as a name.
 */
package com.meituan.msi.provider;

import android.graphics.Typeface;

public interface TypefaceProvider {
    Typeface loadTypeface(String str);
}
