/*
 * Lets one class serve as callbacks for several unrelated modules by storing a single target and
 * casting it back to the type each interface method expects. The static factories choose which
 * interface a caller sees, but every instance method reads the same target field, so only the
 * method matching the target's real type can run without a ClassCastException. Each method first
 * builds an argument array and asks PatchProxy whether a replacement is registered under a fixed
 * id; if so, it returns the dispatched result and skips its own body. The login entry point
 * branches on the bean's type id to start a QQ or WeChat authorization from the fragment held as
 * target.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.util.UiUtils;
import com.meituan.msc.common.support.java.util.function.Function;
import com.meituan.msc.common.support.java.util.function.Predicate;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyHeader;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderLayouter;
import com.meituan.msc.performance.RenderSpendTimeStatistic;
import com.meituan.msc.performance.Segment;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.eh.component.service.utils.thread.ThreadHelper;
import com.sankuai.eh.plugins.skeleton.vg.SkeletonViewManager;
import com.sankuai.kga.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Binds a single target object to the callback interfaces used across several modules.
 */
public final class CallbackAdapter implements ThirdPartyVerifyFragment.ThirdPartyListener, ListUtils.IndexedPredicate, Function, Predicate, ThreadHelper.TaskRunnable, MSCCustomScrollController.ShadowNodeProvider, SkeletonViewManager.OnSkeletonRemovedListener {
    /**
     * Set once by the constructor. Its runtime type decides which interface method below may be
     * called, because each method casts it to one fixed type.
     */
    public final Object target;
    
    /**
     * The returned Function's apply runs this task; any other interface method called on the same
     * object fails its cast.
     */
    public static Function forLaunchTask(final com.meituan.msc.common.aov_task.task.AovTask launchTask) {
        return new CallbackAdapter(launchTask);
    }
    
    /**
     * Exposes test(Object), which adds each segment's net time to this counter.
     */
    public static Predicate forAtomicLong(final AtomicLong atomicLong) {
        return new CallbackAdapter(atomicLong);
    }
    
    /**
     * Exposes test(Object, int), which adds each header's height to this counter.
     */
    public static ListUtils.IndexedPredicate forAtomicInteger(final AtomicInteger atomicInteger) {
        return new CallbackAdapter(atomicInteger);
    }
    
    /**
     * Exposes run(), which turns off the loader's delegate.
     */
    public static ThreadHelper.TaskRunnable forLoaderCallback(final com.sankuai.ehcore.module.loader.ModuleLoader.LoaderCallback loaderCallback) {
        return new CallbackAdapter(loaderCallback);
    }
    
    /**
     * Exposes onSkeletonRemoved(), which marks the module's skeleton as removed.
     */
    public static SkeletonViewManager.OnSkeletonRemovedListener forCoreCallback(final com.sankuai.ehcore.module.core.CoreModule coreModule) {
        return new CallbackAdapter(coreModule);
    }
    
    /**
     * No type check happens here; a mismatched target only shows up as a ClassCastException when a
     * method is called.
     */
    public CallbackAdapter(final Object target) {
        this.target = target;
    }
    
    @Override
    public boolean test(final Object o) {
        final AtomicLong atomicLong = (AtomicLong)this.target;
        final Segment segment = (Segment)o;
        final ChangeQuickRedirect changeQuickRedirect = RenderSpendTimeStatistic.changeQuickRedirect;
        final Object[] array = { atomicLong, segment };
        final ChangeQuickRedirect changeQuickRedirect2 = RenderSpendTimeStatistic.changeQuickRedirect;
        // When PatchProxy reports a dispatch for the counter and segment, the dispatched result is
        // returned and this method leaves the counter unchanged.
        if (PatchProxy.isSupport(array, null, changeQuickRedirect2, 13452816)) {
            return (boolean)PatchProxy.accessDispatch(array, null, changeQuickRedirect2, 13452816);
        }
        // Only accumulates the time; the predicate itself always answers false.
        atomicLong.addAndGet(segment.endTime - segment.startTime - segment.durations[0]);
        return false;
    }
    
