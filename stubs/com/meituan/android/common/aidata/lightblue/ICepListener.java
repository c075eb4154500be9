/* Plain stand-in for the aidata SDK's CEP event listener. */
package com.meituan.android.common.aidata.lightblue;

public interface ICepListener {
    void onCepResult(String event, String data);
}
