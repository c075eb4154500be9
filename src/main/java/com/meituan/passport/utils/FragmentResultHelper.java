/*
 * Base for fragments that pass a result back through their own arguments Bundle. collectResult
 * reads the arguments into a FragmentArguments and lets the subclass's buildResult derive the
 * result. It then merges that result into the same Bundle and drops the fragment reference.
 */
package com.meituan.passport.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 设置结果回传
 *
 */
public abstract class FragmentResultHelper {

    public Fragment fragment;

    public FragmentResultHelper(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, 3623279)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, 3623279);
            return;
        }
        this.fragment = fragment;
    }


    public final void collectResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13074830)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13074830);
            return;
        }
        Bundle bundle = this.fragment.getArguments();
        FragmentArguments arguments = new FragmentArguments();
        // With no arguments Bundle, buildResult still runs on an empty FragmentArguments, but its
        // result has nowhere to go and is discarded.
        if (bundle != null) {
            arguments.readFrom(bundle);
        }
        FragmentArguments result = buildResult(arguments);
        Bundle results = result.toBundle();
        if (bundle != null) {
            bundle.putAll(results);
        }
        // After this the helper holds no fragment, so collectResult can run only once per helper.
        this.fragment = null;
    }

    public abstract FragmentArguments buildResult(FragmentArguments arguments);

    public static ChangeQuickRedirect changeQuickRedirect;
}
