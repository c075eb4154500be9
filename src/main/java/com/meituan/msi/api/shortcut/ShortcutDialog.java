/*
 * Builds a plain Android Dialog in code with no layout resource: a vertical column holding the
 * message, above a right-aligned row of buttons. A caller fills a Builder with the activity,
 * title, message, options and listener, then calls build, which hands the whole Builder to the
 * private constructor. After that, show, dismiss and isShowing forward to the wrapped Dialog. A
 * listener set on the Builder receives both the show and the dismiss callbacks.
 */
package com.meituan.msi.api.shortcut;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The hint shown while a shortcut is added: that the launcher may ask for permission first. Each
 * button (Option) either closes the dialog or does nothing.
 */
public final class ShortcutDialog {
    private final Dialog dialog;

    /** A button of the dialog. */
    public static final class Option {
        public final String text;
        public final boolean dismiss;

        public Option(String text, boolean dismiss) {
            this.text = text;
            this.dismiss = dismiss;
        }
    }

    private ShortcutDialog(Builder builder) {
        Activity activity = builder.activity;
        dialog = new Dialog(activity);
        dialog.setTitle(builder.title);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 density-independent pixels to pixels, so a density of 1.5 gives 24 and a
        // density of 2.0 gives 32; the cast drops any fraction.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(activity);
        message.setText(builder.message);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        // Adds one Button for each Option, in the order the Builder added them. With no options
        // the row stays empty, and no button can close the dialog.
        for (Option option : builder.options) {
            Button button = new Button(activity);
            button.setText(option.text);
            // The Option's dismiss flag chooses which listener class handles the click; both
            // listener classes receive this dialog and the option.
            button.setOnClickListener(option.dismiss ? new DismissClickListener(this, option)
                    : new NoopClickListener(this, option));
            buttons.addView(button);
        }
        root.addView(buttons);
        dialog.setContentView(root);
        // The same object is registered for both events, which is why ShortcutDialogListener
        // implements both interfaces. Leaving the listener null registers neither callback.
        if (builder.listener != null) {
            dialog.setOnShowListener(builder.listener);
            dialog.setOnDismissListener(builder.listener);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static final class Builder {
        private Activity activity;
        private String title;
        private String message;
        private final List<Option> options = new ArrayList<>();
        private ShortcutDialogListener listener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder withDefaultTitle() {
            this.title = "添加到桌面";
            return this;
        }

        public Builder withDefaultMessage() {
            this.message = "正在尝试添加到桌面，若未成功，请在系统设置中允许本应用创建桌面快捷方式";
            return this;
        }

        /**
         * Adds one dismissing option each time it is called. Calling it twice adds two identical
         * buttons, because options is a plain list with no duplicate check.
         */
        public Builder withDefaultButtons() {
            options.add(new Option("我知道了", true));
            return this;
        }

        public Builder setListener(ShortcutDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The activity must be set before this call, because the constructor uses it at once to
         * create the Dialog and to read the display density.
         */
        public ShortcutDialog build() {
            return new ShortcutDialog(this);
        }
    }
}
