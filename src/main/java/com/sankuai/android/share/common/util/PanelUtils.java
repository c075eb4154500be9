/*
 * Share panel helpers. copyPanelText copies a text through ShareClipboardUtils and, in the
 * asynchronous result callback, shows a snackbar, reports the outcome to the optional callback and
 * logs it. reportButtonClick publishes a panel click as a JSON notification through PublishCenter.
 */
package com.sankuai.android.share.common.util;

import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.cyberidentity.service.CyberIdentityCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.kga.R;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONObject;

/**
 * 分享面板一些工具类
 */
public final class PanelUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1396045837426268896L);
    }

    /**
     * 自动复制文案
     */
    public static void copyPanelText(final View view, final String eventName, final String text, final CopyCallback callback) {
        Object[] objArr = {view, eventName, text, callback};
        ChangeQuickRedirect changeQuickRedirect = PanelUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3201646)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3201646);
        } else {
            // A text longer than 8 characters is cut to its first 7, so a 10-character text yields
            // 7 characters, while one of 8 or fewer is kept whole; a null text throws here.
            final String shortText = text.length() > 8 ? text.substring(0, 7) : text;
            ShareClipboardUtils.copyText(view.getContext(), "com.meituan.share.panelTextArea", eventName,
                    "YOUR_PRIVACY_TOKEN", new ShareClipboardUtils.CopyResultCallback() {
                @Override
                public void onSuccess() {
                    // An empty text shows the share_copy_success string instead of the shortened
                    // text.
                    new SnackbarBuilder(view,
                            !TextUtils.isEmpty(text) ? shortText : view.getContext().getText(R.string.share_copy_success), 0).show();
                    // Because CopyCallback declares no methods, the result is delivered through
                    // this cast; a callback that does not also implement CyberIdentityCallback
                    // throws ClassCastException.
                    if (callback != null) {
                        ((CyberIdentityCallback) callback).onCopyResult(true);
                    }

                    ShareLogger.log("自动复制运营区文案 成功 content:" + shortText);
                }

                @Override
                public void onFailure(Exception exception) {
                    // On failure no snackbar is shown, false is reported, and the log records the
                    // event name rather than the text.
                    if (callback != null) {
                        ((CyberIdentityCallback) callback).onCopyResult(false);
                    }

                    ShareLogger.log("自动复制运营区文案 失败 content:" + eventName);
                }
            });

        }
    }

    /**
     * 分享面板点击事件上报方法
     */
    public static void reportButtonClick(String panelType, String buttonName) {
        Object[] objArr = {panelType, buttonName};
        ChangeQuickRedirect changeQuickRedirect = PanelUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2800263)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2800263);
            return;
        }

        // Any exception while building or publishing the JSON is swallowed, so reporting a click
        // never throws to the caller.
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("panelType", panelType);
            jSONObject.put("buttonName", buttonName);
            PublishCenter.getInstance().publish("com.meituan.notification.share.click", jSONObject);
        } catch (Exception ignored) {

        }
    }

    /**
     * A method-less marker type; copyPanelText reaches its implementations only by casting them to
     * CyberIdentityCallback.
     */
    public interface CopyCallback {
    }
}
