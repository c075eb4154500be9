/*
 * Drives one container activity through an app launch. onCreate resolves the app id, obtains a
 * runtime from RuntimeManager, attaches to it, arms a 30-second timeout and posts a start-page
 * task to the main thread. Starting a page asks the runtime's app loader to launch the path as
 * appLaunch or navigateTo. On success an MSCPage is pushed onto the PageManager and added to the
 * page container view, and its first render cancels the timeout, hides the loading view and
 * reports success. A launch error or the timeout reports the failure and posts LaunchErrorTask,
 * and the destroyed and firstRenderReported flags turn any later callbacks into no-ops.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meituan.msc.common.aov_task.context.ExecuteContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.common.framework.AppLoadTracker;
import com.meituan.msc.common.framework.LaunchEventHub;
import com.meituan.msc.common.framework.interfaces.AppRuntime;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.common.utils.IntentUtil;
import com.meituan.msc.modules.api.input.KeyboardHeightListener;
import com.meituan.msc.modules.api.input.KeyboardHeightProvider;
import com.meituan.msc.modules.page.BaseCameraMode;
import com.meituan.msc.modules.page.LegacyPageController;
import com.meituan.msc.modules.page.PageContainer;
import com.meituan.msi.bean.NavActivityInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.extern.MSCHostInitializer;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;
import com.meituan.msc.modules.apploader.AppLoaderImpl;
import com.meituan.msc.modules.apploader.launchtasks.PathCheckTask;
import com.meituan.msc.modules.container.fusion.FusionPageManager;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.page.PageManager;
import com.meituan.msc.modules.page.MSCPage;
import com.meituan.msc.modules.update.RuntimeMetaInfoUpdater;
import com.meituan.msc.modules.page.render.AppRouteParam;
import com.meituan.msc.modules.reporter.LaunchReporter;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller of a container activity: it resolves the app to open, obtains its runtime, shows the
 * loading view, launches the app and its first page, and shows the error view when the launch fails.
 */
public class ContainerController extends BaseContainerController implements PageHost {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every controller; the timeout, the start-page task and the launch error task all
     * run on the main looper through it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";
    /** A launch that has not rendered after this long fails with ERROR_LAUNCH_TIMEOUT. */
    public static final long LAUNCH_TIMEOUT_MS = 30000L;
    public static final int ERROR_LAUNCH_TIMEOUT = 105000;

    /** How this container was started. */
    public static final class LaunchState {
        /**
         * Read from the "isFusion" intent extra in onCreate; it is false when there is no intent.
         */
        public boolean isFusion;
    }

    public final LaunchState launchState = new LaunchState();
    /**
     * Path of the page being opened. ensurePagePath fills it from "targetPath" only while it is
     * null, a successful launch replaces it with the path the loader reports, and setPageUrl
     * overwrites it.
     */
    public String currentPagePathLocal;
    public boolean normalLaunch;
    public View errorView;
    public boolean toastOnLaunchError;
    /**
     * App id plus the elapsed realtime at creation, for example "demo_123456"; it identifies this
     * launch to the LaunchReporter.
     */
    public String launchSession;
    private final PageManager pageManager = new PageManager(this);
    private final LaunchReporter launchReporter = new LaunchReporter();
    /**
     * True when the activity was recreated from saved state.
     */
    private boolean restored;
    /**
     * Set first in onDestroy; launch callbacks that arrive later check it and do nothing.
     */
    private boolean destroyed;
    /**
     * Set by the first page render. After that, neither another render nor a launch error nor the
     * timeout reports again.
     */
    private boolean firstRenderReported;
    /**
     * RESULT_SUCCESS after the first render, RESULT_FAIL after a launch error, and null before
     * either.
     */
    private String launchResult;
    /** Page ids are unique in the process: the service and the runtime's page modules know a page by its id. */
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_PAGE_ID = new java.util.concurrent.atomic.AtomicInteger(1);
    /**
     * Follows onResume and onPause, and backs isActive, isResumed, isPaused and isVisible.
     */
    private boolean resumed;
    /**
     * Input handlers of the pages that are told of keyboard height changes.
     */
    private final List<KeyboardHeightListener> inputHandlers = new ArrayList<>();
    /**
     * Added to the runtime's page reloader in onCreate and removed in onDestroy.
     */
    private final PageReloadListener reloadListener = new PageReloadListener(this);
    private KeyboardHeightProvider keyboardHeightProvider;
    /**
     * A single instance, so removeLaunchTimeout cancels exactly the callback that onCreate posted.
     */
    private final Runnable launchTimeout = new Runnable() {
        @Override
        public void run() {
            // Goes through the same guards as any launch error, so a timeout that fires after the
            // first render or after destroy does nothing.
            onLaunchError(ERROR_LAUNCH_TIMEOUT, new IllegalStateException("launch timeout"));
        }
    };

