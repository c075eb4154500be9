// Stand-in for the KNB/Titans web container SDK (outside code): the page host a JS bridge call comes from.
package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;

public interface JsHost {
    Activity getActivity();

    Context getContext();

    String getUrl();

    /** Runs script in the page (the bridge's answer channel). */
    void loadJs(String js);
}
