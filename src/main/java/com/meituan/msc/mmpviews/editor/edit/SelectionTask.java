/*
 * Queued edit task that moves the controller's view cursor to a fixed offset when run, then
 * focuses the view, shows the soft keyboard and turns text watching back on.
 */
package com.meituan.msc.mmpviews.editor.edit;

import com.meituan.msc.common.utils.KeyboardUtils;

public final class SelectionTask implements TextEditController.EditTask {
    public final TextEditController controller;
    public final int position;

    public final void run() {
        this.controller.editText.setSelection(this.position);
        this.controller.editText.requestFocus();
        KeyboardUtils.showSoftInput(this.controller.editText, this.controller.editText.getContext());
        this.controller.startWatching();
    }

    public SelectionTask(TextEditController textEditController, int i) {
        this.controller = textEditController;
        this.position = i;
    }
}
