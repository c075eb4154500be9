/*
 * A LinkedList capped at limit entries, used for recent user records. Inserting through add(int,
 * E) evicts the last element once the cap is reached. toString serializes the entries as a JSON
 * array of objects.
 */
package com.meituan.passport.utils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 固定长度的列表 用于记录常用用户信息
 */

public class LimitUserList<E> extends LinkedList<E> {

    public int limit;

    public LimitUserList(int limit) {
        if (PatchProxy.isSupport(new Object[]{new Integer(limit)}, this, changeQuickRedirect, 8822732)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(limit)}, this, changeQuickRedirect, 8822732);
            return;
        }
        this.limit = limit;
    }

    /**
     * Only this two-argument add enforces the cap; other LinkedList insert methods are inherited
     * unchanged. Example with limit 3: [a, b, c] followed by add(0, d) removes c and gives [d, a,
     * b], so inserting at the head keeps the newest entries.
     */
    @Override
    public void add(int index, E element) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), element}, this, changeQuickRedirect, 4871083)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), element}, this, changeQuickRedirect, 4871083);
            return;
        }
        if (this.size() >= limit) {
            this.remove(this.size() - 1);
        }
        super.add(index, element);
    }


    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16171354)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16171354);
        }
        // An empty list yields an empty string rather than an empty JSON array.
        Iterator<E> iterator = iterator();
        if (!iterator.hasNext()) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        while (true) {
            E next = iterator.next();
            // Null elements are skipped. An element whose toString is not a JSON object is logged
            // and left out, so a list holding only such elements prints as an empty array.
            if (next != null) {
                try {
                    jsonArray.put(new JSONObject(next.toString()));
                } catch (JSONException e) {
                    ExceptionLogger.log(e);
                }
            }
            if (!iterator.hasNext()) {
                return jsonArray.toString();
            }
        }
    }
    static {
        PaladinReporter.reportId(3685721237663861355L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
