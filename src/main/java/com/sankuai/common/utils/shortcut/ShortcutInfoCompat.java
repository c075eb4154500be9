/*
 * Mutable holder of the fields a home-screen entry needs, filled through the Builder.
 * ShortcutUtils turns the shortcut fields into a platform ShortcutInfo and uses providerClass to
 * pin a widget. The fields are public and may be set directly; icon has to be, because the builder
 * has no setter for it.
 */
package com.sankuai.common.utils.shortcut;

import android.content.Intent;
import android.graphics.drawable.Icon;
import android.widget.RemoteViews;

/**
 * A home-screen entry to add: a launcher shortcut (id, labels, icon, intents) or a widget
 * (provider class, views, label).
 */
public final class ShortcutInfoCompat {
    /**
     * Shortcut id, also matched by ShortcutUtils when it deletes an entry or checks that one
     * exists.
     */
    public String id;
    public boolean enabled;
    public CharSequence shortLabel;
    public CharSequence longLabel;
    public CharSequence disabledMessage;
    /**
     * When this array is non-empty and its first element is not null, ShortcutUtils uses it
     * instead of intent.
     */
    public Intent[] intents;
    public Intent intent;
    public Intent clickIntent;
    public Class<?> providerClass;
    public RemoteViews remoteViews;
    public CharSequence widgetLabel;
    public Icon icon;

    public static final class Builder {
        /**
         * The single instance every setter writes to; build returns this same object, so setters
         * called after build still change it, and two builds share it.
         */
        public final ShortcutInfoCompat info = new ShortcutInfoCompat();

        public Builder setId(String id) {
            info.id = id;
            return this;
        }

        /**
         * Can only set the flag to true; the builder offers no way to clear it.
         */
        public Builder setEnabled() {
            info.enabled = true;
            return this;
        }

        public Builder setShortLabel(CharSequence label) {
            info.shortLabel = label;
            return this;
        }

        public Builder setLongLabel(CharSequence label) {
            info.longLabel = label;
            return this;
        }

        public Builder setDisabledMessage(CharSequence message) {
            info.disabledMessage = message;
            return this;
        }

        public Builder setIntents(Intent[] intents) {
            info.intents = intents;
            return this;
        }

        public Builder setIntent(Intent intent) {
            info.intent = intent;
            return this;
        }

        public Builder setClickIntent(Intent intent) {
            info.clickIntent = intent;
            return this;
        }

        public Builder setProviderClass(Class<?> providerClass) {
            info.providerClass = providerClass;
            return this;
        }

        public Builder setRemoteViews(RemoteViews remoteViews) {
            info.remoteViews = remoteViews;
            return this;
        }

        public Builder setWidgetLabel(CharSequence label) {
            info.widgetLabel = label;
            return this;
        }

        public ShortcutInfoCompat build() {
            return info;
        }
    }
}