    public ContainerController(Activity activity, ActivityContainer container) {
        super(activity, container);
    }

    /** Sets the container up and posts the page start; false when there is nothing to launch. */
    public boolean onCreate(Bundle savedInstanceState) {
        restored = savedInstanceState != null;
        // The initializers run before anything below reads MSC's environment, such as the default
        // app id.
        if (!MSCEnvHelper.isInited()) {
            // opened before the host's init task ran (a cold start from a link): the host's initializer sets MSC up
            for (MSCHostInitializer initializer : ServiceLoaderManager.loadServices(MSCHostInitializer.class, null)) {
                initializer.init(activity.getApplicationContext());
            }
        }
        Intent intent = getIntent();
        // The intent's appId wins, and the environment's default app id is the fallback; with
        // neither, there is nothing to launch.
        appId = IntentUtil.getStringParam(intent, "appId");
        if (TextUtils.isEmpty(appId)) {
            appId = MSCEnvHelper.getDefaultAppID();
        }
        if (TextUtils.isEmpty(appId)) {
            MSCLogger.error(tag, "no appId to launch", intent);
            // Returns before any runtime is obtained or any timeout is posted.
            return false;
        }
        launchSession = appId + "_" + SystemClock.elapsedRealtime();
        launchState.isFusion = intent != null && intent.getBooleanExtra("isFusion", false);
        // The toast-or-view choice for launch errors comes from the activity, and only when it is
        // an MSCActivity.
        toastOnLaunchError = activity instanceof MSCActivity && ((MSCActivity) activity).isToastOnLaunchError();
        activity.setContentView(R.layout.msc_activity);
        boolean disableReuse = intent != null && intent.getBooleanExtra("disableReuseAny", false);
        // The "disableReuseAny" extra, false by default, is passed on to
        // RuntimeManager.obtainRuntime.
        runtime = RuntimeManager.obtainRuntime(appId, disableReuse);
        // The launch params, the minimum build id and a new meta-info updater are set only on a
        // runtime whose app has not launched, so a reused launched runtime keeps its updater;
        // AppMetaInfoTask reads runtime.updater.
        if (!runtime.getAppLoader().isLaunched()) {
            ContainerLaunchParams launchParams = new ContainerLaunchParams(intent);
            runtime.checkUpdateInfo.minBuildId = launchParams.getMinBuildId();
            runtime.updater = new RuntimeMetaInfoUpdater(runtime, launchParams);
        }
        // Paired with detachContainer in onDestroy, which then checks the runtime's use count.
        runtime.attachContainer(this);
        runtime.pageReloader.addListener(reloadListener);
        FusionPageManager.register(appId, activity);
        MSCLogger.info(tag, "onCreate", appId, "restored", restored);
        LaunchEventHub.getInstance().launchRelay.onLaunchStart(appId);
        // Armed before the start so that the 30 seconds cover the whole launch; it is removed on
        // the first render or on destroy.
        mainHandler.postDelayed(launchTimeout, LAUNCH_TIMEOUT_MS);
        // Posted rather than run, so the page start happens on a later turn of the main looper.
        mainHandler.post(new StartPageTask(this, "startPage", true, System.currentTimeMillis(), 0));
        return true;
    }

