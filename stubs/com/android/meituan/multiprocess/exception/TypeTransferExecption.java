// Stand-in for the multiprocess IPC SDK (outside SDK): a value that could not cross processes.
package com.android.meituan.multiprocess.exception;

public class TypeTransferExecption extends Exception {
    public TypeTransferExecption(String message) {
        super(message);
    }
}
