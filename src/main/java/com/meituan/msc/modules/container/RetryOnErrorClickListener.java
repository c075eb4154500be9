/*
 * Handles the retry button of the launch error view. It tears down the current runtime and pages,
 * then starts the container again with the same Intent, now flagged as a relaunch. For widgets it
 * starts nothing.
 */
package com.meituan.msc.modules.container;

import android.content.Intent;
import android.view.View;

import com.meituan.msc.modules.container.fusion.FusionPageManager;
import com.meituan.msc.modules.engine.RuntimeDestroyReason;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public final class RetryOnErrorClickListener implements View.OnClickListener {

    public final ContainerController controller;

    public RetryOnErrorClickListener(ContainerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // The extras are written onto the activity's own intent before that intent is reused. The
        // relaunched container therefore sees relaunchOnError, and its error view hides retry
        // after a second failure.
        if (!this.controller.isWidget()) {
            Intent intent = this.controller.activity.getIntent();
            intent.putExtra("disableReuseAny", true);
            intent.putExtra("relaunchOnError", true);
            // The runtime and the fusion pages for this appId are disposed of before the new
            // launch is started.
            this.controller.runtime.destroy(false, RuntimeDestroyReason.toString(RuntimeDestroyReason.RETRY_WHEN_LOAD_ERROR));
            FusionPageManager.finishAll(this.controller.appId, this.controller.getIntent());
            BaseContainerController baseController = this.controller;
            Object[] args = {intent};
            ChangeQuickRedirect redirect = ContainerController.changeQuickRedirect;
            if (PatchProxy.isSupport(args, baseController, redirect, 69839)) {
                PatchProxy.accessDispatch(args, baseController, redirect, 69839);
            } else {
                baseController.activityContainer.startActivityForResult(intent, -1, null);
            }
        } else if (this.controller.activityContainer instanceof MSCWidgetFragment) {
            Objects.requireNonNull((MSCWidgetFragment) this.controller.activityContainer);
        }
    }
}
