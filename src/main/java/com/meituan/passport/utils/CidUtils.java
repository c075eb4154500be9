package com.meituan.passport.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/** Phone number display helpers. */
public final class CidUtils {
    private CidUtils() {
    }

    /** Keeps the first 3 and last 4 digits of a number and masks the rest with '*'. */
    public static String maskPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            return phone;
        }
        StringBuilder sb = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < phone.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(phone.length() - 4)).toString();
    }

    /** The device has a usable SIM card. */
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Why no masked phone number is known although a carrier is set up. */
    public static String getPhoneNumberEmptyReason() {
        if (!ActivityResultHelper.isSupportOperatorLogin()) {
            return "clientNotReady";
        }
        return "noPhoneNumber";
    }

    /** The cid type of the login page reports ("0" the main login pages, "1" others). */
    private static volatile String cidType = "1";

    public static void setCidType(String type) {
        cidType = type;
    }

    public static String getCidType() {
        return cidType;
    }

    /** Back to the default cid type when the one-key dialog hands over to another login page. */
    public static void resetCid(android.app.Activity activity) {
        cidType = "1";
    }

    /** The masked phone of the carrier ("138****5678") as "138 **** 5678". */
    public static String formatPhone(String phone) {
        return formatPhoneNumber(phone);
    }

    /** "13812345678" as "138 1234 5678" (other lengths unchanged). */
    public static String formatPhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /** Name of the carrier for the UMC operator code ("1" CMCC, "2" CU, "3" CT). */
    public static String getOperatorName(String type) {
        if ("1".equals(type)) {
            return "china_mobile";
        } else if ("2".equals(type)) {
            return "china_unicom";
        } else if ("3".equals(type)) {
            return "china_telecom";
        }
        return "";
    }
}
