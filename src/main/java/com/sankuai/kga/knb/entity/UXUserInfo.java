/*
 * Serializes a user-info entity to JSON by adding one string field, "type", to what the inherited
 * writer emits. The no-argument writeToJSON builds a new JSONObject and fills it through the
 * one-argument form, so both paths produce the same keys.
 */
package com.sankuai.kga.knb.entity;

import com.dianping.titansmodel.i;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import org.json.JSONException;
import org.json.JSONObject;

@NoProguard
public class UXUserInfo extends i {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type;

    static {
        PaladinReporter.reportId(-6082717522074247837L);
    }

    @Override
    public final void writeToJSON(JSONObject json) {
        Object[] objArr = {json};
        ChangeQuickRedirect changeQuickRedirect = UXUserInfo.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method id, the call is handed to it and
        // the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11560872)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11560872);
            return;
        }
        try {
            // Inherited fields are written first and "type" after them. A JSONException stops the
            // filling and is swallowed, so the object can be left partly filled. If type is null,
            // org.json's put removes the key instead of storing a null.
            super.writeToJSON(json);
            json.put("type", this.type);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public final JSONObject writeToJSON() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = UXUserInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15252821)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15252821);
        }
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }
}
