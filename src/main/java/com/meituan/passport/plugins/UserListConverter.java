package com.meituan.passport.plugins;

import com.meituan.passport.utils.ExceptionLogger;

import org.json.JSONArray;
import org.json.JSONException;

/** Converts the recommend user list to the stored form: a compact JSON array. */
public class UserListConverter {
    public String convert(String listString) {
        try {
            return new JSONArray(listString).toString();
        } catch (JSONException e) {
            ExceptionLogger.log(e);
            return listString;
        }
    }
}
