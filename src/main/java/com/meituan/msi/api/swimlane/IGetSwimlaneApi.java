/*
 * Declares two entry points that share the same request and reply types. getSwimlane answers
 * through its MsiContext, while getSwimlaneSync hands its GetSwimlaneResponse back directly.
 */
package com.meituan.msi.api.swimlane;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

/**
 * The swimlane (test lane) APIs; GetSwimlaneApi is the default implementation.
 */
public interface IGetSwimlaneApi extends IMsiApi {
    @MsiApiMethod(name = "getSwimlane", request = GetSwimlaneRequest.class, response = GetSwimlaneResponse.class)
    void getSwimlane(GetSwimlaneRequest request, MsiContext context);

    /**
     * The sync variant returns its reply as a value instead of replying through the context.
     */
    @MsiApiMethod(name = "getSwimlaneSync", request = GetSwimlaneRequest.class, response = GetSwimlaneResponse.class)
    GetSwimlaneResponse getSwimlaneSync(GetSwimlaneRequest request, MsiContext context);
}
