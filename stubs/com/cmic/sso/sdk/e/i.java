/* Plain stand-in for the China Mobile SDK's SIM operator lookup: "1" CMCC, "2" CU, "3" CT,
 * "-1" no SIM. No SIM is here, so it answers the value of operator (default "-1"). */
package com.cmic.sso.sdk.e;

public class i {
    public static volatile String operator = "-1";
    private static final i INSTANCE = new i();

    public static i a() {
        return INSTANCE;
    }

    public String b(Object unused) {
        return operator;
    }
}
