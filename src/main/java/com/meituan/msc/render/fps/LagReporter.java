/*
 * Turns the stack samples of a lag event into one text entry per sample. It passes the list to
 * PageRenderer.reportLag, tagged with the frame-rate monitor that shares this reporter's index in
 * the owning FpsMonitor. Each entry holds the sample's timestamp and at most maxStackLines stack
 * frames.
 */
package com.meituan.msc.render.fps;

import com.meituan.msc.modules.page.render.rn.PageRenderer;
import com.meituan.msc.modules.page.render.rn.fps.RnFpsMonitor;
import com.meituan.msc.modules.page.render.rn.lag.LagCallback;
import com.meituan.msc.modules.page.render.rn.lag.LineSeparator;
import com.meituan.msc.modules.page.render.rn.lag.StackSample;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个 LagCallback 由 FpsMonitor 创建，交给其中的 LagMonitor 成员使用
 */
public final class LagReporter implements LagCallback {
    public final FpsMonitor monitor;
    public final int maxStackLines;
    public final PageRenderer pageRenderer;
    /**
     * Index into FpsMonitor.fpsMonitors. That slot must hold a monitor when onLag runs, because
     * its tag is read for the report.
     */
    public final int index;

    public LagReporter(FpsMonitor monitor, int maxStackLines, PageRenderer pageRenderer, int index) {
        this.monitor = monitor;
        this.maxStackLines = maxStackLines;
        this.pageRenderer = pageRenderer;
        this.index = index;
    }

    @Override
    public final void onLag(String s, List<StackSample> list) {
        //上报卡顿数据，包括时间戳和堆栈
        int maxLines = maxStackLines;
        Object[] splitArgs = {list, Integer.valueOf(maxLines)};
        ChangeQuickRedirect splitRedirect = LineSeparator.changeQuickRedirect;
        List<String> split;
        // This redirect, and the one below, stands in for LineSeparator's splitting. When it is
        // active, the inline loop is skipped.
        if (PatchProxy.isSupport(splitArgs, null, splitRedirect, 14802536)) {
            split = (ArrayList<String>) PatchProxy.accessDispatch(splitArgs, null, splitRedirect, 14802536);
        } else {
            split = new ArrayList<>();
            for (StackSample sample : list) {
                StringBuilder builder = new StringBuilder();
                String separator = LineSeparator.lineSeparator;
                // Entry layout: separator, then "unixTs:" with the timestamp, then separator, then
                // the kept frames, each followed by separator.
                StringBuilder entryBuilder = builder.append(separator).append("unixTs:").append(sample.timestamp).append(separator);
                StackTraceElement[] stackTrace = sample.stackTrace;
                Object[] stackArgs = {stackTrace, Integer.valueOf(maxLines)};
                ChangeQuickRedirect stackRedirect = LineSeparator.changeQuickRedirect;
                String stackText;
                if (PatchProxy.isSupport(stackArgs, null, stackRedirect, 8024960)) {
                    stackText = (String) PatchProxy.accessDispatch(stackArgs, null, stackRedirect, 8024960);
                } else {
                    //每条堆栈最多保留 maxLines 行
                    StringBuilder stackBuilder = new StringBuilder();
                    int count = 0;
                    // Visits every frame but appends only the first maxLines. With maxLines 3 and
                    // 20 frames, 3 lines are kept; with maxLines 0 or less, the entry holds no
                    // frames.
                    for (StackTraceElement element : stackTrace) {
                        if (count < maxLines) {
                            count++;
                            stackBuilder.append(element.toString());
                            stackBuilder.append(LineSeparator.lineSeparator);
                        }
                    }
                    stackText = stackBuilder.toString();
                }
                split.add(entryBuilder.append(stackText).toString());
            }
        }
        // An empty sample list still leads to a report, with an empty list.
        RnFpsMonitor tmp = monitor.fpsMonitors[index];
        pageRenderer.reportLag(tmp.tag, split);
    }

}
