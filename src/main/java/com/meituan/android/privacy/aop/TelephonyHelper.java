/*
 * Reads the SIM serial number and subscriber id from a TelephonyManager, returning null for a null
 * manager or when the read throws SecurityException or UnsupportedOperationException.
 */
package com.meituan.android.privacy.aop;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

/**
 * Guarded TelephonyManager reads: null when the system refuses them.
 */
public final class TelephonyHelper {
    /** SIM serial number (iccid). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimSerialNumber(TelephonyManager telephonyManager) {
        try {
            return telephonyManager == null ? null : telephonyManager.getSimSerialNumber();
        } catch (SecurityException | UnsupportedOperationException ex) {
            return null;
        }
    }

    /** Subscriber id (imsi). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(TelephonyManager telephonyManager) {
        try {
            return telephonyManager == null ? null : telephonyManager.getSubscriberId();
        } catch (SecurityException | UnsupportedOperationException ex) {
            return null;
        }
    }
}
