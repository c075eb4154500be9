/* Plain stand-in for the aidata SDK's feature result listener. */
package com.meituan.android.common.aidata.lightblue;

public interface IGetFeatureListener {
    void onSuccess(String result);

    void onFailed(Exception exception);
}
