/*
 * Turns a tap on a label into a tap on its target. The gesture detector sees touches on the UI
 * thread, and once it reports a tap the shadow tree is read on the native modules thread to pick
 * the target. A LabelTapRunnable is then posted back to the UI queue thread, where the target view
 * receives the event.
 */
package com.meituan.msc.mmpviews.label;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.radio.RadioGestureDetector;
import com.meituan.msc.mmpviews.shell.ShellView;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.ShadowNodeRegistry;
import com.meituan.msc.uimanager.UIImplementation;

public final class MPLabelView extends ShellView {
    static {
        PaladinReporter.reportId(7318150140156367072L);
    }

    public RadioGestureDetector gestureDetector;

    public MPLabelView(Context context) {
        super(context);
        this.gestureDetector = new RadioGestureDetector();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Computed first and returned on every path, so the forwarding below never alters the
        // label's own touch result.
        boolean sendTouchEvent = super.onTouchEvent(motionEvent);
        if (!(getContext() instanceof ReactContext)) {
            return sendTouchEvent;
        }
        // Only a touch the detector reports as handled is forwarded; any other touch just falls
        // through.
        if (!this.gestureDetector.handleTouch(motionEvent)) {
            return sendTouchEvent;
        }
        final ReactContext reactContext = (ReactContext) getContext();
        // Android may recycle the original event once dispatch returns, and the work below runs
        // later on another thread, so a copy is kept.
        final MotionEvent eventCopy = MotionEvent.obtain(motionEvent);
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public final void run() {
                // The shadow node is looked up by this view's id; if it is missing or not a label
                // node, nothing happens.
                ShadowNode shadowNode = reactContext.getUIManagerModule().getUIImplementation().resolveShadowNode(MPLabelView.this.getId());
                if (!(shadowNode instanceof MPLabelShadowNode)) {
                    return;
                }

                MPLabelShadowNode mPLabelShadowNode = (MPLabelShadowNode) shadowNode;
                MotionEvent event = eventCopy;

                // With a non-empty "for", search every registered tree for the named target;
                // otherwise use the first labelable node inside this label.
                LabelTarget target;
                if (!TextUtils.equals("", mPLabelShadowNode.forTarget)) {
                    target = null;
                    MSCContext themedContext = mPLabelShadowNode.getThemedContext();
                    String targetName = mPLabelShadowNode.forTarget;
                    if (themedContext != null && targetName != null) {
                        UIImplementation uiImplementation = themedContext.getUIManagerModule().getUIImplementation();
                        if (uiImplementation != null) {
                            ShadowNodeRegistry registry = uiImplementation.shadowNodeRegistry;
                            if (registry != null) {
                                // Roots are tried in registry order and the first match wins, so a
                                // named target can sit outside the label, even under another root.
                                // With two targets of the same name, only the first one found gets
                                // the tap.
                                for (int i = 0; i < registry.getRootNodeCount(); i++) {
                                    target = MPLabelShadowNode.findLabelFor(registry.getNode(registry.getRootTag(i)), targetName);
                                    if (target != null) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    target = MPLabelShadowNode.findLabelFor(mPLabelShadowNode, null);
                }

                if (target != null) {
                    MSCContext context = mPLabelShadowNode.getThemedContext();
                    if (context != null) {
                        // The target is not resolved to a view here; LabelTapRunnable does that on
                        // the UI queue thread.
                        context.runOnUiQueueThread(new LabelTapRunnable(context, target, event));
                    }
                }
            }
        });
        return sendTouchEvent;
    }
}
