// Plain stand-in for the native crash (snare) SDK (outside SDK, no files in the tree):
// the options bean the app fills; no native handler runs on this JVM host.
package com.meituan.snare;

import com.meituan.robust.ChangeQuickRedirect;

public final class m {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean a;
    public boolean b;
    public boolean c;
    public boolean d;
    public boolean e;
    public boolean f;
    public boolean g;
    public boolean h;
    public boolean i;
    public boolean j;
    public boolean k;
    public boolean l;
    public boolean m;
    /** process name */
    public String p;
    /** mthash */
    public String q;
    /** app version */
    public String r;
}
