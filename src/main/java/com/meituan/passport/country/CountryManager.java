/*
 * Reads the phone number and country code out of a parameter holder whose value is either a Mobile
 * or a plain value, and builds the per-country phone rules.
 */
package com.meituan.passport.country;

import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.passport.pojo.Mobile;

/** Country code rules and the phone parts of a mobile parameter. */
public final class CountryManager {
    private CountryManager() {
    }

    public static PhoneController getPhoneController(int countryCode) {
        return new PhoneController(countryCode);
    }

    public static String getMobile(ClickActionFactory param) {
        Object value = param == null ? null : param.getValue();
        // A non-Mobile value is taken as the number itself; a null holder or null value gives "".
        return value instanceof Mobile ? ((Mobile) value).number : value == null ? "" : String.valueOf(value);
    }

    public static String getCountryCode(ClickActionFactory param) {
        Object value = param == null ? null : param.getValue();
        // Anything other than a Mobile falls back to "86".
        return value instanceof Mobile ? ((Mobile) value).countryCode : "86";
    }
}
