// Small working replacement for the union-id SDK (outside SDK): the union id kept on this device.
package com.meituan.android.common.unionid;

import android.content.Context;

public final class UnionIdHandler {

    private static volatile UnionIdHandler instance;
    private final Context context;

    private UnionIdHandler(Context context) {
        this.context = context;
    }

    public static UnionIdHandler getSingleInstance(Context context) {
        if (instance == null) {
            synchronized (UnionIdHandler.class) {
                if (instance == null) {
                    instance = new UnionIdHandler(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public String getUnionIdFromLocal() {
        return com.meituan.android.common.unionid.oneid.OneIdHandler.readOrCreate(context, "union_id");
    }
}
