// Stand-in for the KNB/Titans web container SDK (outside code): asked to log the user in for a page.
package com.sankuai.meituan.android.knb.listener;

public interface OnLoginListener {
    void onSuccess(CallBack callBack);

    interface CallBack {
        void onCall();
    }
}
