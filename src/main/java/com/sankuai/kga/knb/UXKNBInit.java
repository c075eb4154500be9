package com.sankuai.kga.knb;

import android.content.Context;
import com.dianping.titans.shark.SharkManager;
import com.sankuai.kga.knb.impl.KangarooWhiteSet;
import com.sankuai.kga.knb.impl.KgaJsPerformer;
import com.sankuai.kga.knb.impl.RawCallFactoryProvider;
import com.sankuai.kga.knb.impl.WebEnvironment;
import com.sankuai.kga.knb.impl.WebSetting;
import com.sankuai.meituan.android.knb.KNBInitCallback;
import com.sankuai.meituan.android.knb.KNBWebManager;

/**
 * Hands the app's bridge performer, environment, settings, white sets and network module to the
 * KNB web container. Registered with ServiceLoader as "knb_init"; the container runs it before its
 * first page.
 */
public final class UXKNBInit implements KNBInitCallback {
    private static volatile UXKNBInit instance;

    public UXKNBInit() {
        instance = this;
    }

    public static UXKNBInit getInstance() {
        if (instance == null) {
            synchronized (UXKNBInit.class) {
                if (instance == null) {
                    instance = new UXKNBInit();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        KNBWebManager.init(appContext, new KgaJsPerformer(appContext), new WebEnvironment(appContext), new WebSetting(), new KangarooWhiteSet());
        SharkManager.setSharkModule(new RawCallFactoryProvider());
    }
}
