/*
 * Checks PackageManagerHandler through a java.lang.reflect.Proxy over a small FeatureBinder
 * interface, with a target that counts each call reaching it. The first test expects a repeated
 * hasSystemFeature with the same name to reach the target once, while other methods reach it on
 * every call. The second test expects a throwing target's own exception, with its message, to come
 * out of the proxy after a single call.
 */
package com.sankuai.kga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import org.junit.Test;

/** The binder proxy answers repeated hasSystemFeature calls from its cache. */
public class PackageManagerHandlerTest {
    public interface FeatureBinder {
        boolean hasSystemFeature(String name);

        String other(String value);
    }

    @Test
    public void cachesFeaturesAndPassesOtherCallsThrough() {
        // A one-element array lets the anonymous target raise a count that the test reads; a plain
        // local int could not be changed from inside the inner class.
        final int[] calls = new int[1];
        FeatureBinder target = new FeatureBinder() {
            @Override
            public boolean hasSystemFeature(String name) {
                calls[0]++;
                return true;
            }

            @Override
            public String other(String value) {
                calls[0]++;
                return value;
            }
        };
        FeatureBinder proxy = (FeatureBinder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{FeatureBinder.class}, new PackageManagerHandler(target));
        assertTrue(proxy.hasSystemFeature("android.hardware.camera"));
        // Same feature name again: the count staying at 1 shows this answer came from the handler,
        // not the target.
        assertTrue(proxy.hasSystemFeature("android.hardware.camera"));
        assertEquals(1, calls[0]);
        // other is not cached: the count goes from 1 to 2, and the argument comes back unchanged.
        assertEquals("x", proxy.other("x"));
        assertEquals(2, calls[0]);
    }

    /** A call that fails in the target throws its own exception, after one call only. */
    @Test
    public void failingCallThrowsItsExceptionOnce() {
        final int[] calls = new int[1];
        FeatureBinder target = new FeatureBinder() {
            @Override
            public boolean hasSystemFeature(String name) {
                calls[0]++;
                throw new IllegalStateException("binder died");
            }

            @Override
            public String other(String value) {
                calls[0]++;
                throw new IllegalStateException("binder died");
            }
        };
        FeatureBinder proxy = (FeatureBinder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{FeatureBinder.class}, new PackageManagerHandler(target));
        try {
            proxy.hasSystemFeature("android.hardware.camera");
            fail();
        } catch (IllegalStateException e) {
            // Catching IllegalStateException itself, not a reflective wrapper, shows the handler
            // rethrows the target's exception as is.
            assertEquals("binder died", e.getMessage());
        }
        // Still 1: the failed call was neither retried nor repeated.
        assertEquals(1, calls[0]);
        try {
            proxy.other("x");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("binder died", e.getMessage());
        }
        assertEquals(2, calls[0]);
    }
}
