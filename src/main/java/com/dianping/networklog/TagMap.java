/*
 * Holds two concurrent string maps, tags and extras, and flattens them into one parameter map.
 * Tags are copied as they are, and the whole extras map is added as one JSON string under the key
 * "tag".
 */
package com.dianping.networklog;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public final class TagMap {

	public ConcurrentHashMap<String, String> tags;
	public ConcurrentHashMap<String, String> extras;

	static {
		PaladinReporter.reportId(-2695618407548846310L);
	}

	public TagMap() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10827714)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10827714);
			return;
		}
		this.tags = new ConcurrentHashMap<>();
		this.extras = new ConcurrentHashMap<>();
	}

	public final Map<String, String> toParamMap() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6901586)) {
			return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6901586);
		}
		// The result is a HashMap snapshot, so later changes to tags don't reach it, and a tags
		// entry named "tag" is overwritten here.
		HashMap<String, String> map = new HashMap<>(this.tags);
		String tag = getExtras();
		if(!TextUtils.isEmpty(tag)) {
			// For tags {a=1} and extras {k=v} the result is {a=1, tag={"k":"v"}}; an empty extras
			// map serializes to "{}", which is not empty, so "tag" is still added.
			map.put("tag", tag);
		}
		return map;
	}

	public static ChangeQuickRedirect changeQuickRedirect;

	private String getExtras() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3907595)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3907595);
		}
		String str = "";
		try {
			return new JSONObject(this.extras).toString();
		} catch(Exception e) {
			return str;
		}
	}
}
