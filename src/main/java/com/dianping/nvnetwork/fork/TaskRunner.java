/*
 * Wraps one of four unrelated jobs in a Runnable, chosen by kind: advancing an RxForkHttpService's
 * request queue, heartbeating a ConnectionPool, deciding whether an MsiAsrSession should end, or
 * firing a share-completion callback. The target is cast to the type its kind expects, so a
 * mismatched pair fails with ClassCastException only when run. Every branch but the default first
 * lets a registered patch replace its work.
 */
package com.dianping.nvnetwork.fork;

import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.tnold.TunnelConnection;
import com.dianping.nvnetwork.tunnel2.ConnectionPool;
import com.dianping.nvnetwork.util.Logger;
import com.dianping.nvnetwork.util.ErrorReporter;
import com.dianping.nvtunnelkit.conn.BaseConnection;
import com.meituan.ai.speech.asr.msi.MsiASRSetting;
import com.meituan.ai.speech.asr.msi.MsiAsrSession;
import com.meituan.ai.speech.base.utils.AppUtilsKt;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.util.ShareCompleteCallbacks;

import java.io.IOException;
import java.util.Iterator;

// Runs one of several deferred actions on the target, selected by kind.
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run: 0, 1 and 2 map to specific target types, and any other value
     * treats the target as a ShareCompleteCallback.
     */
    public final int kind;
    public final Object target;

    public TaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                RxForkHttpService service = (RxForkHttpService) target;
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = RxForkHttpService.changeQuickRedirect;
                if (PatchProxy.isSupport(args, service, changeQuickRedirect, 15040661)) {
                    PatchProxy.accessDispatch(args, service, changeQuickRedirect, 15040661);
                } else {
                    service.processNextRequest();
                }
                return;
            }

            case 1: {
                ConnectionPool pool = (ConnectionPool) target;
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = ConnectionPool.changeQuickRedirect;
                if (PatchProxy.isSupport(args, pool, changeQuickRedirect, 2957796)) {
                    PatchProxy.accessDispatch(args, pool, changeQuickRedirect, 2957796);
                } else {
                    // Holding the collection's monitor keeps iteration consistent and is required
                    // for the wait below, since Object.wait throws IllegalMonitorStateException
                    // unless the caller owns that monitor.
                    synchronized (pool.connections) {
                        if (!pool.connections.isEmpty()) {
                            // Heartbeat every connection that is due for a ping
                            Iterator iterator = pool.connections.iterator();
                            while (iterator.hasNext()) {
                                BaseConnection connection = (TunnelConnection) iterator.next();
                                try {
                                    // A connection is pinged only when shouldPing reports it due
                                    // under the configured heartbeat interval; one run checks each
                                    // connection once.
                                    if (connection.shouldPing(NetworkConfig.instance().heartbeatInterval)) {
                                        Logger.log("shark connection start ping~ " + connection.getConnectionInfo());
                                        connection.ping();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Logger.log("heartbeat exception.");
                                    ErrorReporter.record("heartbeat exception.");
                                    // An IOException closes only the failing connection after
                                    // being logged and recorded; the loop goes on with the rest.
                                    connection.close();
                                }
                            }
                        } else {
                            // No connections yet: wait until one is added
                            try {
                                // wait releases the lock and blocks until something notifies on
                                // the collection; an interrupt is only printed, and the run then
                                // ends without pinging anything.
                                pool.connections.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return;
            }

            case 2: {
                MsiAsrSession session = (MsiAsrSession) target;
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MsiAsrSession.changeQuickRedirect;
                if (PatchProxy.isSupport(args, session, changeQuickRedirect, 4724371)) {
                    PatchProxy.accessDispatch(args, session, changeQuickRedirect, 4724371);
                } else if (session.active) {
                    if (MsiASRSetting.instance.isRecording.get()) {
                        if (!AppUtilsKt.isAppForeground(session.context)) {
                            MsiASRSetting.instance.stopRecordAndAsr(session.stopOptions);
                            session.finish();
                        }
                    } else {
                        session.finish();
                    }
                }
                return;
            }
            default:
                ((ShareCompleteCallbacks.ShareCompleteCallback) target).onComplete();
                return;
        }
    }
}
