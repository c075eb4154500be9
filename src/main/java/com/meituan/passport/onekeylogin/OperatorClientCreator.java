/*
 * A Runnable that builds the UmcClient for an OperatorLoginUtil and stores it on that owner. It
 * then sets debug mode on the client's manager and calls the owner's onOperatorClientInit.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.umc.library.UmcClient;
import com.meituan.umc.library.manager.AuthManager;
import com.meituan.umc.library.manager.UmcManagerImpl;
import com.meituan.passport.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OperatorClientCreator implements Runnable {
    public final String appKey;
    public final String operatorCode;

    public final OperatorLoginUtil owner;


    @Override
    public final void run() {
        OperatorLoginUtil operatorLoginUtil = owner;
        UmcClient.Builder builder = new UmcClient.Builder();
        builder.context = owner.appContext;
        // operatorCode is passed to the client as its appId.
        builder.appId = operatorCode;
        builder.appKey = appKey;
        // The builder's debug flag is always false; debug mode is applied to the manager
        // afterwards from owner.isAuthorized.
        builder.debug = false;
        builder.timeout = 5000;
        // The client must be stored before the debug step and before onOperatorClientInit, because
        // both read owner.umcClient.
        operatorLoginUtil.umcClient = builder.build();

        // pass the debug mode on to the client's manager
        UmcClient client = owner.umcClient;
        boolean debugMode = owner.isAuthorized;
        Object[] objArr = {new Byte(debugMode ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = UmcClient.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, client, changeQuickRedirect2, 1598730)) {
            PatchProxy.accessDispatch(objArr, client, changeQuickRedirect2, 1598730);
        } else {
            AuthManager manager = client.manager;
            // A manager of any other AuthManager type keeps its default debug mode.
            if (manager instanceof UmcManagerImpl) {
                ((UmcManagerImpl) manager).setDebugMode(debugMode);
            }
        }

        // Called only after the client exists and its debug mode is set, so the owner sees a ready
        // client.
        owner.onOperatorClientInit();
        LogUtils.log("OperatorLoginUtil.createOperatorClient", "create operatorClient 异步", "");
    }

    public OperatorClientCreator(OperatorLoginUtil owner, String operatorCode, String appKey) {
        this.owner = owner;
        this.operatorCode = operatorCode;
        this.appKey = appKey;

    }


}
