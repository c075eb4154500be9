package com.meituan.android.common.weaver.impl.msi;

import com.meituan.android.common.weaver.impl.FfpInterfaceImpl;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

import java.util.Map;

/**
 * ffpAddCustomDetails: a mini-program page adds custom details to its first-screen report; they
 * go to the FFP facade bound to the page's activity.
 */
public class FFPAddCustomDetailsAPI implements IMsiApi {
    private final FfpInterfaceImpl ffp = new FfpInterfaceImpl();

    @MsiApiMethod(name = "ffpAddCustomDetails", request = FFPAddCustomDetailsParam.class)
    public void addCustomDetails(FFPAddCustomDetailsParam param, MsiContext context) {
        if (param == null || !(param.details instanceof Map)) {
            context.onError("details missing");
            return;
        }
        // a JSON object of the request, read by Gson: its keys are strings; the event copies it
        @SuppressWarnings("unchecked")
        Map<String, Object> details = (Map<String, Object>) param.details;
        ffp.dispatchEvent(param.pageName, context.getActivity(), details);
        context.onSuccess(null);
    }
}
