/*
 * Prints tagged log lines to standard output, each as the tag, a colon and a space, then the
 * message text, and only while the level is 2. Every method first offers its arguments to
 * PatchProxy; when it accepts them, accessDispatch takes the call and the printing body is
 * skipped. info, warn, error and flush repeat that check with the tag added to the argument array
 * before printing. Arguments are joined onto messages by format.
 */
package com.meituan.android.common.kitefly;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KiteFlyLogger implements Logger {
    /**
     * Shared by all instances; when PatchProxy.isSupport accepts a call's arguments with it, the
     * method's body is replaced by accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // Output is printed only while the level is 2.
    public int logLevel;
    /**
     * Prefixed to every printed line, followed by ": ".
     */
    public String tag;

    public KiteFlyLogger(String tag) {
        Object[] patchArgs = {tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 15247616)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 15247616);
            return;
        }
        // Level 6 is not 2, so a new logger stays silent until setLogLevel(2); LoggerRegistry sets
        // 2 or 7 on each getLogger call.
        this.logLevel = 6;
        this.tag = tag;
    }

    @Override // com.meituan.android.common.kitefly.Logger
    public final void info(String message, Object... args) {
        Object[] patchArgs = {message, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 4953019)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 4953019);
            return;
        }
        // The tag is read once and reused for both the second dispatch check and the printed
        // prefix.
        String currentTag = this.tag;
        Object[] innerArgs = {currentTag, message, args};
        ChangeQuickRedirect innerRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(innerArgs, this, innerRedirect, 12710139)) {
            PatchProxy.accessDispatch(innerArgs, this, innerRedirect, 12710139);
        } else if (this.logLevel == 2) {
            // Example: tag "T", message "sent" and args (3, null) print "T: sent 3 null".
            System.out.println(new StringBuilder(currentTag).append(": ").append(format(message, args)).toString());
        }
    }

    @Override // com.meituan.android.common.kitefly.Logger
    public final void error(String message, Throwable throwable) {
        Object[] patchArgs = {message, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 13396730)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 13396730);
            return;
        }
        String currentTag = this.tag;
        Object[] innerArgs = {currentTag, message, throwable};
        ChangeQuickRedirect innerRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(innerArgs, this, innerRedirect, 2868723)) {
            PatchProxy.accessDispatch(innerArgs, this, innerRedirect, 2868723);
        } else if (this.logLevel == 2) {
            // The text from Log.getStackTraceString is appended after a single space following the
            // message.
            System.out.println(currentTag + ": " + message + " " + Log.getStackTraceString(throwable));
        }
    }

    @Override // com.meituan.android.common.kitefly.Logger
    public final void warn(String message, Object... args) {
        Object[] patchArgs = {message, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 1673114)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 1673114);
            return;
        }
        String currentTag = this.tag;
        Object[] innerArgs = {currentTag, message, args};
        ChangeQuickRedirect innerRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(innerArgs, this, innerRedirect, 4873329)) {
            PatchProxy.accessDispatch(innerArgs, this, innerRedirect, 4873329);
        } else if (this.logLevel == 2) {
            // warn prints exactly as info does, with no severity marker in the line.
            System.out.println(new StringBuilder(currentTag).append(": ").append(format(message, args)).toString());
        }
    }

    @Override // com.meituan.android.common.kitefly.Logger
    public final void debug(String message) {
        Object[] patchArgs = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 11804097)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 11804097);
        } else if (this.logLevel == 2) {
            // There is no formatting step here: the message is printed as given after the tag.
            System.out.println(this.tag + ": " + message);
        }
    }

    public final String format(String message, Object... args) {
        Object[] patchArgs = {message, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 8772811)) {
            return (String) PatchProxy.accessDispatch(patchArgs, this, redirect, 8772811);
        }
        // Arguments are not substituted into placeholders; each is appended after one space, so
        // format("a %s", 1, null) gives "a %s 1 null", and a call with no arguments returns the
        // message unchanged.
        StringBuilder builder = new StringBuilder(message);
        for (Object arg : args) {
            builder.append(' ');
            if (arg == null) {
                // Null elements become the text "null" instead of failing on toString.
                builder.append("null");
            } else {
                builder.append(arg.toString());
            }
        }
        return builder.toString();
    }

    public final void reportNoInternet() {
        Object[] patchArgs = {"should upload sla info, but no internet connected. return"};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 10210405)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 10210405);
        } else if (this.logLevel == 2) {
            // Fixed text; the tag prefix is the only variable part.
            System.out.println(this.tag + ": should upload sla info, but no internet connected. return");
        }
    }

    @Override // com.meituan.android.common.kitefly.Logger
    public final void debugFormatted(String message, Object... args) {
        Object[] patchArgs = {message, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 4230944)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 4230944);
        } else if (this.logLevel == 2) {
            // Joins args through format, unlike debug, which prints the message alone.
            System.out.println(this.tag + ": " + format(message, args));
        }
    }

    @Override // com.meituan.android.common.kitefly.Logger
    public final void flush() {
        Object[] patchArgs = {"CatchException, no net connected return"};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 15376031)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 15376031);
            return;
        }
        String currentTag = this.tag;
        // flush only prints a fixed message; it writes out or clears nothing else.
        Object[] innerArgs = {currentTag, "CatchException, no net connected return"};
        ChangeQuickRedirect innerRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(innerArgs, this, innerRedirect, 11937032)) {
            PatchProxy.accessDispatch(innerArgs, this, innerRedirect, 11937032);
        } else if (this.logLevel == 2) {
            System.out.println(currentTag + ": CatchException, no net connected return");
        }
    }

    public final void setLogLevel(int level) {
        // Any int is accepted; only the value 2 enables output, so levels compare by equality, not
        // by ordering.
        this.logLevel = level;
    }
}