    @Override
    public Object apply(final Object o) {
        // The target must be the AovTask given to forLaunchTask and the argument an
        // ExecuteContext; any other types fail their casts.
        final com.meituan.msc.common.aov_task.task.AovTask launchTask = (com.meituan.msc.common.aov_task.task.AovTask)this.target;
        final com.meituan.msc.common.aov_task.context.ExecuteContext context = (com.meituan.msc.common.aov_task.context.ExecuteContext)o;
        final ChangeQuickRedirect changeQuickRedirect = com.meituan.msc.modules.apploader.AppLoaderImpl.changeQuickRedirect;
        final Object[] array = { launchTask, context };
        final ChangeQuickRedirect changeQuickRedirect2 = com.meituan.msc.modules.apploader.AppLoaderImpl.changeQuickRedirect;
        // Runs the launch task inside the given execution context and hands back whatever
        // execute returns.
        return PatchProxy.isSupport(array, null, changeQuickRedirect2, 593074) ? ((Void)PatchProxy.accessDispatch(array, null, changeQuickRedirect2, 593074)) : launchTask.execute(context);
    }
    
    @Override
    public boolean test(final Object o, final int n) {
        final AtomicInteger atomicInteger = (AtomicInteger)this.target;
        final MultiStickyHeader multiStickyHeader = (MultiStickyHeader)o;
        final ChangeQuickRedirect changeQuickRedirect = StickyHeaderLayouter.changeQuickRedirect;
        final Object[] array = { atomicInteger, multiStickyHeader, n };
        final ChangeQuickRedirect changeQuickRedirect2 = StickyHeaderLayouter.changeQuickRedirect;
        // The index n only travels in the argument array for the dispatch check; the body ignores
        // it.
        if (PatchProxy.isSupport(array, null, changeQuickRedirect2, 5382873)) {
            return (boolean)PatchProxy.accessDispatch(array, null, changeQuickRedirect2, 5382873);
        }
        // Only accumulates the header heights; the predicate itself always answers false.
        atomicInteger.addAndGet(multiStickyHeader.computeHeight(false));
        return false;
    }
    