    public boolean isRestored() {
        return restored;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isRuntimeReady() {
        // True only for a live runtime whose loader reports launched; startPage uses this to
        // choose navigateTo over appLaunch.
        return runtime != null && !runtime.destroyed && runtime.getAppLoader().isLaunched();
    }

    /** The page to open: the "targetPath" parameter of the launch, when given. */
    public void ensurePagePath() {
        // Fills only an unset path, so a path set earlier by setPageUrl or by a launch is kept.
        if (currentPagePathLocal == null) {
            currentPagePathLocal = IntentUtil.getStringParam(getIntent(), "targetPath");
        }
    }

    public void prepareBeforeStartPage() {
        ensurePagePath();
        // The CSS pre-parse is queued in the background only when the runtime already has the app
        // config; otherwise it is skipped.
        if (hasAppConfigReady()) {
            DelayedExecutor.execute(new CssPreParseTask(this));
        }
    }

    private boolean hasAppConfigReady() {
        return runtime != null && runtime.hasAppConfig();
    }

    public void prepareFusion() {
        normalLaunch = false;
    }

    /** Launches the runtime's app (when not launched yet) and opens the container's page. */
    public static void startPage(final ContainerController controller, final long timestamp, int flags) {
        controller.ensurePagePath();
        // A runtime whose app is already launched, for example one reused from another container,
        // opens the page with navigateTo; otherwise the app is launched with appLaunch.
        controller.startPageByOpenType(controller.isRuntimeReady() ? "navigateTo" : "appLaunch", timestamp);
    }

    public void startPageByOpenType(final String openType, final long timestamp) {
        MSCLogger.info(tag, "startPageByOpenType", openType, currentPagePathLocal);
        // Allocated before the launch, so the route params and the MSCPage built on success carry
        // the same id.
        final int pageId = NEXT_PAGE_ID.getAndIncrement();
        // The factory builds LaunchRouteParamTask from the type and id that the loader passes in,
        // and carries this launch's timestamp.
        runtime.getAppLoader().launch(currentPagePathLocal, openType, pageId, new AppLoaderImpl.RouteParamTaskFactory() {
            @Override
            public BaseTask<?> create(String type, int id) {
                return new LaunchRouteParamTask(ContainerController.this, type, id, timestamp);
            }
        }, new AppLoaderImpl.LaunchCallback() {
            @Override
            public void onLaunchSuccess(String pagePath) {
                // A launch that finishes after onDestroy must not add views to a finished
                // activity.
                if (destroyed) {
                    return;
                }
                // The path the loader reports replaces the requested one.
                currentPagePathLocal = pagePath;
                showPage(new MSCPage(activity, runtime, pagePath, openType, pageId), timestamp);
            }

            @Override
            public void onLaunchError(int errorCode, Throwable error) {
                // Delegates to the controller's guarded error handler.
                ContainerController.this.onLaunchError(errorCode, error);
            }
        });
    }

    /**
     * Launch task that makes the app route params of the container's page from the checked launch
     * path: path, query of the launch, open type and page id.
     */
    public static final class LaunchRouteParamTask extends BaseTask<AppRouteParam> {
        private final ContainerController controller;
        private final String openType;
        private final int pageId;
        private final long startTime;

        public LaunchRouteParamTask(ContainerController controller, String openType, int pageId, long startTime) {
            super("LaunchRouteParamTask");
            this.controller = controller;
            this.openType = openType;
            this.pageId = pageId;
            this.startTime = startTime;
        }

        @Override
        public CompletableFuture<AppRouteParam> execute(ExecuteContext context) {
            // Depends on PathCheckTask having run in the same context; its result is the checked
            // path.
            String path = context.getTaskResultByClass(PathCheckTask.class);
            JSONObject params = new JSONObject();
            try {
                params.put("path", path);
                params.put("openType", openType);
                // The query is taken from the launch URI's query parameters, as strings.
                params.put("query", new JSONObject(controller.getQueryParams()));
                params.put("pageId", pageId);
            } catch (JSONException e) {
                // A JSON error fails this task's future instead of throwing.
                return CompletableFuture.failedFuture(e);
            }
            return CompletableFuture.completedFuture(new AppRouteParam(params.toString(), pageId, openType,
                    startTime, false, controller));
        }
    }

    void showPage(MSCPage page, final long timestamp) {
        // The previous top page is hidden before the new one is pushed, so only the new page is in
        // the shown state.
        MSCPage previous = pageManager.getTopPage();
        if (previous != null) {
            previous.setState(MSCPage.STATE_HIDE);
        }
        pageManager.push(page);
        ViewGroup pages = (ViewGroup) activity.findViewById(R.id.msc_page_container);
        pages.addView(page.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The first-render callback keeps the launch timestamp, so the reported duration runs from
        // the start to the render.
        page.render(new MSCPage.FirstRenderListener() {
            @Override
            public void onFirstRender(MSCPage rendered) {
                onPageFirstRender(rendered, timestamp);
            }
        });
    }

    void onPageFirstRender(MSCPage page, long timestamp) {
        // Only the first render in this container is reported; renders of later pages and renders
        // after destroy are ignored.
        if (destroyed || firstRenderReported) {
            return;
        }
        firstRenderReported = true;
        // The timeout is cancelled before success is reported, so it cannot report a failure
        // afterwards.
        removeLaunchTimeout();
        hideLoading();
        launchResult = RESULT_SUCCESS;
        reportLaunchResult(launchResult);
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("path", page.pagePath);
        params.put("openType", page.openType);
        params.put("pageId", page.pageId);
        // For example, a start at 1000 and a render at 1750 give a duration of 750 ms.
        params.put("duration", System.currentTimeMillis() - timestamp);
        // The hub gets its own copy of the map, separate from the params handed to the activity.
        LaunchEventHub.getInstance().launchRelay.onLaunchEvent(appId, page.pagePath, new HashMap<String, Object>(params));
        if (activity instanceof MSCActivity) {
            ((MSCActivity) activity).onPageFirstRender("onPageFirstRender", params);
        }
    }

    /** Shows the launch failure (toast or error view) on the main thread. */
    public void onLaunchError(int errorCode, Throwable error) {
        // After destroy or a successful first render, errors, including a late timeout, are
        // dropped. Several errors before the render each post a LaunchErrorTask.
        if (destroyed || firstRenderReported) {
            return;
        }
        launchResult = RESULT_FAIL;
        // The message is the code, a colon and the error's message, for example "105000:launch
        // timeout"; it is empty after the colon when there is no error.
        LaunchEventHub.getInstance().launchRelay.onLaunchError(appId, errorCode + ":" + (error == null ? "" : error.getMessage()));
        // Posted so that the UI work runs on the main thread, whatever thread reported the error.
        mainHandler.post(new LaunchErrorTask(this, currentPagePathLocal, errorCode, error));
    }

    public void finishWithReason(String reason) {
        MSCLogger.info(tag, "finish", reason);
        activity.finish();
    }

    public void hideLoading() {
        View loading = activity.findViewById(R.id.msc_loading_bg);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public void hideSplashView() {
        View splash = activity.findViewById(R.id.msc_splash);
        if (splash != null) {
            splash.setVisibility(View.GONE);
        }
    }

    public void removeLaunchTimeout() {
        mainHandler.removeCallbacks(launchTimeout);
    }

    public View findView(int id) {
        return activity.findViewById(id);
    }

    public LaunchReporter getLaunchReporter() {
        return launchReporter;
    }

    public String getLaunchResult() {
        return launchResult;
    }

    public void reportLaunchResult(String result) {
        launchReporter.reportLaunchResult(launchSession, appId, result);
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public String getAppVersion() {
        // An empty string when there is no runtime or no version.
        String version = runtime == null ? null : runtime.metaInfoModule.getVersion();
        return version == null ? "" : version;
    }

    /** Creates the keyboard height provider once; it tells the page's input handlers (also FaceCallbackRunnable kind 4). */
    public void ensureKeyboardHeightProvider() {
        // Created once per controller; onDestroy releases it and sets it to null.
        if (keyboardHeightProvider == null) {
            keyboardHeightProvider = new KeyboardHeightProvider(activity);
            keyboardHeightProvider.listener = new KeyboardHeightListener() {
                @Override
                public void onKeyboardHeightChanged(int height, int orientation) {
                    // The handlers are iterated over a copy, so a handler may add or remove
                    // handlers during the call.
                    for (KeyboardHeightListener handler : new ArrayList<>(inputHandlers)) {
                        handler.onKeyboardHeightChanged(height, orientation);
                    }
                    // The top page is told after the handlers, and gets only the height.
                    MSCPage top = pageManager.getTopPage();
                    if (top != null) {
                        top.onKeyboardHeightChanged(height);
                    }
                }
            };
            // show is deferred until the decor view runs this post, and is skipped if the
            // container was destroyed meanwhile.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed && keyboardHeightProvider != null) {
                        keyboardHeightProvider.show();
                    }
                }
            });
        }
    }

