/*
 * Intercepts activity starts and activity creation in an Android app so that each intent can be
 * rewritten from a route configuration before the framework acts on it. Every execStartActivity
 * overload marks the intent as an in-app jump and, unless shouldRouteIntercept declines, takes the
 * instance lock and runs three steps in order: getConfig looks up a RouteConfig, processIntent
 * rewrites the intent in place, and dispatchToPageRouteHandler may supply a replacement intent.
 * The replacement, if any, otherwise the rewritten intent, is handed to the superclass. The
 * newActivity overloads repeat the rewrite for intents without that mark, and the first one can
 * create a different activity class. The INTENT_PROCESSED_KEY extra lets an intent be rewritten
 * only once between its start and its creation, and callActivityOnNewIntent clears that mark for
 * reused activities.
 */
package com.sankuai.meituan.router;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.DebugLogUtil;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;
import com.sankuai.meituan.arbiter.hook.Utils;
import com.sankuai.meituan.router.config.RouteConfig;
import com.sankuai.meituan.router.event.EventReporter;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The real start and creation work is done by the MTInstrumentation superclass calls at the end of
 * each override; this class only changes the intent, and sometimes the class name, passed to them.
 */
public final class RouteInstrumentation extends MTInstrumentation {

    /**
     * Handed to every PatchProxy.isSupport/accessDispatch pair in this class. When isSupport
     * returns true for a method's id, that method returns accessDispatch's result and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Marker extra that makes processIntent rewrite an intent at most once. The first pass
     * rewrites and sets the mark. The next pass only removes it, so an intent rewritten at start
     * time is not rewritten again when its activity is created.
     */
    public static final String INTENT_PROCESSED_KEY;

    public static HashMap<String, RouterActivityHelper> routeHandlers;
    /**
     * Set before the service lookup runs, so a lookup that returns null or throws still counts as
     * done and is never retried in this process.
     */
    public static boolean handlersLoaded;

