/*
 * Answers the swimlane MSI API by passing the request's URL to SwitchTestEnv.applyUrl and echoing
 * that URL back in a GetSwimlaneResponse. The asynchronous getSwimlane hands the response to
 * msiContext.onSuccess, while getSwimlaneSync returns it. Both build it through createResponse, so
 * the URL is applied on every call of either one. Each method first lets a PatchProxy redirect
 * take over if one applies.
 */
package com.meituan.msi.api.impl.swimlane;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.MsiConstants;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.swimlane.GetSwimlaneRequest;
import com.meituan.msi.api.swimlane.GetSwimlaneResponse;
import com.meituan.msi.api.swimlane.IGetSwimlaneApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.switchtestenv.SwitchTestEnv;

public class GetSwimlaneApi implements IGetSwimlaneApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-5858536921301586568L);
    }

    /**
     * A null request throws NullPointerException, since url is read without a check; a null url is
     * passed to applyUrl and echoed unchanged.
     */
    public final GetSwimlaneResponse createResponse(GetSwimlaneRequest getSwimlaneRequest) {
        Object[] objArr = {getSwimlaneRequest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15756652)) {
            return (GetSwimlaneResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15756652);
        }
        // Reading the field makes sure MsiConstants is initialized.
        ChangeQuickRedirect constantsRedirect = MsiConstants.changeQuickRedirect;
        String url = getSwimlaneRequest.url;
        // The URL is applied before the response is built, so an exception from applyUrl means no
        // response and, in getSwimlane, no onSuccess call.
        SwitchTestEnv.applyUrl(url);
        GetSwimlaneResponse getSwimlaneResponse = new GetSwimlaneResponse();
        getSwimlaneResponse.url = url;
        return getSwimlaneResponse;
    }

    @Override
    @MsiApiDefaultImpl
    public final void getSwimlane(GetSwimlaneRequest getSwimlaneRequest, MsiContext msiContext) {
        Object[] objArr = {getSwimlaneRequest, msiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6611218)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6611218);
        } else {
            // onSuccess is called before this method returns; this path never calls a failure
            // callback.
            msiContext.onSuccess(createResponse(getSwimlaneRequest));
        }
    }

    @Override
    @MsiApiDefaultImpl
    public final GetSwimlaneResponse getSwimlaneSync(GetSwimlaneRequest getSwimlaneRequest, MsiContext msiContext) {
        Object[] objArr = {getSwimlaneRequest, msiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8123792)) {
            return (GetSwimlaneResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8123792);
        }
        // Returns the same response the asynchronous form delivers; msiContext is not used here.
        return createResponse(getSwimlaneRequest);
    }
}
