package com.dianping.monitor;

/**
 * One state record for the monitor: the command (a), its code (b) and error code (c), two extra
 * texts (d, e) and how many times it happened (f).
 */
public final class d {
    public String a;
    public int b;
    public int c;
    public String d;
    public String e;
    public int f;
}
