/*
 * Runs per-route data prefetch for the engine. When a route starts, a route module keyed by the
 * route id as a string is stored, and a single-thread executor then downloads the config package
 * once, parses its prefetch.json once, and, if the normalized target path has a page config, sends
 * one async request per configured URL. Results and timings are later read synchronously by route
 * id, and onRouteDestroy marks the route's module and drops it. loadPackage must run before
 * loadConfig, because loadConfig reads from the package's local path. Both methods are
 * synchronized and guarded so that later calls reuse the state already loaded.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonPrimitive;
import com.meituan.dio.easy.DioFile;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.common.utils.FileUtils;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.lib.interfaces.prefetch.AbstractPrefetcher;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.AppPackageInfo;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PackageDownloadCallback;
import com.meituan.msc.modules.update.pkg.PackageDownloadManager;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.msc.util.perf.PerfRecorder;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

@ModuleName(name = "DataPrefetch")
public final class DataPrefetchModuleImpl extends MSCModule implements DataPrefetchModule {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    /**
     * Three states: null means parsing has not been tried, true means prefetch.json was parsed,
     * and false means parsing failed. Any non-null value makes loadConfig return at once, so a
     * failed parse is not tried again.
     */
    public volatile Boolean configLoaded;
    /**
     * Set from the engine's app package info in loadPackage. A non-null DDResource on it is the
     * sign, for both loadPackage and loadConfig, that the package is locally available.
     */
    public PackageInfoWrapper packageInfo;
    /**
     * Created lazily in startDataPrefetchInner from the engine's MSIManagerModule. While it is
     * null, each route is marked FINISH without sending requests.
     */
    public DataPrefetchManager prefetchManager;
    //提前还没有config内容，因此设空，后面实时创建
    public DataPrefetchConfig prefetchConfig;
    /**
     * Maps the route id as a decimal string to its MSCDataPrefetchRouteModule. It is written on
     * the caller's thread, read on the schedule thread and read by the synchronous getters, which
     * is why a concurrent map is used.
     */
    public ConcurrentHashMap routeModules;
    /**
     * Maps the route id string to the last targetPath started for it in merged or rollback mode.
     * It is used to drop repeated starts for the same path.
     */
    public ConcurrentHashMap widgetTargetPaths;
    /**
     * A single thread runs the attach and prefetch tasks one at a time in submission order. A
     * blocking loadPackage wait therefore delays every task queued behind it.
     */
    public ExecutorService scheduleExecutor;
    public PrefetchReporter reporter;

    /**
     * Each instance starts with empty route maps and no config, and owns its own schedule
     * executor.
     */
    public DataPrefetchModuleImpl() {
        prefetchConfig = null;
        configLoaded = null;
        routeModules = new ConcurrentHashMap();
        widgetTargetPaths = new ConcurrentHashMap();
        scheduleExecutor = Jarvis.newSingleThreadExecutor("msc-dynamic-data-prefetch-schedule");
    }


    /**
     * 拉配置包
     */
    @Override
    public synchronized void loadPackage() {
        // 避免 配置包重复拉取
        if (packageInfo != null && packageInfo.getDDResource() != null) {
            // A packageInfo whose DDResource is still null does not return here, so the download
            // is tried again.
            return;
        }
        AppPackageInfo appPackageInfo = this.getEngine().getAppPackageInfo();
        if (appPackageInfo == null) {
            return;
        }
        // This is stored in the field before the download, so that loadConfig later reads the
        // resource from this same wrapper.
        packageInfo = appPackageInfo.getPackageInfoWrapper();
        if (null == packageInfo) {
            return;
        }
        // todo retryCount？
        final CountDownLatch latch = new CountDownLatch(1);
        this.getEngine().ensureState();
        // Both the success and the failure callbacks count the latch down, so the wait below ends
        // on either outcome.
        PackageDownloadManager.getInstance().download(null, packageInfo, false, "", "launch", this.getEngine().getLaunchOptions(), new PackageDownloadCallback() {
            @Override
            public void onSuccess(@NonNull Object result) {
                MSCLogger.info("MSCDynamicDataPrefetch", "LoadPackage success");
                latch.countDown();
                getEngine().ensureState();
            }

            @Override
            public void onFail(String msg, AppLoadException exception) {
                MSCLogger.info("MSCDynamicDataPrefetch", "LoadPackage fail, " + msg);
                latch.countDown();
                // A download failure is reported as config rate 0 with code 1010.
                getReporter().reportConfigSuccessRate(0, 1010, msg);
            }
        });

        // Blocks the caller, normally the schedule thread, for at most 120 seconds. The object's
        // lock is held during the wait, so a concurrent loadConfig waits as well.
        try {
            // todo sync wait && timeout 时间？
            latch.await(120, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            MSCLogger.info("MSCDynamicDataPrefetch", "LoadPackage fail, timeout " + e.getMessage());
            // An interrupted wait is reported with code 1030.
            getReporter().reportConfigSuccessRate(0, 1030, e.getMessage());
        }
    }

    /**
     * 拉配置文件
     */
    @Override
    public synchronized void loadConfig() {
        //避免配置文件重复构造
        if (configLoaded != null) {
            // Any earlier result, success or failure, ends the call here.
            return;
        }
        this.getEngine().ensureState();

        if (packageInfo == null || packageInfo.getDDResource() == null) {
            // This returns without setting configLoaded, so a later call can still parse the file
            // once the package resource exists.
            return;
        }
        try {
            DDResource resource = packageInfo.getDDResource();
            // prefetch.json is read from the root of the downloaded resource's local directory.
            final DioFile prefetchFile = new DioFile(resource.getLocalPath(), "prefetch.json");
            // The bytes are decoded with the platform default charset.
            String jsonData = new String(FileUtils.readBytes(prefetchFile));
            MSCLogger.info("MSCDynamicDataPrefetch", "Config: " + jsonData);
            DataPrefetchConfig dataPrefetchConfig = (DataPrefetchConfig) DataPrefetchManager.fromJson(jsonData, DataPrefetchConfig.class);
            // prefetch json解析后处理
            if (dataPrefetchConfig != null && dataPrefetchConfig.pageConfigs != null && dataPrefetchConfig.pageConfigs.size() > 0) {
                // Converts the raw JsonPrimitive flags of every URL config into Booleans. A flag
                // that is not a JSON boolean, such as "yes", makes parseBooleanConfig throw, and
                // the catch below then leaves prefetchConfig unassigned.
                for (String pagePath : dataPrefetchConfig.pageConfigs.keySet()) {
                    Map<String, PrefetchURLConfig> urlConfigMaps = dataPrefetchConfig.pageConfigs.get(pagePath);
                    if (urlConfigMaps != null && urlConfigMaps.size() > 0) {
                        for (String urlKey : urlConfigMaps.keySet()) {
                            PrefetchURLConfig urlConfig = urlConfigMaps.get(urlKey);
                            if (urlConfig != null) {
                                urlConfig.enableShark = parseBooleanConfig(urlConfig.configEnableShark);
                                urlConfig.enableSecuritySiua = parseBooleanConfig(urlConfig.configEnableSecuritySiua);
                                urlConfig.enableSecuritySign = parseBooleanConfig(urlConfig.configEnableSecuritySign);
                            }
                        }
                    }
                }
            }
            // Assigned only after every flag has been converted. A null parse result still ends
            // with configLoaded set to true.
            this.prefetchConfig = dataPrefetchConfig;
            configLoaded = true;
            this.getEngine().ensureState();
            // Success is reported as rate 1 with code 1000.
            getReporter().reportConfigSuccessRate(1, 1000, null);
        } catch (Exception e) {
            MSCLogger.error("MSCDynamicDataPrefetch", "LoadConfig fail: " + e.getMessage());
            // A read, parse or flag error sets the state to false and is reported with code 1020.
            configLoaded = false;
            getReporter().reportConfigSuccessRate(0, 1020, e.getMessage());
        }
    }

    /**
     * 挂到page上，缓存到prefetchModule中，提前场景找不到page，在module中屏蔽首次调用请求
     *
     * @param routeId 路由id
     * @param pageId  页面id
     */
    @Override
    @MSCMethod
    public void attachToPage(final int routeId, final int pageId) {
        //提前路由挂载page
        if (!MSCHornDynamicPrefetchConfig.isEnabled()) {
            MSCLogger.info("MSCDynamicDataPrefetch", "attachToPage DynamicPrefetch disable");
            return;
        }
        // Queued on the schedule executor, so it runs after any prefetch task already submitted,
        // and the route module it looks up is already in the map.
        scheduleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                attachToPageIn(routeId, pageId);
            }
        });
    }

    /**
     * Looks up the route's module. If any stored module already holds this pageId, the route's
     * entry is removed; otherwise the page is bound to it. For example, a second attachToPage(5,
     * 12) after route 5 was bound to page 12 finds page 12 and removes route 5.
     */
    private void attachToPageIn(int routeId, int pageId) {
        MSCLogger.info("MSCDynamicDataPrefetch", " attachToPage pageId: " + pageId + " routeId:" + routeId);
        MSCDataPrefetchRouteModule routeModule = (MSCDataPrefetchRouteModule) routeModules.get(String.valueOf(routeId));
        if (routeModule != null) {
            if (isPageExist(pageId)) {
                routeModules.remove(String.valueOf(routeId));
            } else {
                routeModule.attachPage(pageId);
            }
        }
    }

    /**
     * 判断page是否存在，重复页面，不进行dodataPrefetch请求
     *
     * @param pageId 当前page
     * @return 存在/不存在
     */
    private boolean isPageExist(int pageId) {
        // Scans every stored route module, including the one being attached, and compares its
        // pageId.
        Iterator iterator = routeModules.values().iterator();
        while (iterator.hasNext()) {
            MSCDataPrefetchRouteModule tempRouteModule = (MSCDataPrefetchRouteModule) iterator.next();
            if (tempRouteModule != null && tempRouteModule.pageId == pageId) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param targetPath    targetPath
     * @param routeId       当前路由
     * @param startTs       路由发起时间戳
     * @param isMergedStart 是否满足合并请求
     */
    @Override
    public void startDataPrefetch(String targetPath, int routeId, long startTs, boolean isMergedStart) {
        // Opens a timing span tagged with the path and the merge flag. Each early return in this
        // method closes the same span.
        PerfMonitor.getInstance().begin("dynamicPrefetch").commit().tag("targetPath", targetPath).tag("isWidget", isMergedStart);

        if (!MSCHornDynamicPrefetchConfig.isEnabled()) {
            // 动态dataPrefetch关闭状态不能做过多的资源占用，不进行配置拉取
            MSCLogger.info("MSCDynamicDataPrefetch", " DynamicPrefetch disable targetPath: " + targetPath);
            PerfMonitor.getInstance().end("dynamicPrefetch").commit();
            return;
        }
        // todo 这里当前直接用mergedStrategy判断，后续catMerchantId等参数需要自己在此处判断
        if (isMergedStart || MSCHornRollbackConfig.isEnabled()) {
            String widgetRouteKey = String.valueOf(routeId);
            if (widgetTargetPaths.containsKey(widgetRouteKey)) {
                String preTargetPath = (String) widgetTargetPaths.get(widgetRouteKey);
                // 合并渲染情况下会存在多次执行，这里判断如果targetPath相同则算一次请求，不同则新增一次新请求
                if (TextUtils.equals(preTargetPath, targetPath)) {
                    MSCLogger.info("MSCDynamicDataPrefetch", " DynamicPrefetch finish. Widget has startDataPrefetch targetPath: " + targetPath);
                    PerfMonitor.getInstance().end("dynamicPrefetch").commit();
                    return;
                }
            }
            widgetTargetPaths.put(widgetRouteKey, targetPath);
        }


        //在routeId缓存请求信息，每个route处理独立的master-slave拉取汇报链路，相互不干扰
        MSCDataPrefetchRouteModule routeModule = new MSCDataPrefetchRouteModule(routeId, targetPath, this.getEngine(), startTs);
        //记录prefetch开始时间
        routeModule.getTimings().prefetchStartTime = System.currentTimeMillis();
        // todo routeModule是否有生命周期--路由销毁后，module中保存的请求信息需要清理，否则内存泄露
        //提前路由缓存请求状态
        routeModules.put(String.valueOf(routeId), routeModule);
        // The package download, the config parsing and the request dispatch all run on the
        // schedule thread, off the caller.
        scheduleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // todo 这里对提前路由的request状态进行维护
                    startDataPrefetchInner(targetPath, routeId);
                } catch (Exception e) {
                    MSCLogger.error("MSCDynamicDataPrefetch", "startDataPrefetchInner fail: " + e.getMessage());
                    // A failure escaping the inner task is reported with code 1020, with no
                    // request or model name.
                    reportError(targetPath, null, null, 1020, e.getMessage());
                }
            }
        });
    }

    //这里会切换prefetch线程，先执行这里fetchPackage的核心逻辑，再异步执行真实的prefetch
    private void startDataPrefetchInner(String targetPath, int routeId) {
        MSCLogger.info("MSCDynamicDataPrefetch", "startDataPrefetchInner " + targetPath + " routeId " + routeId);
        // The module is read again from the map instead of being captured. If the route was
        // destroyed before the task ran, the lookup returns null and nothing is done.
        MSCDataPrefetchRouteModule routeModule = (MSCDataPrefetchRouteModule) routeModules.get(String.valueOf(routeId));
        if (routeModule == null) {
            return;
        }
        // Skips a module that was already marked destroyed.
        if (routeModule.state == MSCDataPrefetchRouteModule.PrefetchRequestState.PAGE_DESTROY) {
            return;
        }
        if (prefetchManager == null) {
            MSIManagerModule msiManagerModule = this.getEngine().getModule(MSIManagerModule.class);
            if (msiManagerModule != null) {
                prefetchManager = new DataPrefetchManager(msiManagerModule);
            }
        }
        if (prefetchManager == null) {
            // Without a manager no requests can be sent, so the route ends at once.
            routeModule.setState(MSCDataPrefetchRouteModule.PrefetchRequestState.FINISH);
            return;
        }
        //提前构造一些埋点数据，异常过程可以捞出来记录，便于问题排查
        try {
            //用于收集配置包拉取和配置文件拉取耗时
            PerfRecorder monitor = PerfMonitor.INSTANCE;
            monitor.begin("dynamicPrefetchConfigPkgFetch").commit().tag("targetPath", targetPath);

            PrefetchTimings routeTimings = routeModule.timings;
            // The states move through FETCH_CONFIG_PACKAGE, then LOAD_PREFETCH_CONFIG, then
            // SEND_REQUESTS, then WAIT_REQUEST_RES, or go to FINISH when there is nothing to send.
            routeModule.setState(MSCDataPrefetchRouteModule.PrefetchRequestState.FETCH_CONFIG_PACKAGE);

            routeTimings.fetchConfigStartTime = System.currentTimeMillis();
            //拉包或获取缓存
            loadPackage();
            // The span covers only the package fetch, which returns early when the package is
            // already present.
            monitor.end("dynamicPrefetchConfigPkgFetch").commit();
            routeModule.setState(MSCDataPrefetchRouteModule.PrefetchRequestState.LOAD_PREFETCH_CONFIG);
            //拉配置文件获取prefetch配置
            routeTimings.fetchConfigEndTime = System.currentTimeMillis();
            // After the first route, this is a cheap no-op because of the configLoaded guard.
            loadConfig();
            // The path is normalized before it is used as a key, so it matches the page paths used
            // in pageConfigs.
            String targetPagePath = PathUtils.normalize(targetPath);
            boolean hitConfig = (prefetchConfig != null && prefetchConfig.pageConfigs != null && prefetchConfig.pageConfigs.containsKey(targetPagePath));
            //匹配页面配置
            if (hitConfig) {
                routeModule.setState(MSCDataPrefetchRouteModule.PrefetchRequestState.SEND_REQUESTS);
                Map<String, PrefetchURLConfig> requestMap = prefetchConfig.pageConfigs.get(targetPagePath);
                if (requestMap != null && requestMap.size() > 0) {
                    //创建ValueParser
                    DataPrefetchConfig.LocationConfig locationConfig = prefetchConfig.sharedConfigs != null ? prefetchConfig.sharedConfigs.location : null;
                    // The parsers are built once per route and shared by all of that route's
                    // requests.
                    List<AbstractPrefetcher> valueParsers = buildValueParsers(targetPath, locationConfig, prefetchConfig.valueParsers);
                    final int size = requestMap.size();
                    // Starts at the number of requests. The same counter is passed to every
                    // callback of this route.
                    AtomicInteger requestCount = new AtomicInteger(size);
                    //遍历执行数据请求
                    for (Map.Entry<String, PrefetchURLConfig> entry : requestMap.entrySet()) {
                        String event = "request_prefetch::" + entry.getKey();
                        //指定prefetch请求id，便于缓存请求信息，回调传回 instanceId
                        PrefetchRequest request = new PrefetchRequest(entry.getKey());

                        // Each request's timings are built from the route timings and registered
                        // before dispatch, so getRequestInfos can list a request that is still in
                        // flight.
                        PrefetchTimings reqTimings = new PrefetchTimings(routeTimings);
                        reqTimings.name = entry.getKey();
                        routeModule.addTimings(reqTimings);
                        routeModule.addRequest(request);

                        prefetchManager.prefetchAsync(entry.getKey(), entry.getValue(), prefetchConfig.sharedConfigs, valueParsers, new PrefetchCallback(DataPrefetchModuleImpl.this, event, reqTimings, routeModule, request, requestCount, targetPath, entry));
                    }
                    //一组请求部分成功和全部失败上报
                    routeModule.setState(MSCDataPrefetchRouteModule.PrefetchRequestState.WAIT_REQUEST_RES);
                    return;
                }

                // The page matched, but its request map is empty, so there is nothing to wait for.
                routeModule.setState(MSCDataPrefetchRouteModule.PrefetchRequestState.FINISH);
                return;
            }
            MSCLogger.info("MSCDynamicDataPrefetch", " no match path " + targetPagePath);
            routeModule.setState(MSCDataPrefetchRouteModule.PrefetchRequestState.FINISH);
        } catch (Exception e) {
            MSCLogger.info("MSCDynamicDataPrefetch", " Exception " + e.getMessage());
            // Exceptions here are reported with code 1020 and do not change the route state.
            reportError(targetPath, null, null, 1020, e.getMessage());
        }
    }

    @Override
    @MSCMethod(isSync = true)
    public JSONArray getPrefetchData(String routeId, String[] sourceId) {
        MSCDataPrefetchRouteModule prefetchRouteModule = null;
        // A routeId that is not numeric throws NumberFormatException before the lookup.
        int targetRouteId = Integer.valueOf(routeId);
        // Matches on each module's own route id rather than on the map key. An unknown route
        // returns null.
        if (routeModules.size() > 0) {
            Iterator iterator = routeModules.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                MSCDataPrefetchRouteModule tempRouteModule = (MSCDataPrefetchRouteModule) routeModules.get(key);
                if (tempRouteModule != null && tempRouteModule.getRouteId() == targetRouteId) {
                    prefetchRouteModule = tempRouteModule;
                    break;
                }
            }
        }
        JSONArray jsonArray = null;
        if (prefetchRouteModule != null) {
            // A non-empty sourceId array returns only the entries found, an empty array returns an
            // empty JSONArray, and null returns all of the route's data.
            if (sourceId != null && sourceId.length > 0) {
                jsonArray = new JSONArray();
                for (String sid : sourceId) {
                    JSONObject jsonObject = prefetchRouteModule.getPrefetchData(sid);
                    if (jsonObject != null) {
                        jsonArray.put(jsonObject);
                    }
                }
            } else if (sourceId != null) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = prefetchRouteModule.getAllPrefetchData();
            }
        }
        return jsonArray;
    }

    @Override
    @MSCMethod(isSync = true)
    public PrefetchTimings getPrefetchInfo(int routeId) {
        // Returns null for a route that was never started or has been destroyed.
        MSCDataPrefetchRouteModule prefetchRouteModule = (MSCDataPrefetchRouteModule) routeModules.get(String.valueOf(routeId));
        if (prefetchRouteModule != null) {
            return prefetchRouteModule.getTimings();
        }
        return null;
    }

    @Override
    @MSCMethod(isSync = true)
    public Map<String, PrefetchTimings> getRequestInfos(int routeId) {
        // Returns null for unknown or destroyed routes; otherwise returns that route's per-request
        // timings keyed by request name.
        MSCDataPrefetchRouteModule prefetchRouteModule = (MSCDataPrefetchRouteModule) routeModules.get(String.valueOf(routeId));
        if (prefetchRouteModule != null) {
            return prefetchRouteModule.getRequestInfos();
        }
        return null;
    }

    /**
     * A missing value gives null, meaning unset, and a JSON boolean gives its value. Any other
     * primitive, for example 1, throws an IOException carrying "Value: 1", which makes loadConfig
     * fail.
     */
    public Boolean parseBooleanConfig(JsonPrimitive element) throws IOException {
        if (Objects.isNull(element)) {
            return null;
        }
        if (element.isBoolean()) {
            return element.getAsBoolean();
        }
        throw new IOException("is not Boolean type. Value: " + element.getAsString());
    }

    @Override
    @MSCMethod
    public void onRouteDestroy(int routeId) {
        // Removes only the first module whose route id matches. Its state is set to PAGE_DESTROY
        // before removal, so code still holding the module sees that it is destroyed.
        if (routeModules.size() > 0) {
            Iterator iterator = routeModules.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                MSCDataPrefetchRouteModule tempRouteModule = (MSCDataPrefetchRouteModule) routeModules.get(key);
                if (tempRouteModule != null && tempRouteModule.getRouteId() == routeId) {
                    tempRouteModule.setState(MSCDataPrefetchRouteModule.PrefetchRequestState.PAGE_DESTROY);
                    routeModules.remove(key);
                    break;
                }
            }
        }
    }

    public void reportError(String targetPath, String request, String modelName, int code, String infoStr) {
        // Forwards to the success-rate report, so every error code used in this class goes through
        // one reporting path.
        getReporter().reportPrefetchSuccessRate(targetPath, request, modelName, code, infoStr);
    }

    @NonNull
    public PrefetchReporter getReporter() {
        // The reporter is created from the engine on first use.
        if (reporter == null) {
            reporter = PrefetchReporter.create(this.getEngine());
        }
        return reporter;
    }

    // 需要兼容采用默认组件
    public List<AbstractPrefetcher> buildValueParsers(String targetPath, DataPrefetchConfig.LocationConfig locationConfig, List<String> customValueParsers) {
        List<AbstractPrefetcher> resultList = new ArrayList<>();
        EmptyPrefetchListener dummyListener = null;
        if (customValueParsers != null && customValueParsers.size() > 0) {
            for (String customValueParser : customValueParsers) {
                List<AbstractPrefetcher> parserFactories = ServiceLoaderManager.loadServices(AbstractPrefetcher.class, String.format("msc_value_parser_%s", customValueParser));
                if (parserFactories != null && parserFactories.size() > 0) {
                    AbstractPrefetcher prefetchValueParser = parserFactories.get(0);
                    if (prefetchValueParser != null) {
                        if (dummyListener == null) {
                            dummyListener = new EmptyPrefetchListener();
                        }
                        prefetchValueParser.setCallback(dummyListener);
                    }
                    resultList.add(prefetchValueParser);
                }
            }
        }
        //内置ValueParser
        AppMetaInfoWrapper metaInfoWrapper = this.getEngine().getAppPackageInfo().getAppMetaInfo();
        // The three built-in parsers are always appended after the custom ones, in the fixed order
        // meta info, location, query.
        MetaInfoPrefetcher metaInfoParser = new MetaInfoPrefetcher(metaInfoWrapper, targetPath, getEngine().getLaunchId());
        LocationPrefetcher locationParser = new LocationPrefetcher(locationConfig, this.getEngine());
        QueryPrefetch queryParser = new QueryPrefetch(targetPath);
        resultList.add(metaInfoParser);
        resultList.add(locationParser);
        resultList.add(queryParser);
        return resultList;
    }
}
