/*
 * Hands out the click parameter of the dynamic login fragment, reading it from the fragment's
 * mobileProvider on each call rather than keeping a copy.
 */
package com.meituan.passport;

import com.meituan.passport.clickaction.ClickParamProvider;
import com.meituan.passport.pojo.Mobile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicLoginParamProvider implements ClickParamProvider {
    
    public final DynamicLoginFragment fragment;
    
    public DynamicLoginParamProvider(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final Object getParam() {
        
        DynamicLoginFragment fragment = this.fragment;
        
        ChangeQuickRedirect changeQuickRedirect = DynamicLoginFragment.changeQuickRedirect;
        
        if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, 9579085)) {
            
            // The patched result is cast to Mobile, so a patch must return that type or the cast
            // throws ClassCastException.
            return (Mobile) PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, 9579085);
            
        } else {
            
            // Whatever the provider holds at click time is returned, so changes to it before the
            // click are picked up.
            return fragment.mobileProvider.getParam();
        }
    }
}
