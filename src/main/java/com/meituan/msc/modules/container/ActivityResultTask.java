/*
 * Carries one activity result (request code, result code and data Intent) and, when run, forwards
 * it with its ContainerController to the runtime's ActivityResultModule.
 */
package com.meituan.msc.modules.container;

import android.content.Intent;

import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActivityResultTask implements Runnable {

    public final ContainerController controller;
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultTask(ContainerController controller, int requestCode, int resultCode, Intent data) {
        this.controller = controller;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void run() {
        ContainerController controller = this.controller;
        Object[] args = {controller, new Integer(this.requestCode), new Integer(this.resultCode), this.data};
        ChangeQuickRedirect redirect = ContainerController.changeQuickRedirect;
        // If a Robust patch is registered for this entry, the patched code handles the result and
        // the forwarding below is skipped.
        if (PatchProxy.isSupport(args, null, redirect, 14172443)) {
            PatchProxy.accessDispatch(args, null, redirect, 14172443);
        } else {
            MSCRuntime runtime = controller.runtime;
            // The result is dropped silently when the controller has no runtime or the runtime has
            // no ActivityResultModule; the module is looked up a second time for the call rather
            // than kept in a local.
            if (runtime != null && runtime.getModule(ActivityResultModule.class) != null) {
                controller.runtime.getModule(ActivityResultModule.class)
                        .onActivityResult(controller, this.requestCode, this.resultCode, this.data);
            }
        }
    }
}
