/*
 * An IntentHandler that keeps no state and leaves intents as they are.
 */
package com.meituan.msi.defaultcontext;

import android.content.Intent;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.context.IntentHandler;
import com.meituan.robust.ChangeQuickRedirect;

public final class PassThroughIntentHandler implements IntentHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-6137172791636320640L);
    }

    @Override
    public final Intent processIntent(Intent intent, String str) throws ApiException {
        return intent;
    }

    @Override
    public final void reset() {
    }
}
