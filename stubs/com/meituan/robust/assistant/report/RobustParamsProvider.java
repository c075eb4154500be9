// Plain stand-in for the Robust hot-fix SDK (outside SDK): the values it reports with patches.
package com.meituan.robust.assistant.report;

import android.content.Context;

public abstract class RobustParamsProvider {
    public abstract String getChannel(Context context);

    public abstract String getUUID(Context context);

    public abstract long getUserID(Context context);

    public abstract String getVersionName(Context context);
}
