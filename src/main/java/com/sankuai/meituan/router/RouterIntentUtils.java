/*
 * Reads and writes the extras the router stamps on intents: a shared key under "intentKey", caller
 * details under "router_page_from", and boolean flags for inner jumps, cold launch and skipping
 * interception. The key comes from RouterKeyStore; putRouterKey writes it and isRouterKeyMatch
 * compares against it.
 */
package com.sankuai.meituan.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class RouterIntentUtils {

    public static boolean isRouterKeyMatch(Context context, Intent intent) {
        // TextUtils.equals treats two nulls as equal, so an intent lacking the extra matches when
        // the key lookup also yields null.
        return TextUtils.equals(RouterKeyStore.getRouterKey(context), intent.getStringExtra("intentKey"));
    }

    public static String getActivityClassName(Context context) {

        // Only an Activity has a component to report; any other Context yields null.
        if (context instanceof Activity) {
            ComponentName componentName = ((Activity) context).getComponentName();
            if (componentName != null) {
                return componentName.getClassName();
            }
        }
        return null;
    }

    public static String getIntentUri(Context context) {
        if (context instanceof Activity) {
            return getIntentDataString(((Activity) context).getIntent());
        }
        return null;
    }

    public static String getIntentDataString(Intent intent) {
        if (intent != null && intent.getData() != null) {
            return intent.getData().toString();
        }
        return null;
    }

    /**
     * 将启动的调用方页面信息记录到intent里
     */
    public static void putPageFrom(Intent intent, Context callingContext) {
        // The value is the class name plus "; " followed by the caller's data Uri, with either
        // part left out when empty. An activity opened without data gives, for example,
        // "com.x.MainActivity; " with the separator kept, and nothing is written when both parts
        // are empty.
        if (intent != null && callingContext != null) {
            StringBuilder callerInfo = new StringBuilder();
            final String callerClassName = getActivityClassName(callingContext);
            final String callerUri = getIntentUri(callingContext);
            if (!TextUtils.isEmpty(callerClassName)) {
                callerInfo.append(callerClassName);
                callerInfo.append("; ");
            }
            if (!TextUtils.isEmpty(callerUri)) {
                callerInfo.append(callerUri);
            }
            if (callerInfo.length() > 0) {
                intent.putExtra("router_page_from", callerInfo.toString());
            }
        }
    }

    /**
     * 是否跳过路由检查
     */
    public static boolean shouldSkipIntercept(Intent intent) {
        if (intent == null) {
            // A null intent counts as not skipping, so interception still applies.
            return false;
        }
        return intent.getBooleanExtra("router_skip_intercept", false);
    }

    public static String resolveRouteUri(Intent intent, boolean removeWhenResolvedKeySet) {
        String targetUri = null;
        if (intent == null) {
            return null;
        }
        return targetUri;
    }

    public static String getPageFrom(Intent intent) {
        return intent.getStringExtra("router_page_from");
    }

    public static boolean isInnerJump(Intent intent) {
        return intent.getBooleanExtra("inner_jump", false);
    }

    /**
     * 在intent中标记是否冷启动
     */
    public static void setColdLaunch(Intent intent, boolean value) {
        intent.putExtra("cold_launch", value);
    }

    /**
     * 标记为内部跳转
     */
    public static void markInnerJump(Intent intent) {
        intent.putExtra("inner_jump", true);
    }

    /**
     * 在intent上携带路由key
     */
    public static void putRouterKey(Intent intent) {
        if (intent == null) {
            return;
        }
        // Once a key is cached, getRouterKey returns it before the null Context is ever used.
        intent.putExtra("intentKey", RouterKeyStore.getRouterKey(null));
    }

}
