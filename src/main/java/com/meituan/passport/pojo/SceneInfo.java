package com.meituan.passport.pojo;

/** The scene of a verification: the login type and the action it runs for. */
public class SceneInfo {
    public String loginType;
    public String action;

    public SceneInfo() {
    }

    public SceneInfo(String loginType, String action) {
        this.loginType = loginType;
        this.action = action;
    }
}
