package com.sankuai.common.utils.shortcut;

import android.widget.RemoteViews;

/**
 * An app widget a business offers to pin (registered by its provider id).
 */
public interface WidgetProvider {
    Class<?> getProviderClass();

    RemoteViews getRemoteViews();
}
