/*
 * Background startup task, listed as depending on the task named HornTask, that keeps the
 * application context, may switch on ArbiterHook debug logging, gives RouteResolver a
 * RouterConfigProvider and registers itself for city changes. Each method first asks PatchProxy
 * whether changeQuickRedirect offers a replacement; if it does, that runs instead of the body.
 * execute reads KgaBaseConfig.channel, so the debug switch depends on the channel already being
 * set when it runs.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.model.CityController;
import com.sankuai.kga.singleton.CityControllerSingleton;
import com.sankuai.kga.util.CityService;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置Arbiter
 */
public final class ArbiterConfigAsyncTask extends com.meituan.android.aurora.BackgroundTask implements CityService.CityChangedListener {
  /**
   * Redirect holder used by every PatchProxy.isSupport check in this class; while it offers
   * nothing, the normal method bodies run.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-5498847194516740266L);
  }

  public ArbiterConfigAsyncTask() {
    super("ArbiterConfigAsyncTask");
    Object[] objArr = {"ArbiterConfigAsyncTask"};
    ChangeQuickRedirect changeQuickRedirect = ArbiterConfigAsyncTask.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15136820)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15136820);
    }
  }

  @Override
  public final List<String> dependencyNames() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = ArbiterConfigAsyncTask.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4051873)) {
      return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4051873);
    }
    // Capacity 1 matches the single dependency name returned.
    ArrayList<String> arrayList = new ArrayList<>(1);
    arrayList.add("HornTask");
    return arrayList;
  }

  /**
   * Null until execute runs; then it holds the application context, which the router config call
   * uses.
   */
  public Context context;

  @Override
  public final void execute(Application application) {
    Object[] objArr = {application};
    ChangeQuickRedirect changeQuickRedirect = ArbiterConfigAsyncTask.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9357553)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9357553);
      return;
    }
    this.context = application.getApplicationContext();
    // setDebug is called only on the channel compared here, with the stored "enable_arbiter_log"
    // flag, which defaults to false; on any other channel the debug state is left untouched.
    if (TextUtils.equals("meituaninternaltest",
            KgaBaseConfig.channel)) {
      ArbiterHook.setDebug(PreferenceManager.getDefaultSharedPreferences(application).getBoolean("enable_arbiter_log", false));
    }
    Object[] objArr2 = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = ArbiterConfigAsyncTask.changeQuickRedirect;
    // The router step has its own redirect check, so it can be replaced without replacing the rest
    // of execute.
    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 9848776)) {
      PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 9848776);
    } else {
      com.sankuai.meituan.router.RouteResolver.obtainConfig(this.context, new RouterConfigProvider());
    }
    CityController cityController = CityControllerSingleton.getCityController();
    // If no CityController exists yet, the task is not registered as a listener, and this run does
    // not try again later.
    if (cityController != null) {
      cityController.addOnCityChangedListener(this);
    }
  }
}