    public void onResume() {
        // Marks this app as the current one each time its container comes to the front.
        AppLoadTracker.setCurrentApp(appId);
        resumed = true;
        ensureKeyboardHeightProvider();
        MSCPage top = pageManager.getTopPage();
        // Only a page that has already rendered is set back to shown.
        if (top != null && top.isFirstRendered()) {
            top.setState(MSCPage.STATE_SHOW);
        }
    }

    public void onPause() {
        resumed = false;
    }

    /** Pops the top page when there is one below it; false lets the activity close. */
    public boolean onBackPressed() {
        // The last page is never popped; with one page or none, returning false leaves the back
        // press to the activity.
        if (pageManager.getPageCount() <= 1) {
            return false;
        }
        // The top page is popped, destroyed and its view removed, and then the page below it is
        // shown.
        MSCPage top = pageManager.pop();
        top.setState(MSCPage.STATE_DESTROY);
        ((ViewGroup) activity.findViewById(R.id.msc_page_container)).removeView(top.getView());
        MSCPage below = pageManager.getTopPage();
        if (below != null) {
            below.setState(MSCPage.STATE_SHOW);
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MSCLogger.info(tag, "onActivityResult", requestCode, resultCode);
        // Runs at once on the calling thread; it is not posted.
        new ActivityResultTask(this, requestCode, resultCode, data).run();
    }

    public void onDestroy() {
        // Set first, so callbacks that race with the teardown see it.
        destroyed = true;
        removeLaunchTimeout();
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.release();
            keyboardHeightProvider = null;
        }
        // Every page in the stack is destroyed, not only the top one.
        for (MSCPage page : pageManager.getPages()) {
            page.setState(MSCPage.STATE_DESTROY);
        }
        FusionPageManager.unregister(activity);
        if (runtime != null) {
            runtime.detachContainer(this);
            // Background clean-up is queued only when no container still uses the runtime after
            // this one has detached.
            if (runtime.getUseCount() <= 0) {
                DelayedExecutor.execute(new BizResourceCleanTask(this));
            }
            runtime.pageReloader.removeListener(reloadListener);
            // Waiting navigation callbacks are told the container closed; ActivityResultModule
            // fails them only if no top container remains.
            PageNavigator navigator = runtime.getModule(PageNavigator.class);
            if (navigator != null) {
                navigator.onContainerClosed(this);
            }
        }
    }

