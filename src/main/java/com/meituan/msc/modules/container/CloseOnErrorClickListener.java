/*
 * Handles the close button of the launch error view: it destroys the controller's runtime with the
 * close-on-load-error reason, then asks FusionPageManager to finish the pages for the controller's
 * appId and launch intent.
 */
package com.meituan.msc.modules.container;

import android.view.View;

import com.meituan.msc.modules.container.fusion.FusionPageManager;
import com.meituan.msc.modules.engine.RuntimeDestroyReason;

public final class CloseOnErrorClickListener implements View.OnClickListener {

    public final ContainerController controller;

    public CloseOnErrorClickListener(ContainerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        this.controller.runtime.destroy(false, RuntimeDestroyReason.toString(RuntimeDestroyReason.CLOSE_WHEN_LOAD_ERROR));
        FusionPageManager.finishAll(this.controller.appId, this.controller.getIntent());
    }
}
