/*
 * Builds Provider instances that hand back the value they were created with. of wraps its argument
 * in a ConstantSupplier, and that object's get returns the stored field directly. When PatchProxy
 * reports support for a call, that call goes to PatchProxy.accessDispatch and the normal body does
 * not run.
 */
package com.meituan.android.msc.csslib;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SupplierFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(2631060479811581012L);
    }

    public static <T> Provider<T> of(final T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect = SupplierFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5163306)) {
            return (Provider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5163306);
        }
        return new ConstantSupplier<>(t);
    }

    public static final class ConstantSupplier<T> implements Provider<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The field is public and mutable, so get returns whatever it holds at call time,
         * including null if of was given null.
         */
        public T value;

        public ConstantSupplier(T t) {
            Object[] objArr = {t};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6001360)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6001360);
            } else {
                this.value = t;
            }
        }

        @Override // com.meituan.android.msc.csslib.Provider
        public final T get() {
            return this.value;
        }
    }
}
