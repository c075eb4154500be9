/*
 * Gson TypeAdapter for Boolean that writes values unchanged and reads only a real JSON boolean
 * token, rejecting the strings that Gson's default boolean handling would coerce.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(7019986154953204367L);
    }

    @Override
    public final void write(JsonWriter out, Boolean value) throws IOException {
        Object[] objArr = {out, value};
        ChangeQuickRedirect changeQuickRedirect = BooleanTypeAdapter.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call goes to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1002370)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1002370);
            return;
        }
        // A null value is written as JSON null, which read would then reject.
        out.value(value);
    }

    @Override
    public final Boolean read(JsonReader in) throws IOException {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect = BooleanTypeAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8430567)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8430567);
        }
        // Any other token, JSON null included, throws IllegalStateException; the second peek only
        // builds the message and consumes nothing.
        switch (in.peek()) {
            case BOOLEAN:
                return in.nextBoolean();
            default:
                throw new IllegalStateException("Expected BOOLEAN, but was " + in.peek());
        }
    }
}
