package com.meituan.passport.login;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers the login type the user used last. */
public final class LoginRecord {
    public enum LoginType {
        ACCOUNT("account"), DYNAMIC("dynamic"), CHINA_MOBILE("china_mobile"), RECOMMEND("recommend"), CREATOR("creator");

        private final String code;

        LoginType(String code) {
            this.code = code;
        }

        public String uniqueCode() {
            return code;
        }

        /** The type of the given code, or null for an unknown one. */
        public static LoginType from(String code) {
            for (LoginType type : values()) {
                if (type.code.equals(code)) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum ElderLoginType {
        ELDER, ELDER_CHINA_MOBILE;

        /** The code of the type in reports ("elder", "elder_china_mobile"). */
        public String uniqueCode() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    private static volatile LoginRecord instance;
    private final SharedPreferences prefs;

    private LoginRecord(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("passport_login_record", Context.MODE_PRIVATE);
    }

    public static LoginRecord getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginRecord.class) {
                if (instance == null) {
                    instance = new LoginRecord(context);
                }
            }
        }
        return instance;
    }

    public void setLoginType(LoginType type) {
        prefs.edit().putString("login_type", type == null ? null : type.uniqueCode()).apply();
    }

    /** Remembers the phone of the last account login. */
    public void setLastPhone(String countryCode, String phone) {
        prefs.edit().putString("last_country_code", countryCode).putString("last_phone", phone).apply();
    }

    /** Remembers the OAuth ids of the last OAuth login (WeChat open id and union id). */
    public void setOAuthIds(String openId, String unionId) {
        prefs.edit().putString("open_id", openId).putString("union_id", unionId).apply();
    }

    public String getOpenId() {
        return prefs.getString("open_id", "");
    }

    public String getUnionId() {
        return prefs.getString("union_id", "");
    }

    public LoginType getLoginType() {
        return LoginType.from(prefs.getString("login_type", ""));
    }
}
