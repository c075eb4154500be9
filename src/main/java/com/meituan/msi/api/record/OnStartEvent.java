/*
 * Field-less event type for a recording start; only its class is carried.
 */
package com.meituan.msi.api.record;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class OnStartEvent {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8879257769485489076L);
    }

}
