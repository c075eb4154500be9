/* Plain stand-in for the China Unicom SDK's result: access code, auth code, extra, masked phone. */
package com.ztuni;

public class a {
    public String a;
    public String b;
    public String c;
    public String d;
}
