/*
 * Holds per-thread frame-rate and lag monitors for a page in two arrays of three slots: 0 for the
 * main looper, 1 for the JS looper and 2 for the native modules looper. Each create method fills
 * the slots for one looper, pairing an RnFpsMonitor with a LagMonitor at the same index. The
 * lifecycle methods then send attach, pause and detach calls to the filled slots and skip null
 * ones. Touch events received as a TouchListener go only to the frame-rate monitors. Lag reports
 * pass through a LagReporter, which reads back the frame-rate monitor at its own index.
 */
package com.meituan.msc.render.fps;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.page.render.rn.MSCFpsHornConfig;
import com.meituan.msc.modules.page.render.rn.PageRenderer;
import com.meituan.msc.modules.page.render.rn.fps.RnFpsMonitor;
import com.meituan.msc.modules.page.render.rn.lag.LagCallback;
import com.meituan.msc.modules.page.render.rn.lag.LagMonitor;
import com.meituan.msc.views.touch.TouchListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FpsMonitor implements TouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Slot i must be filled together with fpsMonitors[i], because the LagReporter for slot i reads
     * its report tag from that frame-rate monitor.
     */
    public LagMonitor[] lagMonitors;
    /**
     * Entries stay null until a create method runs for their looper.
     */
    public RnFpsMonitor[] fpsMonitors;

    static {
        PaladinReporter.reportId(2655518602604377853L);
    }

    public FpsMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11193426)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11193426);
            return;
        }
        //创建 Fps 检测的
        this.fpsMonitors = new RnFpsMonitor[3];
        //Lag 检测的
        this.lagMonitors = new LagMonitor[3];
    }

    @Override
    public final void onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, 13156946)) {
            PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, 13156946);
            return;
        }
        // Null slots are skipped, so touches reach only monitors that have been created.
        for (RnFpsMonitor fpsMonitor : this.fpsMonitors) {
            if (fpsMonitor != null) {
                fpsMonitor.onTouchEvent(motionEvent);//分发触摸事件
            }
        }
    }

    /**
     * Frame-rate monitors get pause here, while stopErrorLagInfoStat detaches them from a view;
     * lag monitors are detached in both methods.
     */
    public final void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 779982)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 779982);
            return;
        }
        for (RnFpsMonitor fpsMonitor : this.fpsMonitors) {
            if (fpsMonitor != null) {
                fpsMonitor.pause();
            }
        }
        for (LagMonitor lagMonitor : this.lagMonitors) {
            if (lagMonitor != null) {
                lagMonitor.detach();
            }
        }
    }

    /**
     * i must be 0, 1 or 2, or the array store throws ArrayIndexOutOfBoundsException. Any monitor
     * already in slot i is overwritten. Like the other create methods, this is synchronized on
     * this instance, but the lifecycle loops are not.
     */
    public final synchronized void createFpsMonitor(Context context, Looper looper, PageRenderer pageRenderer, int i) {
        if (PatchProxy.isSupport(new Object[]{context, looper, pageRenderer, Integer.valueOf(i)}, this, changeQuickRedirect, 12256307)) {
            PatchProxy.accessDispatch(new Object[]{context, looper, pageRenderer, Integer.valueOf(i)}, this, changeQuickRedirect, 12256307);
        } else {
            this.fpsMonitors[i] = new RnFpsMonitor(context, looper, pageRenderer);//根据不同的looper，创建不同的帧率数据的监听器
        }
    }

    public final synchronized void createJsMonitors(ReactContext reactContext, PageRenderer pageRenderer) {
        if (PatchProxy.isSupport(new Object[]{reactContext, pageRenderer}, this, changeQuickRedirect, 11368487)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, pageRenderer}, this, changeQuickRedirect, 11368487);
            return;
        }
        // A null JS looper leaves slot 1 empty, and the lifecycle loops skip it.
        Looper jSLooper = reactContext.getJSLooper();
        if (jSLooper != null) {
            // Both monitors share index 1, and LagReporter relies on that shared index to find the
            // tag.
            createFpsMonitor(reactContext, jSLooper, pageRenderer, 1);
            createLagMonitor(jSLooper, pageRenderer, 1);
        }
    }

    public final synchronized void createLagMonitor(Looper looper, PageRenderer pageRenderer, int i) {
        if (PatchProxy.isSupport(new Object[]{looper, pageRenderer, Integer.valueOf(i)}, this, changeQuickRedirect, 10960459)) {
            PatchProxy.accessDispatch(new Object[]{looper, pageRenderer, Integer.valueOf(i)}, this, changeQuickRedirect, 10960459);
            return;
        }
        //读取卡顿监控的配置
        final int maxLinePerStackEntry = MSCFpsHornConfig.getInstance().config.lagConfig.maxLinePerStackEntry;
        final int maxStackEntryCount = MSCFpsHornConfig.getInstance().config.lagConfig.maxStackEntryCount;
        final boolean enablePrinter = MSCFpsHornConfig.getInstance().config.lagConfig.enablePrinter;
        final long threaHold = MSCFpsHornConfig.getInstance().config.lagConfig.threshold;


        // maxLinePerStackEntry goes to the reporter, which uses it to cap the frames kept per
        // stack sample; the other three settings go to the LagMonitor.
        LagCallback lagReport = new LagReporter(this, maxLinePerStackEntry, pageRenderer, i);
        LagMonitor lagMonitor =
                new LagMonitor(maxStackEntryCount, enablePrinter, threaHold, looper, lagReport);
        this.lagMonitors[i] = lagMonitor;
    }

    public final synchronized void createNativeMonitors(ReactContext reactContext, PageRenderer pageRenderer) {
        if (PatchProxy.isSupport(new Object[]{reactContext, pageRenderer}, this, changeQuickRedirect, 7993433)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, pageRenderer}, this, changeQuickRedirect, 7993433);
            return;
        }
        Looper nativeModulesLooper = reactContext.getNativeModulesLooper();
        if (nativeModulesLooper != null) {
            createFpsMonitor(reactContext, nativeModulesLooper, pageRenderer, 2);
            createLagMonitor(nativeModulesLooper, pageRenderer, 2);
        }
    }

    public final synchronized void createMainMonitors(Context context, PageRenderer pageRenderer) {
        if (PatchProxy.isSupport(new Object[]{context, pageRenderer}, this, changeQuickRedirect, 7470100)) {
            PatchProxy.accessDispatch(new Object[]{context, pageRenderer}, this, changeQuickRedirect, 7470100);
            return;
        }
        // There is no null check here, unlike in the JS and native variants.
        Looper mainLooper = Looper.getMainLooper();
        createFpsMonitor(context, mainLooper, pageRenderer, 0);
        createLagMonitor(mainLooper, pageRenderer, 0);
    }

    /**
     * Attaches each created frame-rate monitor to the view and attaches each created lag monitor;
     * stopErrorLagInfoStat undoes both.
     */
    public final void monitorErrorLagInfoStat(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 6975353)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 6975353);
            return;
        }
        for (RnFpsMonitor fpsMonitor : this.fpsMonitors) {
            if (fpsMonitor != null) {
                fpsMonitor.attach(view);
            }
        }
        for (LagMonitor lagMonitor : this.lagMonitors) {
            if (lagMonitor != null) {
                lagMonitor.attach();
            }
        }
    }

    /**
     * Detaches the frame-rate monitors from the given view and detaches the lag monitors,
     * mirroring monitorErrorLagInfoStat.
     */
    public final void stopErrorLagInfoStat(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 16306654)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 16306654);
            return;
        }
        for (RnFpsMonitor fpsMonitor : this.fpsMonitors) {
            if (fpsMonitor != null) {
                fpsMonitor.detach(view);
            }
        }
        for (LagMonitor lagMonitor : this.lagMonitors) {
            if (lagMonitor != null) {
                lagMonitor.detach();
            }
        }
    }

}
