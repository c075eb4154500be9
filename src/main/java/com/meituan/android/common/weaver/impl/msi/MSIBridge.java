package com.meituan.android.common.weaver.impl.msi;

import com.meituan.android.common.weaver.impl.FfpInterfaceImpl;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.metrics.base.FspRecordParam;

import java.util.HashMap;
import java.util.Map;

/**
 * fspRecord: a mini-program page reports its first-screen record; its tags (with the ones MSC's
 * FspRecordHook copied from the page view) go to the FFP facade, bound to the page's activity.
 */
public class MSIBridge implements IMsiApi {
    private final FfpInterfaceImpl ffp = new FfpInterfaceImpl();

    @MsiApiMethod(name = "fspRecord", request = FspRecordParam.class)
    public void fspRecord(FspRecordParam param, MsiContext context) {
        Map<String, Object> tags = new HashMap<>();
        if (param != null && param.tags instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) param.tags).entrySet()) {
                if (entry.getKey() != null) {
                    tags.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
        }
        ffp.dispatchEvent(null, context.getActivity(), tags);
        context.onSuccess(null);
    }
}
