/*
 * Subclasses adapt one HTTP client by supplying execute, which sends a request to a given host,
 * and parseResult, which judges a response, while requestWithRetry drives them. Before any attempt
 * it requires a network, a parseable host, a service config with route rules for this key, and a
 * retry code that retryPolicy accepts; otherwise it returns null. Every attempt is recorded in one
 * RequestMetric, which is reported through monitor and then recycled.
 */
package com.meituan.phoenix.base;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.core.PhoenixConfig;
import com.meituan.phoenix.data.DataManager;
import com.meituan.phoenix.data.ResultCheck;
import com.meituan.phoenix.data.ServiceConfig;
import com.meituan.phoenix.monitor.MetricsReporter;
import com.meituan.phoenix.monitor.RequestMetric;
import com.meituan.phoenix.util.ErrorCodeUtils;
import com.meituan.phoenix.util.NetworkUtils;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.io.IOException;
import java.util.List;

/**
 * 多个host降级处理流程：在服务配置的路由规则中找到包含原host的规则，依次将请求的host替换为规则中的各目标host发送，
 * 每个目标host按配置次数尝试，校验成功即返回，并将该host移到最前。
 * <p>
 * 泛型参数说明
 * Request：支持host降级改造的客户端的request对象类型
 * Executor：支持host降级改造的客户端的请求执行器对象类型{@link MultiHostExecutor#execute(Object, String, Object)}
 * Response：支持host降级改造的客户端的response对象类型
 */
public abstract class MultiHostExecutor<Request, Executor, Response> {
    /**
     * Used to look up this executor's ServiceConfig in DataManager; copied from PhoenixConfig.key.
     */
    public String key;
    public Context context;

    /**
     * Decides from the failing code whether fallback is attempted at all; when it is null, every
     * code is accepted.
     */
    public RetryPolicy retryPolicy;

    // 请求监控
    public MetricsReporter monitor;

    /**
     * 初始化1个接口多个域名的处理。
     */
    public MultiHostExecutor(@NonNull PhoenixConfig phoenixConfig) {
        this.key = phoenixConfig.key;

        this.context = null;

        monitor = new MetricsReporter();
        monitor.setUpgradePushTime(phoenixConfig.upgradePushTime);

        retryPolicy = new RetryPolicy();
    }

