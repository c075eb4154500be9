package com.dianping.monitor;

/**
 * One state record for the monitor: the command, its code and error code, two extra texts and how
 * many times it happened.
 */
public final class StateRecord {
    public String command;
    public int code;
    public int errorCode;
    public String extra1;
    public String extra2;
    public int count;
}
