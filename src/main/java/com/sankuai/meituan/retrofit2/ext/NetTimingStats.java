/*
 * Exposes timing figures for a request as doubles: connect, DNS, TLS, request, response and total
 * time, plus speed. In this class each getter returns the constant -1.0 unless PatchProxy
 * dispatches the call, so -1.0 is what callers get when no value is supplied. Neither the class
 * nor its getters are final, so a subclass can override them to report measured figures; no fields
 * hold any values here.
 */
package com.sankuai.meituan.retrofit2.ext;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetTimingStats {
    public static ChangeQuickRedirect changeQuickRedirect;

    public double getConnectTime() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2534200)) {
            // The dispatched result comes back as a boxed Double and is unboxed here; each getter
            // repeats this shape with its own constant.
            return ((Double) PatchProxy.accessDispatch(args, this, redirect, 2534200)).doubleValue();
        }
        return -1.0d;
    }

    public double getDnsTime() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8691119)) {
            return ((Double) PatchProxy.accessDispatch(args, this, redirect, 8691119)).doubleValue();
        }
        return -1.0d;
    }

    public double getRequestTime() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7988080)) {
            return ((Double) PatchProxy.accessDispatch(args, this, redirect, 7988080)).doubleValue();
        }
        return -1.0d;
    }

    public double getResponseTime() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9999734)) {
            return ((Double) PatchProxy.accessDispatch(args, this, redirect, 9999734)).doubleValue();
        }
        return -1.0d;
    }

    public double getSpeed() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16241043)) {
            return ((Double) PatchProxy.accessDispatch(args, this, redirect, 16241043)).doubleValue();
        }
        return -1.0d;
    }

    public double getTlsTime() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16750511)) {
            return ((Double) PatchProxy.accessDispatch(args, this, redirect, 16750511)).doubleValue();
        }
        return -1.0d;
    }

    public double getTotalTime() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7190773)) {
            return ((Double) PatchProxy.accessDispatch(args, this, redirect, 7190773)).doubleValue();
        }
        return -1.0d;
    }
}
