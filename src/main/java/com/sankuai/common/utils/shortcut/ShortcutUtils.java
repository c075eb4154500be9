/*
 * Adds, updates, deletes and looks up home-screen entries through the platform ShortcutManager and
 * AppWidgetManager. isSupported says whether a type and operation pair works. add, update and
 * delete convert a ShortcutInfoCompat through toShortcutInfo and return a ShortcutResult, turning
 * any RuntimeException into code -1. exists scans the launcher's current shortcuts by id. Only
 * isSupported checks the SDK level, so callers must be on Android O or later before calling the
 * others.
 */
package com.sankuai.common.utils.shortcut;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Home-screen entries over the launcher: type 1 dynamic shortcuts, type 2 pinned shortcuts,
 * type 3 pinned widgets. Operations: 1 add, 16 query, 17 update, 256 delete.
 */
public final class ShortcutUtils {
    public static final int TYPE_DYNAMIC = 1;
    public static final int TYPE_PIN = 2;
    public static final int TYPE_WIDGET = 3;
    public static final int OP_ADD = 1;
    public static final int OP_QUERY = 16;
    public static final int OP_UPDATE = 17;
    public static final int OP_DELETE = 256;

    private ShortcutUtils() {
    }

    /** Whether the launcher can do the operation on entries of the type. */
    public static boolean isSupported(Context context, int type, int op) {
        // Below Android O these managers cannot be looked up this way, so every type and operation
        // is reported unsupported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context == null) {
            return false;
        }
        if (type == TYPE_WIDGET) {
            AppWidgetManager widgets = context.getSystemService(AppWidgetManager.class);
            // Widgets support only adding, and only when the launcher accepts pin requests; type 3
            // with op 16 gives false.
            return op == OP_ADD && widgets != null && widgets.isRequestPinAppWidgetSupported();
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        // For shortcut types, only pin-adding needs launcher support; any other pair counts as
        // supported once ShortcutManager exists. So type 1 with op 256 gives true, while type 2
        // with op 1 depends on isRequestPinShortcutSupported.
        return type != TYPE_PIN || op != OP_ADD || manager.isRequestPinShortcutSupported();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static ShortcutInfo toShortcutInfo(Context context, ShortcutInfoCompat info) {
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, info.id);
        // Null fields are skipped, so the platform builder keeps its defaults instead of receiving
        // null.
        if (info.shortLabel != null) {
            builder.setShortLabel(info.shortLabel);
        }
        if (info.longLabel != null) {
            builder.setLongLabel(info.longLabel);
        }
        if (info.disabledMessage != null) {
            builder.setDisabledMessage(info.disabledMessage);
        }
        if (info.icon != null) {
            builder.setIcon(info.icon);
        }
        // The array wins when it is non-empty and its first element is not null; otherwise the
        // single intent is used, and with neither, no intent is set.
        if (info.intents != null && info.intents.length > 0 && info.intents[0] != null) {
            builder.setIntents(info.intents);
        } else if (info.intent != null) {
            builder.setIntent(info.intent);
        }
        return builder.build();
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static ShortcutResult add(Context context, ShortcutInfoCompat info, int type) {
        try {
            if (type == TYPE_WIDGET) {
                AppWidgetManager widgets = context.getSystemService(AppWidgetManager.class);
                // A widget needs its provider class to form the ComponentName; without one, the
                // call fails with -2 before the launcher is asked.
                if (info.providerClass == null) {
                    return ShortcutResult.failure(-2, "no widget provider");
                }
                // Pins with no extras and no success callback; true means the system accepted the
                // request, not that the user placed the widget.
                boolean ok = widgets.requestPinAppWidget(new ComponentName(context, info.providerClass), null, null);
                return ok ? ShortcutResult.success() : ShortcutResult.failure(-3, "launcher refused the widget");
            }
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            ShortcutInfo shortcut = toShortcutInfo(context, info);
            // Type 2 asks the launcher to pin the shortcut; any other type, unknown values
            // included, adds a dynamic shortcut. A false result, for example from rate limiting,
            // becomes code -3.
            boolean ok = type == TYPE_PIN ? manager.requestPinShortcut(shortcut, null)
                    : manager.addDynamicShortcuts(Collections.singletonList(shortcut));
            return ok ? ShortcutResult.success() : ShortcutResult.failure(-3, "launcher refused the shortcut");
        } catch (RuntimeException e) {
            // String.valueOf turns a null exception message into the text "null" rather than a
            // null message.
            return ShortcutResult.failure(-1, String.valueOf(e.getMessage()));
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static ShortcutResult update(Context context, ShortcutInfoCompat info, int type) {
        try {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            // The type is ignored: updateShortcuts changes any existing dynamic or pinned shortcut
            // with the same id.
            boolean ok = manager.updateShortcuts(Collections.singletonList(toShortcutInfo(context, info)));
            return ok ? ShortcutResult.success() : ShortcutResult.failure(-3, "update refused");
        } catch (RuntimeException e) {
            return ShortcutResult.failure(-1, String.valueOf(e.getMessage()));
        }
    }

    /** Removes a dynamic shortcut; a pinned one can only be disabled. */
    @TargetApi(Build.VERSION_CODES.O)
    public static ShortcutResult delete(Context context, ShortcutInfoCompat info, int type) {
        try {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            List<String> ids = Collections.singletonList(info.id);
            // The app cannot remove pinned shortcuts, so it disables them; any other type, widgets
            // included, goes to removeDynamicShortcuts. Success is reported whenever nothing
            // throws, even if no shortcut had that id.
            if (type == TYPE_PIN) {
                manager.disableShortcuts(ids);
            } else {
                manager.removeDynamicShortcuts(ids);
            }
            return ShortcutResult.success();
        } catch (RuntimeException e) {
            return ShortcutResult.failure(-1, String.valueOf(e.getMessage()));
        }
    }

    /** Whether an entry with the id is on the launcher. */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean exists(Context context, ShortcutInfoCompat info, int type) {
        // Widgets cannot be looked up here, and a missing info or id counts as no match.
        if (type == TYPE_WIDGET || info == null || info.id == null) {
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        // Lists pinned shortcuts for type 2 and dynamic ones for any other type, then compares ids
        // one by one.
        List<ShortcutInfo> shortcuts = new ArrayList<>(type == TYPE_PIN ? manager.getPinnedShortcuts() : manager.getDynamicShortcuts());
        for (ShortcutInfo shortcut : shortcuts) {
            if (info.id.equals(shortcut.getId())) {
                return true;
            }
        }
        return false;
    }
}
