package com.meituan.passport.pojo;

/**
 * Login settings from the server: which carriers' one-key login is open.
 */
public class LoginConfigResult {
    public OperatorSwitchData operatorSwitchData;

    public static class OperatorSwitchData {
        public boolean mobileOperatoeOpen;
        public boolean telecomOperatorOpen;
        public boolean unicomOperatorOpen;
    }
}
