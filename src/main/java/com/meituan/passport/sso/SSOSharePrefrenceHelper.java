/*
 * Keeps passport values in the CIP channel of CHANNEL: avatar URLs per phone and the recommend
 * user list, stored as a JSON array of RecommendBean objects. All access goes through getStorage,
 * so a missing context makes reads empty and writes do nothing.
 */
package com.meituan.passport.sso;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.ExceptionLogger;
import com.meituan.passport.utils.LimitUserList;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONArray;
import org.json.JSONException;

/** The stored recommend user list (CIP channel "homepage_passport", key "recommendUserList"). */
public final class SSOSharePrefrenceHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CHANNEL = "homepage_passport";
    public static final String KEY_RECOMMEND_USERS = "recommendUserList";

    private SSOSharePrefrenceHelper() {
    }

    public static CIPStorageCenter getStorage(Context context) {
        return context == null ? null : CIPStorageCenter.instance(context, CHANNEL);
    }

    /** The avatar stored for a phone number ("" when none). */
    public static String getAvatarUrl(Context context, String phone) {
        CIPStorageCenter storage = getStorage(context);
        // Keys are the phone with a prefix, e.g. phone "123" reads "avatar_123"; a null phone or
        // storage gives "" without a lookup.
        return storage == null || phone == null ? "" : storage.getString("avatar_" + phone, "");
    }

    public static void setAvatarUrl(Context context, String phone, String url) {
        CIPStorageCenter storage = getStorage(context);
        // Nothing is written without storage or phone; a null url is passed to setString as it is.
        if (storage != null && phone != null) {
            storage.setString("avatar_" + phone, url);
        }
    }

    /** The stored list, newest first, at most 3 users; null when nothing is stored. */
    public static LimitUserList<RecommendBean> getRecommendUserList() {
        CIPStorageCenter storage = getStorage(ContextHolder.getContext());
        String json = storage == null ? null : storage.getString(KEY_RECOMMEND_USERS, null);
        if (TextUtils.isEmpty(json)) {
            // Both an absent key and an empty string give null, not an empty list.
            return null;
        }
        LimitUserList<RecommendBean> list = new LimitUserList<>(3);
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Elements are parsed one by one and added in stored order.
                list.add(new com.google.gson.Gson().fromJson(array.getJSONObject(i).toString(), RecommendBean.class));
            }
        } catch (JSONException e) {
            // A malformed array or element ends the loop; the users parsed before it are still
            // returned.
            ExceptionLogger.log(e);
        }
        return list;
    }
}
