/*
 * Dismisses the given ShortcutDialog when clicked, but only if a non-null Option was supplied;
 * with a null option the click does nothing.
 */
package com.meituan.msi.api.shortcut;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final ShortcutDialog dialog;
    public final ShortcutDialog.Option option;

    public DismissClickListener(ShortcutDialog dialog, ShortcutDialog.Option option) {
        this.dialog = dialog;
        this.option = option;
    }

    @Override
    public final void onClick(View v) {
        if (option != null) {
            dialog.dismiss();
        }
    }
}
