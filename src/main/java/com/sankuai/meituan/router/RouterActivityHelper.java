/*
 * Thin wrappers that finish an activity or set its result, handing only resultCode and data to
 * Activity.setResult.
 */
package com.sankuai.meituan.router;

import android.app.Activity;
import android.content.Intent;

public final class RouterActivityHelper {

    /**
     * 关闭调用者
     */
    public final void finishActivity(Activity activity, Intent intent) {
        activity.finish();
    }

    /**
     * 给调用者设置一个result值
     */
    public final void setActivityResult(Activity activity, Intent intent, int requestCode, int resultCode, Intent data) {
        activity.setResult(resultCode, data);
    }

}
