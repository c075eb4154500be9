/*
 * Adds to ActivityContext a way to start an activity with an Intent and extra Bundle, handing the
 * result to a callback.
 */
package com.meituan.msi.context;

import android.content.Intent;
import android.os.Bundle;

public interface ActivityResultContext extends ActivityContext {

    void startForResult(Intent intent, Bundle bundle, ActivityResultCallback callback);

}
