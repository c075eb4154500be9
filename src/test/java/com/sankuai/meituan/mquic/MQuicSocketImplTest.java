/*
 * Checks the QUIC socket in a plain test run where the native QUIC library is not loaded. The
 * manager reports QUIC as off, with no socket and no 0-RTT support. A connect attempt reports a
 * single ConnectException through the tunnel callback instead of throwing, and the socket stays
 * unconnected.
 */
package com.sankuai.meituan.mquic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.nvtunnelkit.kit.TunnelSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class MQuicSocketImplTest {

    @Test
    public void withoutQuicLibraryConnectFailsAndQuicStaysOff() throws Exception {
        assertFalse(MQuicManager.isQuicLoadedOk());
        assertNull(MQuicManager.quicSocket());
        assertFalse(MQuicManager.is0rttCompliant());

        // Filled by onError. That is the only callback this test looks at; the others are left
        // empty.
        final List<Exception> errors = new ArrayList<>();
        MQuicSocketImpl socket = new MQuicSocketImpl();
        socket.setCallback(new TunnelSocket.Callback() {
            @Override
            public void onConnected(String connectionId) {
            }

            @Override
            public void onError(Exception e) {
                errors.add(e);
            }

            @Override
            public void onEarlyData(boolean accepted) {
            }

            @Override
            public void onReadable(int streamId) {
            }
        });
        // The errors are checked right after this returns, so the failure is expected to be
        // reported on the calling thread before startConnection comes back.
        socket.startConnection(1000, new InetSocketAddress("127.0.0.1", 443), null);
        // Exactly one error is expected; a second report for the same attempt would fail this
        // check.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof ConnectException);
        assertFalse(socket.isConnected());
    }
}
