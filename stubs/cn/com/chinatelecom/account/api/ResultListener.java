/* Plain stand-in for the China Telecom SDK's result listener (JSON string result). */
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
