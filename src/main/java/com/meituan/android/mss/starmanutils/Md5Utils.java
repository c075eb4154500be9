/*
 * Computes an MD5 hex string for a string and reuses MessageDigest instances from a small shared
 * pool. md5 borrows a digest through obtain, hashes the string, resets the digest and hands it
 * back through recycle. obtain and recycle take the class lock around the pool, so callers on
 * several threads can share it. If the pool is empty and no MD5 digest can be created, md5 returns
 * the string's hash code in decimal instead.
 */
package com.meituan.android.mss.starmanutils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

public final class Md5Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(8725272090131022400L);
    }

    /**
     * Holds idle digests. push and poll both work at the head of the list, so the digest returned
     * most recently is the first one reused.
     */
    public static final LinkedList<MessageDigest> digestPool = new LinkedList<>();

    public static String md5(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = Md5Utils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12109120)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12109120);
        }
        String valueOf;
        // This is null only when the pool was empty and MessageDigest.getInstance threw, which
        // sends md5 down the hash-code path.
        MessageDigest obtain = obtain();
        if (obtain != null) {
            obtain.update(str.getBytes());
            // The text is hashed from its bytes in the platform default charset. The digest is
            // then read as a positive BigInteger and printed in base 16.
            valueOf = new BigInteger(1, obtain.digest()).toString(16);
            // The reset comes before recycling so that the next borrower starts from an empty
            // digest state.
            obtain.reset();
        } else {
            valueOf = String.valueOf(str.hashCode());
        }
        if (obtain != null) {
            recycle(obtain);
        }
        return valueOf;
    }

    private static MessageDigest obtain() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Md5Utils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8401065)) {
            return (MessageDigest) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8401065);
        }
        MessageDigest poll;
        synchronized (Md5Utils.class) {
            poll = !digestPool.isEmpty() ? digestPool.poll() : null;
        }
        if (poll == null) {
            try {
                poll = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return poll;
    }

    private static void recycle(MessageDigest messageDigest) {
        Object[] objArr = {messageDigest};
        ChangeQuickRedirect changeQuickRedirect = Md5Utils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2726221)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2726221);
            return;
        }
        synchronized (Md5Utils.class) {
            // When five digests are already idle, a returned digest is not kept and is left to the
            // garbage collector.
            if (digestPool.size() < 5) {
                digestPool.push(messageDigest);
            }
        }
    }
}
