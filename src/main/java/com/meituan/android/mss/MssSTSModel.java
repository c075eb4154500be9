/*
 * Holds three public strings, ak, sk and token, all set by the constructor. @Keep stops code
 * shrinking from removing or renaming the class, so its name and field names stay as written.
 */
package com.meituan.android.mss;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MssSTSModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String ak;
    public String sk;
    public String token;

    static {
        PaladinReporter.reportId(5497433141044015697L);
    }

    public MssSTSModel(String ak, String sk, String token) {
        Object[] objArr = {ak, sk, token};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11002107)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11002107);
            return;
        }
        this.ak = ak;
        this.sk = sk;
        this.token = token;
    }

    @Override // java.lang.Object
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8998115)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8998115);
        }
        // Prints every field in full, with no masking, in the form MssSTSModel{ak='a', sk='b',
        // token='c'}; a null field appears as null inside the quotes.
        StringBuilder q = new StringBuilder("MssSTSModel{ak='");
        q.append(this.ak);
        q.append('\'');
        q.append(", sk='");
        q.append(this.sk);
        q.append('\'');
        q.append(", token='");
        q.append(this.token);
        q.append('\'');
        q.append('}');
        return q.toString();
    }
}
