/* Plain stand-in for the China Telecom SDK's request settings. */
package cn.com.chinatelecom.account.api;

public class CtSetting {
}
