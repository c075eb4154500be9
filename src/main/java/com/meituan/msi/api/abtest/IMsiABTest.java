/*
 * Serves getABTestStrategy from one A/B test client shared by every instance in the process and
 * built lazily on the first call. Each call looks the experiment key up twice, once for the
 * strategy key and once for the full result, and replies with both.
 */
package com.meituan.msi.api.abtest;

import android.app.Application;

import com.meituan.msi.MsiConstants;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.provider.AppInfoProvider;
import com.sankuai.meituan.abtestv2.ABTestImpl;
import com.sankuai.meituan.abtestv2.CallbackSupport;
import com.sankuai.meituan.abtestv2.mode.StrategyResult;

/**
 * getABTestStrategy: the strategy of an experiment from the app's A/B test client, made on first
 * use with the app's uuid (its version comes from the package).
 */
public class IMsiABTest implements IMsiApi {
    /**
     * Static, so one client serves all instances; it is set once under the class lock in abTest().
     */
    private static ABTestImpl abTest;

    @MsiSupport
    public static class ABTestParam {
        /**
         * The checker rejects a missing testKey before the method runs, so it is not null here.
         */
        @MsiParamChecker(required = true)
        public String testKey;
    }

    @MsiSupport
    public static class ABTestResponse {
        public String strategyKey;
        public StrategyResult strategy;
    }

    static synchronized ABTestImpl abTest() {
        if (abTest == null) {
            AppInfoProvider info = MsiConstants.getAppInfoProvider();
            // The context is cast to Application, so MsiConstants.getContext() must return one;
            // without an AppInfoProvider the uuid passed is null.
            abTest = new ABTestImpl((Application) MsiConstants.getContext(),
                    new CallbackSupport.CallbackHolder(null, info == null ? null : info.getUUID()));
        }
        return abTest;
    }

    @MsiApiMethod(name = "getABTestStrategy", request = ABTestParam.class, response = ABTestResponse.class)
    public void getABTestStrategy(ABTestParam param, MsiContext context) {
        ABTestResponse response = new ABTestResponse();
        response.strategyKey = abTest().getStrategyKey(param.testKey);
        response.strategy = abTest().getStrategyResult(param.testKey);
        context.onSuccess(response);
    }
}
