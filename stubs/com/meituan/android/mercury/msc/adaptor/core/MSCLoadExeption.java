// Stand-in for the mercury/DD MSC adaptor SDK (outside code): load failure with an error code.
package com.meituan.android.mercury.msc.adaptor.core;

public class MSCLoadExeption extends Exception {
    private final int errCode;

    public MSCLoadExeption(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
