// Small working replacement for the code-log SDK (outside SDK, no files in the tree): the app's
// log environment.
package com.dianping.codelog;

import org.json.JSONObject;

public interface a {
    /** app id */
    String a();

    /** extra info */
    JSONObject b();

    /** uuid */
    String c();
}
