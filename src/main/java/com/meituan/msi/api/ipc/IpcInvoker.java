/*
 * Work that IpcDispatcher runs in place, or that IpcRemoteInvoker runs after rebuilding it by
 * class name.
 */
package com.meituan.msi.api.ipc;

import com.meituan.msi.bean.IPCInvokeResponse;

public interface IpcInvoker<T> {
    IPCInvokeResponse invoke(T param);
}
