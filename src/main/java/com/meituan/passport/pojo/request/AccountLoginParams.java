/*
 * Builds the form map of a password login: extra parameters first, then login, password and
 * ticket, each only when its factory holds a non-null value, so a named field overwrites an extra
 * parameter of the same key.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.pojo.Mobile;

import java.util.Map;

/** Parameters of a password login: account (or phone), password and an optional ticket. */
public class AccountLoginParams extends BaseRequest {
    public ClickActionFactory<String> account;
    public ClickActionFactory<Mobile> mobileParam;
    public ClickActionFactory<String> password;
    public ClickActionFactory<String> ticket;

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = super.getParams();
        put(map, "login", account);
        // A set phone overwrites the account's "login" and adds "countrycode": account "alice"
        // with phone 555 and code 86 sends login=555, countrycode=86.
        if (mobileParam != null && mobileParam.getValue() != null) {
            map.put("login", mobileParam.getValue().number);
            map.put("countrycode", mobileParam.getValue().countryCode);
        }
        put(map, "password", password);
        put(map, "ticket", ticket);
        return map;
    }

    public Map<String, Object> getAccountParams() {
        return getParams();
    }
}