    /**
     * Loads are lazy: the only caller is dispatchToPageRouteHandler, and only after it has found a
     * data Uri on the intent, so no service lookup happens for intents without data.
     */
    public static void loadRouteHandlers() {
        int index = 0;
        Object[] objArr = new Object[index];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12078511)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12078511);
            return;
        }
        if (handlersLoaded) {
            return;
        }
        // Set before loadServices so a null result below also ends all later calls at the guard
        // above.
        handlersLoaded = true;
        List<RouterActivityHelper> toLoadHandlers = ServiceLoaderManager.loadServices(RouterActivityHelper.class, null);
        if (toLoadHandlers == null) {
            return;
        }

        // Handlers are only registered when a patch takes over this step.
        for (RouterActivityHelper handler : toLoadHandlers) {
            // Each handler gets its own patch dispatch with the handler as the only argument; the
            // Boolean result is unboxed and thrown away.
            Object[] handlerArgs = {handler};
            if (PatchProxy.isSupport(handlerArgs, null, changeQuickRedirect, 9387521)) {
                ((Boolean) PatchProxy.accessDispatch(handlerArgs, null, changeQuickRedirect, 9387521)).booleanValue();
            }
        }
    }

    /**
     * A null result means no handler is registered for that key, which dispatchToPageRouteHandler
     * treats as "no replacement intent".
     */
    public static RouterActivityHelper getRouteHandler(String key) {
        Object[] objArr = new Object[]{key};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10803900)) {
            return (RouterActivityHelper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10803900);
        }
        return routeHandlers.get(key);
    }

    /**
     * Drops src's explicit component only when it equals target's, so the intent will be resolved
     * again from its data and action. If src has no component, or target's differs or is null, src
     * is left unchanged. In newActivity both intents start with the same component, so only a
     * component that processIntent did not change gets cleared.
     */
    public final void clearMatchingComponent(Intent src, Intent target) {
        Object[] objArr = {src, target};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1653873)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1653873);
        } else if (src.getComponent() != null && src.getComponent().equals(target.getComponent())) {
            src.setComponent(null);
        }
    }

    /**
     * Reads the intent after processIntent has rewritten it, so the key comes from the rewritten
     * data. It returns null when the intent has no data Uri, and it does so before any handler
     * loading; context is null and flags is -1 when the caller is newActivity.
     */
    public final Intent dispatchToPageRouteHandler(Context context, Intent intent, int flags, Bundle options) {
        Object[] objArr = {context, intent, Integer.valueOf(flags), options};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6709244)) {
            return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6709244);
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }

        loadRouteHandlers();

        StringBuilder schemeAuthorityPathBuilder = new StringBuilder();
        schemeAuthorityPathBuilder.append(uri.getScheme()).append("://")
                .append(uri.getAuthority()).append(uri.getPath());
        String key = schemeAuthorityPathBuilder.toString();
        RouterActivityHelper routeHandler = RouteInstrumentation.getRouteHandler(key);

        // With no handler registered, the caller falls back to starting or creating the rewritten
        // original intent.
        if (routeHandler == null) {
            DebugLogUtil.log("dispatch2PageRouteHandler key=", key, " routeHandler=null", 123, null);
            return null;
        }

        boolean needLoading = false;
        // The key, the handler found and the needLoading flag are written to the debug log before
        // returning.
        DebugLogUtil.log("dispatch2PageRouteHandler key=", key, " routeHandler=", routeHandler, " needLoading=", needLoading);

        return null;
    }

    /**
     * Of the execStartActivity overloads, this one and the Activity overload that takes options
     * are the only ones that report a route event. The superclass is called with null options.
     */
    @Override
    public final Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, 
            Activity target, Intent intent, int requestCode) {
        Object[] objArr = {who, contextThread, token, target, intent, Integer.valueOf(requestCode)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15106254)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15106254);
        }
        Utils.debugExecTimeBegin("HookedInstrumentation.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode)");
        // newActivity(ClassLoader, String, Intent) checks this mark and skips its own rerouting
        // for marked intents.
        RouterIntentUtils.markInnerJump(intent);
        // Every hooked entry point, including both newActivity overloads, clears the cold-launch
        // flag first.
        RouterIntentUtils.setColdLaunch(intent, false);
        String processIntentStr = "";
        RouteConfig config = null;
        Intent newIntent = null;
        // Taken before processIntent changes the intent in place, so the report shows the intent
        // as the caller built it.
        Intent intentForReport = (Intent) intent.clone();
        // options is null here because this overload has none to forward.
        if (shouldRouteIntercept(who, intent, requestCode, null)) {
            // The order matters. getConfig must read the intent before processIntent changes its
            // data or component. dispatchToPageRouteHandler must see the rewritten data to build
            // its key. The instance lock keeps the three steps together when starts run at the
            // same time.
            synchronized (this) {
                config = getConfig(who, intent);
                processIntentStr = processIntent(who, intent, config);
                newIntent = dispatchToPageRouteHandler(who, intent, requestCode, null);
            }
        }

        // The report names the intent actually started: the handler's replacement if there is one,
        // otherwise the rewritten original.
        Intent newIntent2 = intent;
        if (newIntent != null) {
            newIntent2 = newIntent;
        }

        // config stays null and processIntentStr stays empty when interception was skipped. After
        // a rewrite, processIntentStr is null on success and holds a stack trace if processIntent
        // caught an error.
        EventReporter.getInstance().reportRoute(who, intentForReport, newIntent2, config, processIntentStr);
 
        Instrumentation.ActivityResult result;
        // The replacement is a different Intent object, so it needs its own inner-jump mark before
        // it is started.
        if (newIntent != null) {
            RouterIntentUtils.markInnerJump(newIntent);
            result = super.execStartActivity(who, contextThread, token, target, newIntent, requestCode, null);
        } else {
            result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, null);
        }

        Utils.debugExecTimeEnd("HookedInstrumentation.execStartActivity");
        return result;
    }

    /**
     * Same flow as the Activity overload without options, minus the pre-rewrite clone and the
     * route report. The superclass is called with null options.
     */
    @Override
    @TargetApi(value=14)
    public final Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, 
            Fragment target, Intent intent, int requestCode) {
        Object[] objArr = {who, contextThread, token, target, intent, Integer.valueOf(requestCode)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3452336)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3452336);
        }
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment fragment, Intent intent, int requestCode)");
        RouterIntentUtils.markInnerJump(intent);
        RouterIntentUtils.setColdLaunch(intent, false);
        Intent newIntent = null;
        if (shouldRouteIntercept(who, intent, requestCode, null)) {
            synchronized (this) {
                // The error string from processIntent is dropped here because this overload
                // reports nothing.
                processIntent(who, intent, getConfig(who, intent));  
                newIntent = dispatchToPageRouteHandler(who, intent, requestCode, null);
            }
        }
        Instrumentation.ActivityResult result;
        if (newIntent != null) {
            RouterIntentUtils.markInnerJump(newIntent);
            result = super.execStartActivity(who, contextThread, token, target, newIntent, requestCode, null);
        } else {
            result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, null);
        }
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return result;
    }

    /**
     * Same flow as the Activity overload without options, including the route report. Here options
     * is forwarded to shouldRouteIntercept, dispatchToPageRouteHandler and the superclass.
     */
    @Override
    @TargetApi(value=16)
    public final Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, 
            Activity target, Intent intent, int requestCode, Bundle options) {
        Object[] objArr = {who, contextThread, token, target, intent, Integer.valueOf(requestCode), options};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3623693)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3623693);
        }
        Utils.debugExecTimeBegin("HookedInstrumentation.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle bundle)");
        RouterIntentUtils.markInnerJump(intent);
        RouterIntentUtils.setColdLaunch(intent, false);
        String processIntentStr = "";
        RouteConfig config = null;
        Intent newIntent = null;

        Intent intentForReport = (Intent) intent.clone();
        if (shouldRouteIntercept(who, intent, requestCode, options)) {
            synchronized (this) {
                config = getConfig(who, intent);
                processIntentStr = processIntent(who, intent, config);
                newIntent = dispatchToPageRouteHandler(who, intent, requestCode, options);
            }
        }

        Intent newIntent2 = intent;
        if (newIntent != null) {
            newIntent2 = newIntent;
        }
        EventReporter.getInstance().reportRoute(who, intentForReport, newIntent2, config, processIntentStr);

        Instrumentation.ActivityResult result;
        if (newIntent != null) {
            RouterIntentUtils.markInnerJump(newIntent);
            result = super.execStartActivity(who, contextThread, token, target, newIntent, requestCode, options);
        } else {
            result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }

        Utils.debugExecTimeEnd("HookedInstrumentation.execStartActivity");
        return result;
    }

    /**
     * Fragment variant with options. Like the other non-reporting overloads, it rewrites and may
     * replace the intent but sends no route event.
     */
    @Override
    @TargetApi(value=16)
    public final Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, 
            Fragment target, Intent intent, int requestCode, Bundle options) {
        Object[] objArr = {who, contextThread, token, target, intent, Integer.valueOf(requestCode), options};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9427156)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9427156);
        }

        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment fragment, Intent intent, int requestCode)");
        RouterIntentUtils.markInnerJump(intent);
        RouterIntentUtils.setColdLaunch(intent, false);

        Intent newIntent = null;
        if (shouldRouteIntercept(who, intent, requestCode, options)) {
            synchronized (this) {
                processIntent(who, intent, getConfig(who, intent));
                newIntent = dispatchToPageRouteHandler(who, intent, requestCode, options);
            }
        }
        Instrumentation.ActivityResult result;
        if (newIntent != null) {
            RouterIntentUtils.markInnerJump(newIntent);
            result = super.execStartActivity(who, contextThread, token, target, newIntent, requestCode, options);
        } else {
            result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return result;
    }

    /**
     * user is passed only to the superclass; interception and rewriting ignore it.
     */
    @Override
    @TargetApi(value=17)
    public final Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, 
            Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        Object[] objArr = {who, contextThread, token, target, intent, Integer.valueOf(requestCode), options, user};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3934361)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3934361);
        }
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token,  Activity target, Intent intent, int requestCode)");
        RouterIntentUtils.markInnerJump(intent);
        RouterIntentUtils.setColdLaunch(intent, false);

        Intent newIntent = null;
        if (shouldRouteIntercept(who, intent, requestCode, options)) {
            synchronized (this) {
                processIntent(who, intent, getConfig(who, intent));
                newIntent = dispatchToPageRouteHandler(who, intent, requestCode, options);
            }
        }

        Instrumentation.ActivityResult result;
        if (newIntent != null) {
            RouterIntentUtils.markInnerJump(newIntent);
            result = super.execStartActivity(who, contextThread, token, target, newIntent, requestCode, options, user);
        } else {
            result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
        }

        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return result;
    }

    /**
     * String-target variant with a user handle. It uses the same rewrite steps without a route
     * report and passes target and user through unchanged.
     */
    @Override
    @TargetApi(value=17)
    public final Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, 
            String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        Object[] objArr = {who, contextThread, token, target, intent, Integer.valueOf(requestCode), options, user};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 986552)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 986552);
        }

        Utils.debugExecTimeBegin("JELLY_BEAN_MR1.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token,  String target, Intent intent, int requestCode)");
        RouterIntentUtils.markInnerJump(intent);
        RouterIntentUtils.setColdLaunch(intent, false);

        Intent newIntent = null;
        if (shouldRouteIntercept(who, intent, requestCode, options)) {
            synchronized (this) {
                processIntent(who, intent, getConfig(who, intent));
                newIntent = dispatchToPageRouteHandler(who, intent, requestCode, options);
            }
        }

        Instrumentation.ActivityResult result;
        if (newIntent != null) {
            RouterIntentUtils.markInnerJump(newIntent);
            result = super.execStartActivity(who, contextThread, token, target, newIntent, requestCode, options, user);
        } else {
            result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
        }

        Utils.debugExecTimeEnd("JELLY_BEAN_MR1.execStartActivity");
        return result;
    }

    /**
     * String-target variant without a user handle. It calls the seven-argument superclass overload
     * with the caller's options.
     */
    @Override
    @TargetApi(value=23)
    public final Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, 
            String target, Intent intent, int requestCode, Bundle options) {
        Object[] objArr = {who, contextThread, token, target, intent, Integer.valueOf(requestCode), options};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8888498)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8888498);
        }
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode)");
        RouterIntentUtils.markInnerJump(intent);
        RouterIntentUtils.setColdLaunch(intent, false);
        Intent newIntent = null;

        if (shouldRouteIntercept(who, intent, requestCode, options)) {
            synchronized (this) {
                processIntent(who, intent, getConfig(who, intent));
                newIntent = dispatchToPageRouteHandler(who, intent, requestCode, options);
            }
        }

        Instrumentation.ActivityResult result;
        if (newIntent != null) {
            RouterIntentUtils.markInnerJump(newIntent);
            result = super.execStartActivity(who, contextThread, token, target, newIntent, requestCode, options);
        } else {
            result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return  result;
    }

    /**
     * Reroutes only intents that lack the inner-jump mark that execStartActivity sets. It can
     * return an instance of a different class than className when a page handler or a rewritten
     * intent points at another component.
     */
    @Override
    public final Activity newActivity(ClassLoader cl, String className, Intent intent)
        throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        Object[] objArr = {cl, className, intent};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16204424)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16204424);
        }

        Utils.debugExecTimeBegin("HookedInstrumentation.newActivity");
        DebugLogUtil.d("newActivity(ClassLoader cl, String className, Intent intent)");
        RouterIntentUtils.setColdLaunch(intent, false);

        // Kept as an unmodified copy so the code below can tell whether processIntent changed the
        // intent.
        Intent originalIntent = new Intent(intent);
        Activity activity = null;

        // Marked intents were already rewritten at start time, so they skip straight to creating
        // className.
        boolean isInnerJump = RouterIntentUtils.isInnerJump(intent);
        if (!isInnerJump) {
            RouteConfig config = null;
            String key = "";
            Intent emptyIntent = null;
            // No Context exists at this point, so null is passed. processIntent then takes the
            // package for http targets from the intent's component, and dispatchToPageRouteHandler
            // gets -1 as flags.
            if (shouldRouteIntercept(null, intent, -1, null)) {
                synchronized (this) {
                    config = getConfig(null, intent);
                    key = processIntent(null, intent, config);
                    emptyIntent = dispatchToPageRouteHandler(null, intent, -1, null);
                }
            }

            // Only a replacement that names an explicit component changes the created class. A
            // replacement without one falls through to the rewritten-intent check below.
            if (emptyIntent != null) {
                // Copy of the rewritten intent taken before its component is overwritten; it is
                // stored on the intent under the first extra key set below.
                Intent originComp = new Intent(intent);
                ComponentName component = emptyIntent.getComponent();

                if(component != null) {
                    // Clears the copy's component only if processIntent left it unchanged. For
                    // example, if both still name the launched activity, the stored copy carries
                    // no explicit component.
                    clearMatchingComponent(originComp, originalIntent);
                    intent.setComponent(component);
                    RouterIntentUtils.putRouterKey(intent);
                    intent.putExtra(":k:i:e:o:i:", originComp);
                    // Copies the string extra of the same key from the handler's intent onto the
                    // intent handed to the new activity.
                    intent.putExtra(":k:i:r:", emptyIntent.getStringExtra(":k:i:r:"));
                    EventReporter.getInstance().reportRoute(null, originalIntent, intent, config, key);
                    // The handler's class name is created in place of className, with the
                    // rewritten intent attached.
                    return super.newActivity(cl, component.getClassName(), intent);
                }
            }

            // filterEquals ignores extras, so the processed mark that processIntent adds does not
            // count as a change. Only changes to fields such as action, data, package or component
            // enter this branch.
            if (!originalIntent.filterEquals(intent)) {
                // Saved before clearMatchingComponent can null the intent's component, so it can
                // be restored below.
                ComponentName originalCompName = originalIntent.getComponent();

                // With an unchanged component removed, resolveComponent works from the rewritten
                // data and action rather than the old explicit target.
                clearMatchingComponent(intent, originalIntent);
                ComponentName newResolvedComp = RouteResolver.resolveComponent(intent);
                // A rewritten intent that resolves to another component creates that component's
                // class, as a handler's component does above.
                if (newResolvedComp != null && !originalCompName.equals(newResolvedComp)) {
                    intent.setComponent(newResolvedComp);
                    EventReporter.getInstance().reportRoute(null, originalIntent, intent, config, key);
                    return super.newActivity(cl, newResolvedComp.getClassName(), intent);
                }
                // Resolution failed or found the same component, so the original component goes
                // back and className is created with the rewritten intent.
                intent.setComponent(originalCompName);
                EventReporter.getInstance().reportRoute(null, originalIntent, intent, config, key);
                activity = super.newActivity(cl, className, intent);
            }
        }

        // Reached for inner jumps, skipped interceptions and intents that processIntent left equal
        // under filterEquals.
        if (activity == null) {
            activity = super.newActivity(cl, className, intent);
        }
        Utils.debugExecTimeEnd("HookedInstrumentation.newActivity");
        return activity;
    }

    /**
     * Rewrites the intent in place but never changes clazz, so the created class is always the one
     * the framework chose. It does not check isInnerJump; for an intent already rewritten at
     * start, processIntent's mark makes this a strip-only pass.
     */
    @Override
    public final Activity newActivity(Class<?> clazz, Context context, IBinder token,
            Application application, Intent intent, ActivityInfo info, CharSequence title,
            Activity parent, String id, Object lastNonConfigurationInstance)  
            throws InstantiationException,IllegalAccessException {
        Object[] objArr = {clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6376592)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6376592);
        }

        Utils.debugExecTimeBegin("HookedInstrumentation.newActivity");
        DebugLogUtil.d("newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance)");
        RouterIntentUtils.setColdLaunch(intent, false);
        
        // The same skip test as shouldRouteIntercept, inlined without the debug log. Page-from is
        // still recorded because processIntent, which normally records it, will not run.
        if (RouterIntentUtils.shouldSkipIntercept(intent)) {
            RouterIntentUtils.putPageFrom(intent, context);
        } else {
            synchronized (this) {
                // The error string is dropped; any failure has already been logged and reported
                // inside processIntent.
                processIntent(context, intent, getConfig(context, intent));
            }
        }

        Activity activity = null;
        activity = super.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        Utils.debugExecTimeEnd("HookedInstrumentation.newActivity");
        return activity;
    }

    /**
     * Clears the processed mark before a reused activity receives a new intent. Without this, the
     * next processIntent pass would only strip the mark and skip the rewrite.
     */
    @Override
    public final void callActivityOnNewIntent(Activity activity, Intent intent) {
        Object[] objArr = {activity, intent};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10611016)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10611016);
            return;
        }
        // A null intent skips the mark removal but is still passed to the superclass.
        if (intent != null) {
            intent.removeExtra(INTENT_PROCESSED_KEY);
        }
        super.callActivityOnNewIntent(activity, intent);
    }

    /**
     * The result decides whether the caller runs getConfig, processIntent and
     * dispatchToPageRouteHandler. flags and options are not read here, and context is used only
     * for the page-from record.
     */
    public final boolean shouldRouteIntercept(Context context, Intent intent, int flags, Bundle options) {
        Object[] objArr = {context, intent, Integer.valueOf(flags), options};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1954647)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1954647)).booleanValue();
        }
        if (RouterIntentUtils.shouldSkipIntercept(intent)) {
            // processIntent is not called on the skip path, and it is what normally calls
            // putPageFrom. So the page-from extra is set here instead, and every path records it.
            RouterIntentUtils.putPageFrom(intent, context);
            DebugLogUtil.d("skip route intercept");
            return false;
        }
        DebugLogUtil.d("router intercept start");
        return true;
    }

    /**
     * Debug-only trace of the intent before and after processIntent. The boolean is boxed as a
     * byte for the patch arguments.
     */
    public final void logProcessIntent(boolean isNewIntent, Intent intent) {
        Object[] objArr = {isNewIntent ? (byte)1 : (byte)0, intent};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3654706)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3654706);
            return;
        }
        // Nothing is built or logged unless debug mode is on, which keeps the string work off
        // release paths.
        if (ArbiterHook.isDebug()) {
            String intentName = "originalIntent";
            if (isNewIntent) {
                intentName = "new Intent";
            }
            if (intent == null) {
                StringBuilder sb = new StringBuilder();
                sb.append("processIntent();");
                sb.append(intentName).append(", ");
                sb.append(intentName).append(" == null ");
                DebugLogUtil.d(sb.toString());
            } else if (intent.getData() == null) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("processIntent(); ");
                sb2.append(intentName).append(", ");
                sb2.append(intentName).append(".getData() == null ");
                DebugLogUtil.d(sb2.toString());
            } else {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("processIntent(); ").append(intentName).append(", ");
                sb3.append(intentName).append(".getData() = ");
                sb3.append(intent.getData().toString());
                DebugLogUtil.d(sb3.toString());
            }
        }
    }

    /**
     * The lookup name is the explicit component's class name if there is one, otherwise the
     * activity that RouteResolver resolves for the intent. A null intent returns null with no
     * lookup.
     */
    public final RouteConfig getConfig(Context context, Intent originalIntent) {
        Object[] objArr = {context, originalIntent};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6192166)) {
            return (RouteConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6192166);
        }

        Utils.debugExecTimeBegin("HookedInstrumentation.getConfig");
        String packageName = null;
        if (originalIntent == null) {
            return null;
        }

        if (originalIntent.getComponent() != null) {
            packageName = originalIntent.getComponent().getClassName();
        } else {
            packageName = RouteResolver.resolveActivityName(context, originalIntent);
        }

        // context is null when called from newActivity(ClassLoader, String, Intent), so
        // findRouteConfig must cope without one.
        RouteConfig config = RouteResolver.findRouteConfig(context, packageName, originalIntent);
        Utils.debugExecTimeEnd("HookedInstrumentation.getConfig");
        printConfigInfo(packageName, config);
        return config;
    }

    /**
     * Debug-only dump of the lookup name and config. Params are printed as "key : value," pairs,
     * with a trailing comma after the last one.
     */
    private void printConfigInfo(String originalClassName, RouteConfig routeConfig) {
        Object[] objArr = {originalClassName, routeConfig};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8359400)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8359400);
            return;
        }
        if (!ArbiterHook.isDebug()) {
            return;
        }

        DebugLogUtil.d("getConfig(); originalClassName : " + originalClassName);
        if (routeConfig != null) {
            StringBuffer activityBuffer = new StringBuffer();
            if (routeConfig.activity != null) {
                activityBuffer.append("config.activity.src : ").append(routeConfig.activity.src);
                activityBuffer.append(", config.activity.target : ");
                activityBuffer.append(routeConfig.activity.target);
                activityBuffer.append(", config.activity.targetActivity : ");
                activityBuffer.append(routeConfig.activity.targetActivity);
            }
            StringBuffer paramsBuffer = new StringBuffer();
            if (routeConfig.params != null) {
                for (Map.Entry<String, String> entry : routeConfig.params.entrySet()) {
                    paramsBuffer.append(entry.getKey()).append(" : ").append(entry.getValue());
                    paramsBuffer.append(",");
                }
            }
            DebugLogUtil.d("getConfig(); config.activity = " + activityBuffer.toString() + "; config.params = " + paramsBuffer.toString());
            return;
        }
        DebugLogUtil.d("getConfig(); no config");
    }

    /**
     * Rewrites the intent's data, and for http targets also its action and package, only when
     * config and config.activity are both non-null. It returns null on success or when nothing
     * applies, and the stack trace text when the rewrite throws. Page-from is recorded on every
     * path.
     */
    public final String processIntent(Context context, Intent intent, RouteConfig config) {
        Object[] objArr = {context, intent, config};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16150400)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16150400);
        }
        logProcessIntent(false, intent);
        Utils.debugExecTimeBegin("HookedInstrumentation.processIntent");
        String exceptionStr = null;

        if (config != null && config.activity != null) {
            try {
                if (!intent.hasExtra(RouteInstrumentation.INTENT_PROCESSED_KEY)) {
                    Uri data;
                    Map<String, String> extras;
                    // Every extra is flattened to a string with String.valueOf, so an int 3
                    // becomes "3" and a null value becomes "null". This lets the config substitute
                    // extras into URI templates.
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        Set<String> keys = bundle.keySet();
                        extras = new HashMap<String, String>(keys.size());
                        for (String key:keys) {
                            extras.put(key, String.valueOf(bundle.get(key)));
                        }
                    } else {
                        // An intent without extras gets an immutable empty map, so the config
                        // methods receive a map, never null.
                        extras = Collections.emptyMap();
                    }
                    // Captured before setComponent(null) below can clear it; the http branch still
                    // needs its package as a fallback.
                    ComponentName ownComponent = intent.getComponent();
                    if (intent.getData() != null) {
                        data = config.transformURIIfNeed(intent.getData(), extras, true);
                    } else {
                        // With no original data, the config may build a Uri from the extras alone.
                        // When it does, the explicit component is cleared so the new Uri, not the
                        // old target, decides where the intent goes.
                        data = config.transformNoOriginUri(extras);
                        if (data != null) {
                            intent.setComponent(null);
                        }
                    }
                    // A null result leaves data, action and package untouched; the intent only
                    // gains the processed mark.
                    if (data != null) {
                        intent.setData(data);
                        String target = config.activity.target;
                        // Targets starting with "http", which includes "https", become VIEW
                        // intents limited to one package: the context's package, else the original
                        // component's package, else no limit.
                        if (!TextUtils.isEmpty(target) && target.startsWith("http")) {
                            intent.setAction("android.intent.action.VIEW");
                            intent.setPackage(context != null ? context.getPackageName()
                                    : ownComponent != null ? ownComponent.getPackageName() : null);
                        }
                    }
                    // The mark is set even when no new data was produced, so the next pass over
                    // this intent only strips it.
                    intent.putExtra(RouteInstrumentation.INTENT_PROCESSED_KEY, true);
                } else {
                    intent.removeExtra(RouteInstrumentation.INTENT_PROCESSED_KEY);
                }
                logProcessIntent(true, intent);
            } catch (Throwable t) {
                DebugLogUtil.e("processIntent error", t);
                Uri uri = intent.getData();
                String path = "default";
                if (null != uri) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(uri.getScheme()).append("://")
                            .append(uri.getAuthority()).append(uri.getPath());
                    path = sb.toString();
                }
                String from = RouterIntentUtils.getActivityClassName(context);
                exceptionStr = Log.getStackTraceString(t);
                ArbiterHook.reportError(t.getClass().getSimpleName() + "-" + path + "-" + from, new RuntimeException("processIntent error", t));
            }
        }

        // Runs whether or not a config applied or an error was caught.
        RouterIntentUtils.putPageFrom(intent, context);
        Utils.debugExecTimeEnd("HookedInstrumentation.processIntent");
        return exceptionStr;
    }

    static {
        PaladinReporter.reportId(4388189954141021237L);
        // Uses the fully qualified class name followed by "_intent_processed", so this extra key
        // does not collide with extras that other code puts on the same intents.
        INTENT_PROCESSED_KEY = RouteInstrumentation.class.getName() + "_intent_processed";
        // Starts empty; getRouteHandler returns null for every key until something adds handlers
        // to it.
        routeHandlers = new HashMap<>();
        handlersLoaded = false;
    }
}