    /**
     * Returns the first response that parseResult accepts, or null when a precondition fails, no
     * rule matches, or every attempt on every target fails; IOExceptions from execute are caught
     * and recorded rather than thrown.
     */
    public final Response requestWithRetry(String baseUrl, int retryCode, Request request, Executor executor) throws IOException {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return null;
        } else if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }

        String originHost = HttpUrl.parse(baseUrl).host();
        if (TextUtils.isEmpty(originHost)) {
            return null;
        }

        Phoenix.ensureLoaded();
        ServiceConfig serviceConfig = DataManager.getInstance().getConfig(key);
        if (serviceConfig == null || serviceConfig.routeRules == null || serviceConfig.routeRules.size() == 0) {
            return null;
        }

        if (retryPolicy != null && !retryPolicy.shouldRetry(retryCode, serviceConfig.retryCodes)) {
            return null;
        }

        Phoenix.ensureLoaded();
        ServiceConfig.RouteRule routeRule = null;

        // Takes the first non-null rule whose hosts list contains the original host exactly; any
        // later matching rule is ignored.
        for (ServiceConfig.RouteRule rule : serviceConfig.routeRules) {
            if (rule == null) {
                continue;
            }

            if (rule.hosts != null && rule.hosts.contains(originHost)) {
                routeRule = rule;
                break;
            }
        }

        if (routeRule == null) {
            return null;
        }
        String requestId = serviceConfig.id;

        Response response = null;

        /**
         *******************************************
         * 降级请求发起
         *******************************************
         */
        Phoenix.ensureLoaded();

        // 初始化请求监控信息
        RequestMetric metric = RequestMetric.obtain();
        metric.startTime = SystemClock.elapsedRealtime();
        metric.retryCode = retryCode;
        metric.originHost = originHost;
        metric.url = baseUrl;
        metric.key = key;
        metric.configId = requestId;

        // 依次尝试各目标host
        List<ServiceConfig.RouteTarget> targetList = routeRule.targets;
        if (targetList == null || targetList.size() == 0) {
            return null;
        }
        // totalTime is measured from here and is set only when some target succeeds.
        long startDbTime = SystemClock.elapsedRealtime();
        for (int k = 0; k < targetList.size(); k++) {
            ServiceConfig.RouteTarget routeTarget = targetList.get(k);
            if (routeTarget != null && !TextUtils.isEmpty(routeTarget.host)) {

                // 一个站点多次尝试
                for (int i = 0; i < routeTarget.retryCount; i++) {
                    long start = SystemClock.elapsedRealtime();
                    IOException exception = null;
                    try {
                        Phoenix.ensureLoaded();
                        metric.requestCount++;
                        response = execute(request, routeTarget.host, executor);
                    } catch (IOException e) {
                        response = null;
                        exception = e;
                    }


                    /**
                     * if 网络请求正常，校验结果返回正确
                     *      return response
                     * else 网络请求正常，校验结果返回错误
                     *      请求监控相关，错误码
                     * else 网络请求失败
                     *      请求监控，错误码
                     */
                    boolean success = false;
                    // Integer.MAX_VALUE marks that parseResult supplied no code, so the failure
                    // branch uses the exception's code or -598 instead.
                    int errorCode = Integer.MAX_VALUE;

                    if (response != null) {
                        ResultCheck resultCheck = parseResult(response);
                        success = resultCheck.success;
                        errorCode = resultCheck.code;
                    }

                    if (success) {
                        Phoenix.ensureLoaded();

                        metric.successHost = routeTarget.host;
                        metric.success = true;
                        // This leaves only the inner loop; the non-null response then ends the
                        // outer loop below.
                        break;
                    } else {
                        Phoenix.ensureLoaded();

                        // Each failed attempt adds one entry to costTimes, failedHosts and
                        // errorCodes, so the three lists stay index-aligned; successful attempts
                        // add none.
                        metric.costTimes.add(SystemClock.elapsedRealtime() - start);
                        metric.failedHosts.add(routeTarget.host);
                        if (response != null && errorCode != Integer.MAX_VALUE) {
                            metric.errorCodes.add(errorCode);
                        } else if (exception != null) {
                            metric.errorCodes.add(ErrorCodeUtils.getErrorCode(exception));
                        } else {
                            // 未知错误码
                            metric.errorCodes.add(-598);
                        }

                        // The check after this loop treats a non-null response as success, so a
                        // rejected response must be cleared here or it would end the search.
                        response = null;
                        continue;
                    }
                }

                if (response != null) {
                    metric.totalTime = SystemClock.elapsedRealtime() - startDbTime;
                    // 当请求成功时，将当前host移到最前，减少后续请求次数
                    if (k != 0) {
                        // Example: targets [A, B, C] with C succeeding at k = 2 become [C, A, B];
                        // the change is made on routeRule.targets itself, so any later call
                        // reading that same list tries C first.
                        reorderRouteHost(k, targetList);
                    }
                    break;
                }
            }
        }
        Phoenix.ensureLoaded();

        monitor.report(metric);
        metric.recycle();

        return response;

    }

    /**
     * Moves the element at k to index 0 and shifts the elements before it back by one; an
     * out-of-range k or a list of one or fewer leaves the list unchanged.
     */
    private void reorderRouteHost(int k, List<ServiceConfig.RouteTarget> targetList) {
        if (targetList.size() <= 1 || k < 0 || k >= targetList.size()) {
            return;
        }
        targetList.add(0, targetList.remove(k));
        Phoenix.ensureLoaded();
    }

    /**
     * Called only with a non-null response; its success flag decides whether the loop stops, and
     * its code is recorded on failure.
     */
    public abstract ResultCheck parseResult(@NonNull Response response);

    /**
     * Sends request to host; an IOException counts as a failed attempt on that host.
     */
    public abstract Response execute(Request request, String host, Executor executor) throws IOException;
}
