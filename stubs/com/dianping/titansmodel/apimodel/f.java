// Stand-in for the KNB/Titans web container SDK (outside code): arguments of the share call: a type flags, b_3 image, c url, d content, e title,
// f cid (analytics tag), g mini-program id, h mini-program path, i mini-program image, j mini-program type, k panel, l channels.
package com.dianping.titansmodel.apimodel;

import org.json.JSONArray;
import org.json.JSONObject;

public class f {
    public int a;
    public String b_3;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public int j;
    public String k;
    public int[] l;

    public static f fromJson(JSONObject json) {
        f data = new f();
        data.a = json.optInt("type");
        data.b_3 = json.optString("image", null);
        data.c = json.optString("url", null);
        data.d = json.optString("content", null);
        data.e = json.optString("title", null);
        data.f = json.optString("cid", null);
        data.g = json.optString("miniProgramId", null);
        data.h = json.optString("miniProgramPath", null);
        data.i = json.optString("miniProgramImage", null);
        data.j = json.optInt("miniProgramType");
        data.k = json.optString("panel", null);
        JSONArray channels = json.optJSONArray("channel");
        if (channels != null) {
            data.l = new int[channels.length()];
            for (int n = 0; n < channels.length(); n++) {
                data.l[n] = channels.optInt(n);
            }
        }
        return data;
    }
}
