/*
 * Field-less event type for a recording resume; only its class is carried.
 */
package com.meituan.msi.api.record;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class OnResumeEvent {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4245696437865647871L);
    }
}
