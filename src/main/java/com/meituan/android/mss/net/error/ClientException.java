/*
 * Holds a failure detected on the client side as plain fields, not as a Throwable. exceptionType
 * tells a local system error from a client error, reasonType narrows a client error, throwable
 * holds a cause and message holds text. Each constructor fills a different subset of these fields.
 * The no-argument constructor marks a canceled upload, and toString folds all four fields into one
 * log line.
 */
package com.meituan.android.mss.net.error;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ClientException {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static int EXCEPTION_SYSTEM = 0;   // 本地系统异常错误
    public final static int EXCEPTION_CLIENT = 1;   // 客户端异常错误
    public final static int REASON_FILE_NOTFOUND_EXCEPTION = 108; // 文件不存在异常


    public int exceptionType;
    /**
     * Stays 0 unless a client-error constructor sets it.
     */
    public int reasonType;
    public Throwable throwable;
    public String message;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8686428409959194847L);
    }

    /**
     * Records a system error. reasonType stays 0 and message stays null.
     */
    public ClientException(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{EXCEPTION_SYSTEM, e}, this, changeQuickRedirect, 8871159)) {
            PatchProxy.accessDispatch(new Object[]{EXCEPTION_SYSTEM, e}, this, changeQuickRedirect, 8871159);
        } else {
            exceptionType = EXCEPTION_SYSTEM;
            throwable = e;
        }
    }
    /**
     * exceptionType is always EXCEPTION_CLIENT here, whatever type is passed. reason and e are
     * stored as given.
     */
    public ClientException(int type, int reason, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{EXCEPTION_CLIENT, reason, e}, this, changeQuickRedirect, 14283514)) {
            PatchProxy.accessDispatch(new Object[]{EXCEPTION_CLIENT, reason, e}, this, changeQuickRedirect, 14283514);
        } else {
            exceptionType = EXCEPTION_CLIENT;
            reasonType = reason;
            throwable = e;
        }
    }
    /**
     * Neither argument is read. The result is always a client error with
     * REASON_FILE_NOTFOUND_EXCEPTION and a null throwable.
     */
    public ClientException(int type, int reason){
        if (PatchProxy.isSupport(new Object[]{EXCEPTION_CLIENT, REASON_FILE_NOTFOUND_EXCEPTION}, this, changeQuickRedirect, 13103498)) {
            PatchProxy.accessDispatch(new Object[]{EXCEPTION_CLIENT, REASON_FILE_NOTFOUND_EXCEPTION}, this, changeQuickRedirect, 13103498);
        } else {
            exceptionType = EXCEPTION_CLIENT;
            reasonType = REASON_FILE_NOTFOUND_EXCEPTION;
        }
    }
    /**
     * exceptionType keeps its default 0, which equals EXCEPTION_SYSTEM.
     */
    public ClientException(){
        this("Upload Canceled" );
    }

    private ClientException(String message){
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 11145170)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 11145170);
        } else {
            this.message = message;
            // Creates a throwable carrying the same text, so getThrowable is non-null for a
            // cancel.
            this.throwable = new IllegalArgumentException(message);
        }
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        // A null throwable prints as "null" instead of failing on getMessage().
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15285209) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15285209) :
                "ClientException{" +
                "exceptionType=" + exceptionType +
                ", reasonType=" + reasonType +
                ", throwable=" + (throwable != null ? throwable.getMessage() : "null") +
                ", reason='" + message + '\'' +
                '}';
    }
}
