/*
 * Field-less event type for a recording pause; only its class is carried.
 */
package com.meituan.msi.api.record;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class OnPauseEvent {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(702333839562521692L);
    }
}
