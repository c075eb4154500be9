package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.DynamicLoginTarget;
import com.meituan.passport.converter.SuccessCallback;

import java.lang.ref.WeakReference;

/**
 * A passport network request: the request parameters, the screen it runs for, and the callbacks
 * of its result. The callers set these under several names (setRequest/setParams/setModel,
 * setFragment/bindFragment, setErrorCallback/setFailureCallback); each pair sets the same value,
 * and the parameters are readable as params, request, loginRequest or model.
 */
public abstract class NetWorkService<P, R> {
    public P params;
    public P request;
    public P loginRequest;
    public P model;
    public WeakReference<Fragment> fragmentRef;
    public WeakReference<FragmentActivity> activityRef;
    public SuccessCallback<R> successCallback;
    public DynamicLoginTarget errorCallback;

    public void setRequest(P p) {
        params = p;
        request = p;
        loginRequest = p;
        model = p;
    }

    public void setParams(P p) {
        setRequest(p);
    }

    public void setModel(P p) {
        setRequest(p);
    }

    public void setFragment(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
        if (fragment != null) {
            activityRef = new WeakReference<>(fragment.getActivity());
        }
    }

    public void bindFragment(Fragment fragment) {
        setFragment(fragment);
    }

    public void attachActivity(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Object extraHandler;

    public void setExtraHandler(Object extraHandler) {
        this.extraHandler = extraHandler;
    }

    public void setSuccessCallback(SuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    public void setCallback(DynamicLoginTarget errorCallback) {
        this.errorCallback = errorCallback;
    }

    /** The handler of a login that needs a new session (kept with the extra handler). */
    public void setSessionCallback(Object sessionCallback) {
        setExtraHandler(sessionCallback);
    }

    public void setErrorCallback(DynamicLoginTarget errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setFailureCallback(DynamicLoginTarget errorCallback) {
        this.errorCallback = errorCallback;
    }

    public Fragment getFragment() {
        return fragmentRef == null ? null : fragmentRef.get();
    }

    public FragmentActivity getActivity() {
        Fragment fragment = getFragment();
        if (fragment != null && fragment.getActivity() != null) {
            return fragment.getActivity();
        }
        return activityRef == null ? null : activityRef.get();
    }

    public DynamicLoginTarget getErrorListener() {
        return errorCallback;
    }

    /** Runs the request; its result goes to the success or error callback. */
    public void execute() {
        start();
    }

    public abstract void start();
}
