/*
 * Tracks CPU usage for the current page and, when created in the foreground, for the whole
 * process. startActivity opens a CpuMetric for a page that is both enabled and sampled. Each
 * sample() call reads one rate from the version-specific CpuUsageSource and writes it into every
 * open metric. finishActivity attaches page extras and hands the page metric to MetricCache.
 * Reading stops for the sampler's lifetime once the source returns a negative rate or throws
 * FileNotFoundException.
 */
package com.meituan.metrics.sampler.cpu;

import android.app.Activity;

import com.meituan.android.common.metricx.helpers.AppNameProvider;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.metrics.cache.MetricCache;
import com.meituan.metrics.MetricsConfig;
import com.meituan.metrics.config.MetricsConfigManager;
import com.meituan.metrics.lifecycle.LifecycleMonitor;
import com.meituan.metrics.sampler.Sampler;
import com.meituan.metrics.util.PageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.concurrent.ConcurrentHashMap;

import java.io.FileNotFoundException;

public final class CpuMetricSampler implements Sampler {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "metrics_cpu_sampler";

    /**
     * Last rate read by sample(); reset to 0 when a page is not tracked.
     */
    public double cpuRate;

    public CpuMetric activityMetric;

    public ProcessCpuMetric processMetric;

    /**
     * Once sample() sets this, it is never cleared, so no further reads are made.
     */
    public boolean cpuSamplingDisabled;

    public CpuUsageSource cpuUsageSource;

    /**
     * Extra metrics keyed by string; each one receives the same rate as the page and process
     * metrics on every sample.
     */
    public ConcurrentHashMap<String, CpuMetric> activityMetrics;

    public CpuMetricSampler(boolean isForeground) {
        Object[] args = {Byte.valueOf((byte) (isForeground ? 1 : 0))};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6126266)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6126266);
            return;
        }
        cpuSamplingDisabled = false;
        activityMetrics = new ConcurrentHashMap<>();
        cpuUsageSource = CpuSamplerFactory.create();
        // Only a foreground sampler gets a process metric; resetProcessMetric never creates one,
        // so a background sampler keeps none.
        if (isForeground) {
            Object[] initArgs = new Object[0];
            if (PatchProxy.isSupport(initArgs, this, changeQuickRedirect, 15601304)) {
                PatchProxy.accessDispatch(initArgs, this, changeQuickRedirect, 15601304);
            } else if (processMetric == null) {
                processMetric = new ProcessCpuMetric(ProcessUtils.getCurrentProcessName());
                processMetric.setPageName(LifecycleMonitor.getInstance().getSessionId());
            }
        }
    }

    @Override
    public double getCpuRate() {
        return cpuRate;
    }

    public ProcessCpuMetric getProcessMetric() {
        return processMetric;
    }

    @Override
    public void startActivity(Activity activity) {
        Object[] args = {activity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 88402)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 88402);
            return;
        }
        String pageKey = PageUtils.getPageKey(activity, AppNameProvider.getInstance().getName());

        boolean pageEnabled = MetricsConfigManager.getInstance().isPageEnabled(pageKey);
        boolean pageSelected = MetricsConfig.getInstance().isSampled(pageKey);
        // Both the config manager's page switch and the sampling decision must allow the page;
        // otherwise the rate is zeroed and any previous page metric is dropped without being
        // cached.
        if (pageSelected && pageEnabled) {
            activityMetric = new CpuMetric(pageKey);
            activityMetric.priority = 2;
            activityMetric.setPageName(LifecycleMonitor.getInstance().getSessionId());
            activityMetric.setStatus(LifecycleMonitor.getInstance().getActivityCount());
        } else {
            cpuRate = 0D;
            activityMetric = null;
        }
    }

    @Override
    public void finishActivity(Activity activity) {
        Object[] args = {activity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2749780)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2749780);
            return;
        }
        // Only an open page metric is reported; setting it to null after adding it to MetricCache
        // keeps later samples from changing a metric that is already cached.
        if (activityMetric != null && cpuUsageSource != null) {

            activityMetric.extras = PageUtils.getExtras(activity, "cpu");
            MetricCache.getInstance().add(activityMetric);
            activityMetric = null;
        }
    }

    @Override
    public void sample() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6646802)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6646802);
            return;
        }
        if (cpuSamplingDisabled || cpuUsageSource == null) {
            return;
        }

        // Nothing is read when no metric is open, which also leaves ProcessCpuUsageSource's
        // baseline untouched.
        if (activityMetric != null || processMetric != null || activityMetrics.size() > 0) {
            double cpuRate;
            try {
                cpuRate = cpuUsageSource.readCpuRate();

                // A negative rate, such as ProcessCpuUsageSource's -1 for an unreadable line or a
                // total that did not advance, turns sampling off for good.
                if (cpuRate < 0) {
                    cpuSamplingDisabled = true;
                    return;
                }
                this.cpuRate = cpuRate;
                if (activityMetric != null) {
                    activityMetric.setCpuRate(cpuRate);
                }

                if (processMetric != null) {
                    processMetric.setCpuRate(this.cpuRate);
                }

                if (activityMetrics.size() > 0) {
                    for (CpuMetric metric : activityMetrics.values()) {
                        metric.setCpuRate(this.cpuRate);
                    }
                }
            } catch (Throwable t) {
                // Only a FileNotFoundException disables sampling; any other failure, such as a
                // number that fails to parse, is reported and the next call reads again.
                if (t instanceof FileNotFoundException) {
                    cpuSamplingDisabled = true;
                }

                CrashReporter.reportException(t, TAG);
            }
        }
    }

    /**
     * Starts a fresh process metric under the current session id, but only when one already
     * exists.
     */
    public void resetProcessMetric() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5721642)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5721642);
            return;
        }
        if (processMetric != null) {
            String currentProcessName = ProcessUtils.getCurrentProcessName();
            processMetric = new ProcessCpuMetric(currentProcessName);
            processMetric.setPageName(LifecycleMonitor.getInstance().getSessionId());
        }
    }
}
