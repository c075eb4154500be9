/*
 * Click listener whose onClick does nothing; it keeps the Option it was given and ignores the
 * dialog argument.
 */
package com.meituan.msi.api.shortcut;

import android.view.View;

public final class NoopClickListener implements View.OnClickListener {
    public final ShortcutDialog.Option option;

    public NoopClickListener(ShortcutDialog shortcutDialog, ShortcutDialog.Option option) {
        this.option = option;
    }

    @Override
    public final void onClick(View v) {
    }
}