    @Override
    public void run() {
        final com.sankuai.ehcore.module.loader.ModuleLoader.LoaderCallback loaderCallback = (com.sankuai.ehcore.module.loader.ModuleLoader.LoaderCallback)this.target;
        final Object[] args = { loaderCallback };
        final ChangeQuickRedirect changeQuickRedirect = com.sankuai.ehcore.module.loader.ModuleLoader.LoaderCallback.changeQuickRedirect;
        // When a dispatch is supported, the delegate is left untouched.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9837280)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9837280);
            return;
        }
        // Walks from the callback to its loader and then to the delegate; a null at either step
        // throws a NullPointerException.
        loaderCallback.loader.delegate.setEnabled(false);
    }
    
    @Override
    public void onSkeletonRemoved() {
        final com.sankuai.ehcore.module.core.CoreModule coreModule = (com.sankuai.ehcore.module.core.CoreModule)this.target;
        final ChangeQuickRedirect changeQuickRedirect = com.sankuai.ehcore.module.core.CoreModule.changeQuickRedirect;
        final Object[] args = { coreModule };
        final ChangeQuickRedirect changeQuickRedirect2 = com.sankuai.ehcore.module.core.CoreModule.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, 3712410)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect2, 3712410);
            return;
        }
        // Setting the flag is idempotent: repeated removals leave it true, and nothing here resets
        // it.
        coreModule.skeletonRemoved = true;
    }
    
    @Override
    public ShadowNode get(final int n) {
        final MSCCustomScrollController mscCustomScrollController = (MSCCustomScrollController)this.target;
        final ChangeQuickRedirect changeQuickRedirect = MSCCustomScrollController.changeQuickRedirect;
        final Object[] array = { mscCustomScrollController, n };
        final ChangeQuickRedirect changeQuickRedirect2 = MSCCustomScrollController.changeQuickRedirect;
        // Position n picks a root id from rootNodeIds, which is unboxed and resolved through
        // uiImpl; a null id at that position would throw when unboxed.
        return PatchProxy.isSupport(array, null, changeQuickRedirect2, 9673249) ? ((ShadowNode)PatchProxy.accessDispatch(array, null, changeQuickRedirect2, 9673249)) : mscCustomScrollController.uiImpl.resolveShadowNode(mscCustomScrollController.rootNodeIds.get(n).intValue());
    }
    
    /**
     * Starts an external-app login for the fragment held as target. No result is returned here;
     * the QQ path passes qqLoginListener to login.
     */
    public void startThirdPartyLogin(final ThirdPartyVerifyFragment.ThirdPartyBean thirdPartyBean) {
        final ThirdPartyVerifyFragment thirdPartyVerifyFragment = (ThirdPartyVerifyFragment)this.target;
        final ChangeQuickRedirect changeQuickRedirect = ThirdPartyVerifyFragment.changeQuickRedirect;
        final Object[] array = { thirdPartyVerifyFragment, thirdPartyBean };
        final ChangeQuickRedirect changeQuickRedirect2 = ThirdPartyVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(array, null, changeQuickRedirect2, 8528848)) {
            PatchProxy.accessDispatch(array, null, changeQuickRedirect2, 8528848);
            return;
        }
        // A null bean is ignored, and so is any type id other than 0 or 1, since the switch has no
        // default.
        if (thirdPartyBean == null) {
            return;
        }
        switch (thirdPartyBean.thirdTypeId) {
            // Type id 1 takes the QQ path, which has its own dispatch check under a separate id
            // with the fragment as receiver.
            case 1:
                final Object[] args = new Object[0];
                final ChangeQuickRedirect changeQuickRedirect4 = ThirdPartyVerifyFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, thirdPartyVerifyFragment, changeQuickRedirect4, 7389835)) {
                    PatchProxy.accessDispatch(args, thirdPartyVerifyFragment, changeQuickRedirect4, 7389835);
                }
                else {
                    // Both the context and its application context are needed to create the
                    // Tencent instance; if either is missing, the login does nothing.
                    if (thirdPartyVerifyFragment.getContext() == null || thirdPartyVerifyFragment.getContext().getApplicationContext() == null) {
                        return;
                    }
                    final Tencent tencent = Tencent.createInstance(thirdPartyVerifyFragment.qqAppId, thirdPartyVerifyFragment.getContext().getApplicationContext());
                    // Stored on the fragment first; the login call below reads it back from that
                    // field.
                    thirdPartyVerifyFragment.tencent = tencent;
                    // If createInstance returns null, the switch ends with no login and no toast.
                    if (tencent != null) {
                        // When the app is missing, the user sees a toast and the fragment's
                        // handleAppNotInstalled runs in place of a login.
                        if (!tencent.isQQInstalled(thirdPartyVerifyFragment.getContext())) {
                            UiUtils.showToast(thirdPartyVerifyFragment.getActivity(), R.string.yoda_third_party_verify_app_not_installed);
                            thirdPartyVerifyFragment.handleAppNotInstalled();
                            return;
                        }
                        // Requests the get_user_info scope; qqLoginListener receives the outcome.
                        thirdPartyVerifyFragment.tencent.login(thirdPartyVerifyFragment.getActivity(), "get_user_info", thirdPartyVerifyFragment.qqLoginListener);
                        return;
                    }
                    break;
                }
                break;
            // Type id 0 takes the WeChat path, guarded by its own dispatch check.
            case 0:
                final Object[] args2 = new Object[0];
                final ChangeQuickRedirect changeQuickRedirect6 = ThirdPartyVerifyFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args2, thirdPartyVerifyFragment, changeQuickRedirect6, 1604347)) {
                    PatchProxy.accessDispatch(args2, thirdPartyVerifyFragment, changeQuickRedirect6, 1604347);
                }
                else {
                    final IWXAPI createWXAPI = WXAPIFactory.createWXAPI(thirdPartyVerifyFragment.getActivity(), thirdPartyVerifyFragment.wechatAppId, true);
                    if (!createWXAPI.isWXAppInstalled()) {
                        // Failures while showing the toast or handling the missing app are printed
                        // and swallowed, so this branch does not throw.
                        try {
                            UiUtils.showToast(thirdPartyVerifyFragment.getActivity(), R.string.yoda_third_party_verify_app_not_installed);
                            thirdPartyVerifyFragment.handleAppNotInstalled();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    else {
                        // The app id is registered before sendReq so the request goes out under
                        // that id.
                        createWXAPI.registerApp(thirdPartyVerifyFragment.wechatAppId);
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // The state string travels with the request and comes back with the
                        // authorization response, which lets the reply be matched to this flow.
                        req.state = "yoda_sdk_login_verify";
                        createWXAPI.sendReq(req);
                        try {
                            // The receiver is created lazily and reused on later logins; if
                            // construction throws, the field is reset to null so the next login
                            // tries again.
                            if (thirdPartyVerifyFragment.wechatLoginReceiver == null) {
                                thirdPartyVerifyFragment.wechatLoginReceiver = thirdPartyVerifyFragment.new WechatLoginReceiver();
                            }
                        }
                        catch (Exception ex2) {
                            thirdPartyVerifyFragment.wechatLoginReceiver = null;
                        }
                    }
                    break;
                }
                break;
        }
    }
}
