/*
 * Supplies the CSS parser with a fixed stylesheet holding one empty .root rule on every read.
 */
package com.meituan.msc.core;

import com.meituan.android.msc.csslib.CSSParserNative;

public final class RootCssSupplier implements CSSParserNative.ContentReader {
    public RootCssSupplier() {
    }

    @Override
    public final String read() {
        return ".root{}";
    }
}
