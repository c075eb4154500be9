/*
 * Throwable that pairs an integer code with an inner origin Throwable and forwards message, cause,
 * stack trace, printing and toString() to that origin, so it reads like the origin while adding
 * getCode(). The argument constructors take the code from ExceptionCodes.codeOf applied to the
 * cause, or to the origin for the message-only form; create() takes a given code.
 * fillInStackTrace() is overridden to record nothing, so building the wrapper captures no trace of
 * its own. The forwarding methods need origin set: the no-argument constructor leaves origin and
 * code null, and create and wrap assign both.
 */
package com.sankuai.meituan.retrofit2.ext;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.exception.ExceptionCodes;

import java.io.PrintStream;
import java.io.PrintWriter;

public class NetCodedThrowable extends Throwable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Boxed, so it stays null until a factory or constructor assigns it; getCode() unboxes it.
     */
    public Integer code;
    public Throwable origin;

    /**
     * Leaves origin and code null; create and wrap use it and fill both fields right after.
     */
    public NetCodedThrowable() {
    }

    /**
     * Carries only a code; origin is a plain Throwable without message, so the forwarding
     * methods below have an origin to forward to.
     */
    public static NetCodedThrowable create(int code) {
        Object[] args = {new Integer(code)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 377957)) {
            return (NetCodedThrowable) PatchProxy.accessDispatch(args, null, redirect, 377957);
        }
        NetCodedThrowable netCodedThrowable = new NetCodedThrowable();
        netCodedThrowable.origin = new Throwable();
        netCodedThrowable.code = Integer.valueOf(code);
        return netCodedThrowable;
    }

    /**
     * Returns null for a null origin. Unlike the Throwable constructor, keeps the given Throwable
     * itself as origin, so getMessage() and getStackTrace() report that Throwable's own values.
     */
    public static NetCodedThrowable wrap(Throwable origin) {
        Object[] args = {origin};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9812817)) {
            return (NetCodedThrowable) PatchProxy.accessDispatch(args, null, redirect, 9812817);
        } else if (origin == null) {
            return null;
        } else {
            NetCodedThrowable netCodedThrowable = new NetCodedThrowable();
            netCodedThrowable.origin = origin;
            netCodedThrowable.code = Integer.valueOf(ExceptionCodes.codeOf(origin));
            return netCodedThrowable;
        }
    }

    /**
     * All three printStackTrace forms print the origin's trace and its cause chain instead of this
     * wrapper's.
     */
    @Override // java.lang.Throwable
    public void printStackTrace() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3843152)) {
            PatchProxy.accessDispatch(args, this, redirect, 3843152);
        } else {
            this.origin.printStackTrace();
        }
    }

    /**
     * Wraps cause in a new Throwable, so getCause() returns cause and getMessage() returns
     * cause.toString(), or null for a null cause, as Throwable(Throwable) sets it.
     */
    public NetCodedThrowable(Throwable cause) {
        Object[] args = {cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8828333)) {
            PatchProxy.accessDispatch(args, this, redirect, 8828333);
        } else {
            this.origin = new Throwable(cause);
            this.code = Integer.valueOf(ExceptionCodes.codeOf(cause));
        }
    }

    public void printStackTrace(PrintStream printStream) {
        Object[] args = {printStream};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6877216)) {
            PatchProxy.accessDispatch(args, this, redirect, 6877216);
        } else {
            this.origin.printStackTrace(printStream);
        }
    }

    /**
     * The code is derived from the new origin itself, since there is no cause to inspect.
     */
    public NetCodedThrowable(String message) {
        Object[] args = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 485936)) {
            PatchProxy.accessDispatch(args, this, redirect, 485936);
        } else {
            this.origin = new Throwable(message);
            this.code = Integer.valueOf(ExceptionCodes.codeOf(this.origin));
        }
    }

    public void printStackTrace(PrintWriter printWriter) {
        Object[] args = {printWriter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9369274)) {
            PatchProxy.accessDispatch(args, this, redirect, 9369274);
        } else {
            this.origin.printStackTrace(printWriter);
        }
    }

    public NetCodedThrowable(String message, Throwable cause) {
        Object[] args = {message, cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16039370)) {
            PatchProxy.accessDispatch(args, this, redirect, 16039370);
        } else {
            this.origin = new Throwable(message, cause);
            this.code = Integer.valueOf(ExceptionCodes.codeOf(cause));
        }
    }

    /**
     * enableSuppression and writableStackTrace only reach the patch dispatch; origin is built
     * exactly as in the two-argument form.
     */
    public NetCodedThrowable(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        Object[] args = {message, cause, new Byte(enableSuppression ? (byte) 1 : 0), new Byte(writableStackTrace ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11567081)) {
            PatchProxy.accessDispatch(args, this, redirect, 11567081);
        } else {
            this.origin = new Throwable(message, cause);
            this.code = Integer.valueOf(ExceptionCodes.codeOf(cause));
        }
    }

    /**
     * Throwable's constructors call this, so returning without a stack walk keeps construction
     * cheap; getStackTrace() reads the origin, so no trace of the wrapper would be shown anyway.
     */
    public synchronized Throwable fillInStackTrace() {
        return this;
    }

    /**
     * For wrap() this is the wrapped Throwable's own cause, not the wrapped Throwable; getOrigin()
     * returns that one.
     */
    @Override // java.lang.Throwable
    public synchronized Throwable getCause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7101167)) {
            return (Throwable) PatchProxy.accessDispatch(args, this, redirect, 7101167);
        }
        return this.origin.getCause();
    }

    /**
     * Unboxes code, so it needs code set, as the factories and argument constructors do.
     */
    public int getCode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7093377)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 7093377)).intValue();
        }
        return this.code.intValue();
    }

    @Override // java.lang.Throwable
    public String getLocalizedMessage() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9330109)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 9330109);
        }
        return this.origin.getLocalizedMessage();
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8421363)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 8421363);
        }
        return this.origin.getMessage();
    }

    public Throwable getOrigin() {
        return this.origin;
    }

    public StackTraceElement[] getStackTrace() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1757298)) {
            return (StackTraceElement[]) PatchProxy.accessDispatch(args, this, redirect, 1757298);
        }
        return this.origin.getStackTrace();
    }

    /**
     * Forwards to origin and returns origin, not this wrapper. Throwable allows initCause once and
     * only if no cause was given at construction, so it works for origins from create() or the
     * message-only constructor and throws IllegalStateException for origins built with a cause
     * argument, even a null one.
     */
    public synchronized Throwable initCause(Throwable cause) {
        Object[] args = {cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4847881)) {
            return (Throwable) PatchProxy.accessDispatch(args, this, redirect, 4847881);
        }
        return this.origin.initCause(cause);
    }

    /**
     * Replaces the origin's trace, which is the one getStackTrace() and printStackTrace report.
     */
    public void setStackTrace(StackTraceElement[] stackTrace) {
        Object[] args = {stackTrace};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5221827)) {
            PatchProxy.accessDispatch(args, this, redirect, 5221827);
        } else {
            this.origin.setStackTrace(stackTrace);
        }
    }

    /**
     * Shows the origin's class name, not NetCodedThrowable: wrap(new IOException("x")) prints
     * java.io.IOException: x.
     */
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8707048)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 8707048);
        }
        return this.origin.toString();
    }
}
