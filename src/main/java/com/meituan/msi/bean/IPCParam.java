package com.meituan.msi.bean;

/**
 * A call sent to another process: the invoker class to create there and its parameter.
 */
public class IPCParam {
    public String className;
    public Object ipcParam;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Object getIpcParam() {
        return ipcParam;
    }

    public void setIpcParam(Object ipcParam) {
        this.ipcParam = ipcParam;
    }
}
