/*
 * Routes bridge calls of one container to Java methods and sends their replies back. The text
 * entry point parses the JSON into an ApiRequest. The request entry point then looks the API up,
 * reading the service registry on the first miss, and applies the per-second call limit. Next it
 * converts and checks the arguments, asks the permission provider and runs any hook. Last it calls
 * the method, posting it to the main thread when its annotation asks. Registration, lookup and
 * limiting share the entry and window maps under the portal's lock; the collaborators given by the
 * setters are read at each call, so a call only sees what was set by then.
 */
package com.meituan.msi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiModuleBinder;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IApiHook;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.bean.ApiResponse;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.bean.StringRequestData;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.INavActivity;
import com.meituan.msi.defaultcontext.ApiCallLimiter;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.dispather.EventSink;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.metrics.ApiCallReporter;
import com.meituan.msi.metrics.ApiMetrics;
import com.meituan.msi.metrics.MsiMetrics;
import com.meituan.msi.module.ApiModule;
import com.meituan.msi.provider.IContainerStageProvider;
import com.meituan.msi.provider.PathProvider;
import com.meituan.msi.provider.PermissionProvider;
import com.meituan.msi.util.JsonUtils;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry of the bridge for one container. A request (JSON {name, scope, args, innerArgs,
 * callbackId}) is routed to the {@code @MsiApiMethod} of the API class registered for its name,
 * either given to {@link #registerApi} or listed in the service registry under IMsiApi. The
 * arguments are converted to the method's request bean and checked; the reply (see ApiResponse)
 * goes to the caller's callback as JSON text, events go to the container's EventSink.
 */
public class ApiPortal {
    private static final String SERVICE_API = IMsiApi.class.getName();

    /**
     * Keyed "scope/name" (see key); registerApi, scanRegistry and find only touch it while holding
     * the portal's lock.
     */
    private final Map<String, ApiEntry> entries = new HashMap<>();
    /**
     * Keyed by API name alone, so one hook serves every scope of that name, and a second hook for
     * the same name replaces the first.
     */
    private final Map<String, IApiHook> hooks = new HashMap<>();
    /**
     * Set before the registry is read, so the registry is read at most once per portal, even when
     * that read throws.
     */
    private boolean registryScanned;
    /**
     * Runs APIs whose annotation asks for the UI thread when invoke is called from another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventSink eventSink;
    private ActivityContext activityContext;
    private PathProvider pathProvider;
    /**
     * Non-null by default, so getContainerInfo returns an empty info until one is set.
     */
    private ContainerInfo containerInfo = new ContainerInfo();
    private INavActivity navActivity;
    private PermissionProvider permissionProvider;
    private IContainerStageProvider containerStageProvider;
    /** Trace of each call (with the container's stage), reported when the container ends. */
    private final ApiMetrics apiMetrics = new ApiMetrics();
    private final List<ApiModule> apiModules = new ArrayList<>();
    /** Each run is reported (sampled) as an API call. */
    private final ApiCallReporter apiCallReporter = new ApiCallReporter();
    /** Calls of an API per one-second window may not pass its limit. */
    private final ApiCallLimiter callLimiter = new ApiCallLimiter();
    /**
     * API key to {window start in elapsedRealtime ms, calls counted in that window}; only used
     * inside withinLimit, under the portal's lock.
     */
    private final Map<String, long[]> callWindows = new HashMap<>();

    /**
     * Every path ends in dispatch, which drops events while no sink is set; broadcast wraps event,
     * channel and data in a BroadcastEvent, and dispatchEvent broadcasts on a null channel.
     */
    private final EventDispatcher eventDispatcher = new EventDispatcher() {
        @Override
        public void dispatch(BroadcastEvent event) {
            if (eventSink != null && event != null) {
                eventSink.onEvent(event.getEventType(), event.getName(), event.getDataString(), event);
            }
        }

        @Override
        public void broadcast(String channelName, String event, Object data) {
            dispatch(new BroadcastEvent(event, channelName, data));
        }

        @Override
        public void dispatchEvent(String event, Object data) {
            broadcast(null, event, data);
        }

        @Override
        public void forward(String eventId, String data) {
            // Forwarded text reaches the sink as is, without a BroadcastEvent, and is dropped
            // while no sink is set.
            if (eventSink != null) {
                eventSink.forward(eventId, data);
            }
        }
    };

    /** An API method and the object it runs on. */
    private static final class ApiEntry {
        final IMsiApi api;
        /**
         * The method that runs: the public method of the object's class with the annotated
         * signature when one exists, else the annotated declaration itself.
         */
        final Method method;
        /**
         * The annotation as found on the declaration, which may sit on a superclass or interface
         * rather than on method.
         */
        final MsiApiMethod annotation;

        ApiEntry(IMsiApi api, Method method, MsiApiMethod annotation) {
            this.api = api;
            this.method = method;
            this.annotation = annotation;
        }
    }

    public ApiPortal setEventSink(EventSink eventSink) {
        this.eventSink = eventSink;
        return this;
    }

    public ApiPortal setActivityContext(ActivityContext activityContext) {
        this.activityContext = activityContext;
        return this;
    }

    public ApiPortal setPathProvider(PathProvider pathProvider) {
        this.pathProvider = pathProvider;
        return this;
    }

    public ApiPortal setContainerInfo(ContainerInfo containerInfo) {
        this.containerInfo = containerInfo;
        return this;
    }

    public ApiPortal setNavActivity(INavActivity navActivity) {
        this.navActivity = navActivity;
        return this;
    }

    public ApiPortal setPermissionProvider(PermissionProvider permissionProvider) {
        this.permissionProvider = permissionProvider;
        return this;
    }

    /** The container's stage, read into the metrics of each call; the metrics start with it. */
    public ApiPortal setContainerStageProvider(IContainerStageProvider containerStageProvider) {
        this.containerStageProvider = containerStageProvider;
        // Each call of this setter also calls onCreate on the metrics, so setting a provider twice
        // starts them twice.
        apiMetrics.setContainerStageProvider(containerStageProvider);
        apiMetrics.onCreate();
        return this;
    }

    /**
     * Creates the event modules (ApiModule) of the service registry for this container: each binder
     * gets each module first, then the module is created with the portal's event dispatcher.
     */
    public synchronized ApiPortal loadApiModules(Context context, ApiModuleBinder... binders) {
        // Null entries from the registry are skipped; each call loads the modules anew and appends
        // them to the list.
        for (ApiModule module : ServiceLoaderManager.loadServices(ApiModule.class, null)) {
            if (module == null) {
                continue;
            }
            for (ApiModuleBinder binder : binders) {
                // Every binder sees the module before create runs with the portal's dispatcher.
                binder.bindModule(module);
            }
            module.create(context, eventDispatcher);
            apiModules.add(module);
        }
        return this;
    }

    public synchronized List<ApiModule> getApiModules() {
        // A copy, so callers cannot change the portal's list, and later loads do not show in it.
        return new ArrayList<>(apiModules);
    }

    /** The container ends: the metrics report what they still hold. */
    public void destroy() {
        apiMetrics.onDestroy();
    }

    public ApiPortal addApiHook(IApiHook hook) {
        // getApiName must give the plain name, since invoke matches hooks against
        // request.getName() without the scope.
        hooks.put(hook.getApiName(), hook);
        return this;
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public ActivityContext getActivityContext() {
        return activityContext;
    }

    public PathProvider getPathProvider() {
        return pathProvider;
    }

    public ContainerInfo getContainerInfo() {
        return containerInfo;
    }

    public INavActivity getNavActivity() {
        return navActivity;
    }

    /**
     * Counts a call in its API's current one-second window; past the API's limit the call is
     * refused and the limit steps down.
     */
    private synchronized boolean withinLimit(String scope, String name) {
        // A disabled limiter lets every call pass without counting it.
        if (!callLimiter.isEnabled()) {
            return true;
        }
        String key = ApiCallLimiter.buildKey(scope, name);
        long now = SystemClock.elapsedRealtime();
        long[] window = callWindows.get(key);
        // Windows are fixed, not sliding: a window opens at the first call after the previous one
        // is at least 1000 ms old. With a limit of 3, calls at 0, 200 and 400 ms pass, the fourth
        // at 600 ms is refused, and one at 1000 ms opens a new window and passes.
        if (window == null || now - window[0] >= 1000) {
            window = new long[]{now, 0};
            callWindows.put(key, window);
        }
        // The count rises before the test, so refused calls also fill the window.
        if (++window[1] <= callLimiter.getLimit(scope, name)) {
            return true;
        }
        callLimiter.increaseCount(scope, name);
        return false;
    }

    /**
     * Registers the API methods of an object; a later registration of a name wins. A method
     * declared (annotated) by an abstract API class or interface runs as the object's override.
     */
    public synchronized ApiPortal registerApi(IMsiApi api) {
        // Collected into a fresh map first so that, within this object, the most derived
        // declaration of a name wins; putAll then lets this object replace earlier registrations
        // of the same key.
        Map<String, ApiEntry> found = new HashMap<>();
        collect(api, api.getClass(), found);
        entries.putAll(found);
        return this;
    }

    /**
     * Walks the class, then its superclass chain, then each interface and its super-interfaces,
     * keeping the first entry found for a key. Callback methods are skipped, and a name whose
     * resolved method is still abstract is left open for a later declaration to fill.
     */
    private static void collect(IMsiApi api, Class<?> cls, Map<String, ApiEntry> found) {
        if (cls == null || cls == Object.class) {
            return;
        }
        for (Method method : cls.getDeclaredMethods()) {
            MsiApiMethod annotation = method.getAnnotation(MsiApiMethod.class);
            if (annotation == null || annotation.isCallback()) {
                continue;
            }
            String key = key(annotation.scope(), annotation.name());
            if (found.containsKey(key)) {
                continue;
            }
            Method target = method;
            try {
                // getMethod finds the public method with this signature on the object's class,
                // including an override of an annotated interface or abstract method, so the
                // object's own code is what runs.
                target = api.getClass().getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                // not public: the declared method itself runs
            }
            if (Modifier.isAbstract(target.getModifiers())) {
                continue;
            }
            // Allows reflective calls to a non-public declaration or to a public method of a
            // non-public class.
            target.setAccessible(true);
            found.put(key, new ApiEntry(api, target, annotation));
        }
        collect(api, cls.getSuperclass(), found);
        for (Class<?> itf : cls.getInterfaces()) {
            collect(api, itf, found);
        }
    }

    /**
     * A null or empty scope maps to "default", so key(null, "x") and key("", "x") both give
     * "default/x".
     */
    private static String key(String scope, String name) {
        return (TextUtils.isEmpty(scope) ? "default" : scope) + "/" + name;
    }

    /** Loads once every IMsiApi class of the service registry that can be created here. */
    private synchronized void scanRegistry() {
        if (registryScanned) {
            return;
        }
        registryScanned = true;
        // Null entries are skipped; each class goes through registerApiIfAbsent so it cannot
        // displace entries already present.
        List<IMsiApi> apis = ServiceLoaderManager.loadServices(IMsiApi.class, null);
        for (IMsiApi api : apis) {
            if (api != null) {
                registerApiIfAbsent(api);
            }
        }
    }

    private void registerApiIfAbsent(IMsiApi api) {
        // Snapshot before, restored after: new keys from this class stay, existing keys keep their
        // entry. So an explicit registration beats the registry, and among registry classes the
        // first one loaded keeps a shared key.
        Map<String, ApiEntry> before = new HashMap<>(entries);
        registerApi(api);
        // Explicit registrations keep precedence over registry classes.
        entries.putAll(before);
    }

    /**
     * Tries the request's scope, then the default scope: for scope "biz" and name "x" that is
     * "biz/x", then "default/x". Only a miss before any scan reads the registry and repeats the
     * lookup once; the flag set by scanRegistry stops further recursion.
     */
    private synchronized ApiEntry find(String scope, String name) {
        ApiEntry entry = entries.get(key(scope, name));
        if (entry == null) {
            entry = entries.get(key("default", name));
        }
        if (entry == null && !registryScanned) {
            scanRegistry();
            return find(scope, name);
        }
        return entry;
    }

    /** Parses and runs one request; the callback gets the reply as JSON text. */
    public void invoke(StringRequestData data, final ApiCallback callback) {
        ApiRequest<Object> request;
        try {
            // Malformed JSON or a non-object top level throws here; every RuntimeException in this
            // block, including getAsString on an object-valued field, ends in a 400 reply through
            // onFail.
            JsonObject json = new JsonParser().parse(data.getData()).getAsJsonObject();
            // args is preferred; params is read only when args is absent or not an object, and
            // with both missing the request's args are null.
            JsonObject args = objectOf(json, "args");
            if (args == null) {
                args = objectOf(json, "params");
            }
            request = new ApiRequest<>(stringOf(json, "name"), stringOf(json, "scope"), args,
                    objectOf(json, "innerArgs"), stringOf(json, "callbackId"), data.startTime);
        } catch (RuntimeException e) {
            MsiLog.e("ApiPortal: bad request " + e.getMessage());
            callback.onFail(ApiResponse.error(null, 400, "invalid request: " + e.getMessage(), null,
                    ErrorCodes.paramError(29999)).toString());
            return;
        }
        // Adapts the responder to the callback: the response decides between success and failure,
        // and either side gets its JSON text.
        invoke(request, new MsiContext.Responder() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.isSuccess()) {
                    callback.onSuccess(response.toString());
                } else {
                    callback.onFail(response.toString());
                }
            }
        });
    }

    /** Runs a parsed request; the reply goes to the responder. */
    public void invoke(final ApiRequest<Object> request, MsiContext.Responder responder) {
        final MsiContext context = new MsiContext(request, this, responder);
        // An empty or null name goes straight to 404 without a lookup, so it never triggers the
        // registry read.
        final ApiEntry entry = TextUtils.isEmpty(request.getName()) ? null : find(request.getScope(), request.getName());
        if (entry == null) {
            context.onError(404, "api not found: " + request.getName(), ErrorCodes.innerErrorOf(10002));
            return;
        }
        // Checked after the lookup, so unknown names never count against a limit, and before
        // tracing, so refused calls are not traced.
        if (!withinLimit(request.getScope(), request.getName())) {
            context.onError(429, "api call limit exceeded: " + request.getName(), ErrorCodes.innerErrorOf(10004));
            return;
        }
        request.setApiImpl(entry.api);
        if (containerStageProvider != null) {
            request.setContainerStage(containerStageProvider.getStage());
        }
        // Traced before conversion, so calls rejected below for their parameters or permission
        // still appear in the metrics.
        apiMetrics.traceMsiRequest(request);
        try {
            // Conversion errors thrown by the JSON library come back as a 400 reply.
            request.setBody(convertBody(entry, request.getArgs()));
        } catch (RuntimeException e) {
            context.onError(400, "invalid params: " + e.getMessage(), ErrorCodes.paramError(29999));
            return;
        }
        String paramError = checkParams(request.getBody());
        if (paramError != null) {
            context.onError(400, paramError, ErrorCodes.paramError(29999));
            return;
        }
        // The annotation is read from the method that runs (entry.method), not from the
        // declaration the API was registered through.
        MsiApiPermission permission = entry.method.getAnnotation(MsiApiPermission.class);
        if (permission != null && permissionProvider != null) {
            StringBuilder reason = new StringBuilder();
            JsonElement token = request.getInnerArgs().get("sceneToken");
            // The call is refused only when checkPermission returns true and has also written a
            // reason; the token comes from innerArgs.sceneToken, with an absent or JSON null value
            // passed as null.
            if (permissionProvider.checkPermission(permission.apiPermissions(),
                    token == null || token.isJsonNull() ? null : token.getAsString(), reason) && reason.length() > 0) {
                context.onError(401, reason.toString(), ErrorCodes.innerErrorOf(10003));
                return;
            }
        }
        // The hook sees the request on the caller's thread, after all checks and before the API
        // runs, even when the API is then posted to the main thread.
        IApiHook hook = hooks.get(request.getName());
        if (hook != null) {
            hook.handle(request);
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                runApi(entry, request, context);
            }
        };
        // Off the main thread, including threads without a looper, such an API is posted and
        // invoke returns at once; otherwise the API runs inline and may reply before invoke
        // returns.
        if (entry.annotation.onUiThread() && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(run);
        } else {
            run.run();
        }
    }

    private void runApi(ApiEntry entry, ApiRequest<Object> request, MsiContext context) {
        // Each parameter gets a value by its type: a type MsiContext can be assigned to
        // (MsiContext itself, or Object) takes the context, MsiCustomContext takes a new wrapper
        // of it, and any other type takes the body. For (MsiContext c, SomeBean b) the values are
        // [context, body].
        Class<?>[] types = entry.method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i].isAssignableFrom(MsiContext.class)) {
                values[i] = context;
            } else if (types[i] == MsiCustomContext.class) {
                values[i] = new MsiCustomContext(context);
            } else {
                values[i] = request.getBody();
            }
        }
        long start = System.currentTimeMillis();
        try {
            Object result = entry.method.invoke(entry.api, values);
            // A non-void method's return value becomes the success reply unless the method already
            // replied through the context; a void method must reply by itself.
            if (entry.method.getReturnType() != void.class && !context.isReplied()) {
                context.onSuccess(result);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // An ApiException keeps its own error type and code in the reply; any other throwable
            // is logged and answered as inner error 19998 with its text.
            if (cause instanceof ApiException) {
                ApiException apiException = (ApiException) cause;
                context.onError(500, apiException.getMessage(),
                        new ErrorCodes(apiException.errorType, apiException.errorCode));
            } else {
                MsiLog.e("ApiPortal: " + request.getName() + " failed " + cause);
                context.onError(500, String.valueOf(cause), ErrorCodes.innerErrorOf(19998));
            }
        } catch (IllegalAccessException e) {
            context.onError(500, e.getMessage(), ErrorCodes.innerErrorOf(19998));
        }
        // Timing covers only the method call: for a method that replies later, end marks its
        // return, not its reply.
        traceRun(entry, request, context, start);
    }

    /** The run's timings go to the metrics, and the call is reported. */
    private void traceRun(ApiEntry entry, ApiRequest<Object> request, MsiContext context, long start) {
        try {
            apiMetrics.traceInvoke(context, new JSONObject(), new JSONObject().put("scope", request.getScope())
                    .put("apiName", request.getName()).put("isSync", entry.method.getReturnType() != void.class)
                    .put("start", start).put("end", System.currentTimeMillis()));
        } catch (JSONException e) {
            MsiLog.e("ApiPortal: trace of " + request.getName() + " " + e.getMessage());
        }
        MsiMetrics.MetricsData data = new MsiMetrics.MetricsData();
        data.apiName = request.getName();
        // The call report carries only the API name.
        apiCallReporter.report(data);
    }

    private static Object convertBody(ApiEntry entry, JsonObject args) {
        // An explicit request type wins; Void means none was set, and then the last parameter that
        // is not a context type is taken. For (MsiContext, SomeBean) the type is SomeBean; with
        // only context parameters it stays Void and the body is null.
        Class<?> type = entry.annotation.request();
        if (type == Void.class) {
            for (Class<?> param : entry.method.getParameterTypes()) {
                if (!param.isAssignableFrom(MsiContext.class) && param != MsiCustomContext.class) {
                    type = param;
                }
            }
        }
        if (type == Void.class) {
            return null;
        }
        // A JsonObject parameter gets the args object itself, unconverted.
        if (type == JsonObject.class) {
            return args;
        }
        return JsonUtils.fromJson(args, type);
    }

    /** Applies the {@code @MsiParamChecker} rules of the bean's fields; returns the first failure. */
    static String checkParams(Object body) {
        if (body == null) {
            return null;
        }
        // Walks from the bean's class up to Object, so inherited fields are checked after the
        // class's own; the first failing field ends the check.
        for (Class<?> cls = body.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                MsiParamChecker checker = field.getAnnotation(MsiParamChecker.class);
                if (checker == null) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(body);
                } catch (IllegalAccessException e) {
                    continue;
                }
                String name = field.getName();
                // A null value fails only a required field; an empty string counts as missing only
                // when required, so an optional empty string still goes through the in and range
                // checks.
                if (value == null || (value instanceof String && ((String) value).isEmpty() && checker.required())) {
                    if (checker.required()) {
                        return "param " + name + " is required";
                    }
                    continue;
                }
                // Values are matched as text through String.valueOf: an Integer 1 matches "1", but
                // a Double 1.0 gives "1.0" and does not.
                if (checker.in().length > 0) {
                    boolean found = false;
                    for (String allowed : checker.in()) {
                        found |= allowed.equals(String.valueOf(value));
                    }
                    if (!found) {
                        return "param " + name + " is invalid: " + value;
                    }
                }
                if (value instanceof Number) {
                    // Any Number is compared as a double; with min 0 and max 100, a value of 150
                    // fails as out of range while 100 passes.
                    double number = ((Number) value).doubleValue();
                    if (number < checker.min() || number > checker.max()) {
                        return "param " + name + " is out of range: " + value;
                    }
                }
            }
        }
        return null;
    }

    /** Hands new properties from the page to a component view. */
    public void updateView(View view, String viewId, String pageId, JSONObject props) {
        if (view instanceof IMsiComponent) {
            // Null props become an empty object; otherwise the org.json object is turned into a
            // Gson object by printing and parsing it.
            JsonObject json = props == null ? new JsonObject()
                    : new JsonParser().parse(props.toString()).getAsJsonObject();
            ((IMsiComponent) view).updateView(viewId, pageId, json);
        } else {
            MsiLog.d("ApiPortal: updateView on a view without component " + viewId);
        }
    }

    private static String stringOf(JsonObject json, String key) {
        JsonElement element = json.get(key);
        // An absent or JSON null value gives null; a number gives its text, so 5 gives "5".
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject objectOf(JsonObject json, String key) {
        JsonElement element = json.get(key);
        // Anything but a JSON object, such as an array or a string, counts as absent.
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }
}
