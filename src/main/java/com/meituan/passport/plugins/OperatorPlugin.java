package com.meituan.passport.plugins;

/**
 * The carrier of the device's SIM as the host reports it.
 */
public interface OperatorPlugin {
    /** "0" telecom, "1" mobile, "2" unicom, "" when unknown. */
    String getOperatorType();

    /** The carrier code (MCC+MNC). */
    String getOperatorCode();
}
