/*
 * Resolves network services by type: a service registered in ServiceRegistry wins, otherwise a new
 * default instance is created for the ten listed types, and any other type yields null. Phone
 * controllers for a country code are taken from CountryManager. Both methods hand the call to a
 * patch when PatchProxy reports one under their id.
 */
package com.meituan.passport;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.country.CountryManager;
import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.passport.service.AccountLoginService;
import com.meituan.passport.service.BindMobileLoginService;
import com.meituan.passport.service.BindPhoneService;
import com.meituan.passport.service.BpSendSmsCodeService;
import com.meituan.passport.service.ChinaTelecomLoginService;
import com.meituan.passport.service.DynamicLoginService;
import com.meituan.passport.service.IdentifyVerificationCodeService;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.RequestCodeService;
import com.meituan.passport.service.SendSmsCodeService;
import com.meituan.passport.service.VerifyLoginService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ServiceFactoryImpl implements ServiceProvider {
    
    /**
     * Redirect handle that both methods pass to PatchProxy.isSupport before running their own
     * code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    static {
        // Reports this class's fixed id once, when the class is loaded.
        PaladinReporter.reportId(1688800313063280436L);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public final <N extends NetWorkService> N getService(NetWorkServiceType type) {
        
        ChangeQuickRedirect changeQuickRedirect = ServiceFactoryImpl.changeQuickRedirect;
        
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 13007219)) {
            
            return (N) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 13007219);
            
        } else {
            
            NetWorkService service = ServiceRegistry.getInstance().getService(type);
            if (service != null) {
                // A registered service is returned as the registry holds it, while each fallback
                // below is a new object on every call.
                return (N) service;
            } else {
                switch (type) {
                    case TYPE_ACCOUNT_LOGIN:
                        return (N) new AccountLoginService();
                        
                    case TYPE_DYNAMIC_LOGIN:
                        return (N) new DynamicLoginService();
                        
                    case TYPE_REQUESTCODE:
                        return (N) new RequestCodeService();
                        
                    case TYPE_SEND_SMS_CODE:
                        return (N) new SendSmsCodeService();
                        
                    case TYPE_BP_SEND_SMS_CODE:
                        return (N) new BpSendSmsCodeService();
                        
                    case TYPE_BIND_PHONE:
                        return (N) new BindPhoneService();
                        
                    // TYPE_IDENTIFY_VERIFICATION_SERVICE maps to ChinaTelecomLoginService, while
                    // TYPE_IDENTIFY_VERIFICATION maps to IdentifyVerificationCodeService; the two
                    // constants are easy to mix up.
                    case TYPE_IDENTIFY_VERIFICATION_SERVICE:
                        return (N) new ChinaTelecomLoginService();
                        
                    case TYPE_VERIFY_LOGIN:
                        return (N) new VerifyLoginService();
                        
                    case TYPE_IDENTIFY_VERIFICATION:
                        return (N) new IdentifyVerificationCodeService();
                        
                    case TYPE_BIND_MOBILE_LOGIN:
                        return (N) new BindMobileLoginService();
                }
                // Reached for any type without a case, so callers must handle a null service.
                return null;
            }
        }
    }
    
    @Override
    public final PhoneController getPhoneController(int ccode) {
        
        ChangeQuickRedirect changeQuickRedirect = ServiceFactoryImpl.changeQuickRedirect;
        
        // ccode is boxed into an Integer for the patch argument array.
        if (PatchProxy.isSupport(new Object[]{ccode}, this, changeQuickRedirect, 12246162)) {
            
            return (PhoneController) PatchProxy.accessDispatch(new Object[]{ccode}, this, changeQuickRedirect,
                    12246162);
            
        } else {
            // Without a patch the controller comes straight from CountryManager for the given
            // code, with no caching here.
            return CountryManager.getPhoneController(ccode);
        }
    }
}
