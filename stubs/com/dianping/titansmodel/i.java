// Stand-in for the KNB/Titans web container SDK (outside code): user info result of getUserInfo/login.
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class i extends f {
    public String userId;
    public String token;
    public boolean isNewUser;
    public int safetyLevel;
    public String phoneNumber;
    public boolean hasPassword;
    public String avatarURL;
    public String userName;
    public String unionId;
    public String unionIdV2;

    @Override
    public void writeToJSON(JSONObject json) throws JSONException {
        super.writeToJSON(json);
        json.put("userId", userId);
        json.put("token", token);
        json.put("isNewUser", isNewUser);
        json.put("safetyLevel", safetyLevel);
        json.put("phoneNumber", phoneNumber);
        json.put("hasPassword", hasPassword);
        json.put("avatarURL", avatarURL);
        json.put("userName", userName);
        json.put("unionId", unionId);
        json.put("unionIdV2", unionIdV2);
    }
}