    // PageHost

    @Override
    public int getStackIndex() {
        // -1 for an empty stack and 0 when only the root page is present.
        return pageManager.getPageCount() - 1;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public AppRuntime getRuntime() {
        return runtime;
    }

    /** This container keeps its pages in its PageManager; it has no separate page container. */
    @Override
    public PageContainer getPageInfo() {
        return null;
    }

    @Override
    @Deprecated
    public LegacyPageController getPageController() {
        return null;
    }

    @Override
    public boolean isActive() {
        return resumed && !destroyed;
    }

    @Override
    public void dispatchReady() {
        activityContainer.onPageReady();
    }

    @Override
    public boolean isResumed() {
        return resumed;
    }

    @Override
    public boolean isPaused() {
        return !resumed;
    }

    @Override
    public boolean isVisible() {
        // Visibility follows the resume state only.
        return resumed;
    }

    @Override
    public boolean isLoading() {
        // Stays loading until the first render, even after a launch error.
        return !firstRenderReported;
    }

    @Override
    public boolean hasPermission(String scope) {
        return activity.checkCallingOrSelfPermission(scope) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void showToast(String title) {
        Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void recordTiming(long navigationStart, int containerCreate) {
        MSCLogger.info(tag, "timing", navigationStart, containerCreate);
    }

    @Override
    public boolean canGoBack() {
        return pageManager.getPageCount() > 1;
    }

    @Override
    public boolean handleBackPress(boolean supportSwipeBack) {
        return onBackPressed();
    }

    @Override
    public void finishPage() {
        activity.finish();
    }

    @Override
    public void startActivityWithOptions(Intent intent, int requestCode, Bundle options, NavActivityInfo navActivityInfo) {
        activityContainer.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void launchIntent(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void setPageUrl(String activityUrl) {
        // Replaces the path that a later ensurePagePath or startPage would use.
        currentPagePathLocal = activityUrl;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams(BaseCameraMode baseCameraMode) {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public Map<String, Object> getQueryParams() {
        Map<String, Object> params = new HashMap<>();
        android.net.Uri data = getIntent() == null ? null : getIntent().getData();
        // Only hierarchical URIs have query parameters, so opaque ones give an empty map; a
        // repeated name keeps its first value, as getQueryParameter returns it.
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                params.put(name, data.getQueryParameter(name));
            }
        }
        return params;
    }

    @Override
    public ActivityContainer getActivityContainer() {
        return activityContainer;
    }

    @Override
    public void addInputHandler(KeyboardHeightListener keyboardInputHandler) {
        // No duplicate check is made, so a handler added twice is called twice.
        inputHandlers.add(keyboardInputHandler);
    }

    @Override
    public void removeInputHandler(KeyboardHeightListener keyboardInputHandler) {
        inputHandlers.remove(keyboardInputHandler);
    }

    @Override
    public int getPageIndex() {
        return getStackIndex();
    }

    @Override
    public void notifyAppRouteSent() {
        MSCLogger.info(tag, "appRouteSent", currentPagePathLocal);
    }

    @Override
    public Lifecycle.State getLifecycleState() {
        // Without a LifecycleOwner activity the state is approximated: DESTROYED after onDestroy,
        // otherwise CREATED.
        return activity instanceof LifecycleOwner ? ((LifecycleOwner) activity).getLifecycle().getCurrentState()
                : (destroyed ? Lifecycle.State.DESTROYED : Lifecycle.State.CREATED);
    }
}
