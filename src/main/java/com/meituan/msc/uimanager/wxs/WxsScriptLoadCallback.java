/*
 * Answers the renderer's requests for WXS scripts by reading the matching JavaScript file from an
 * app package and evaluating it through the node manager. Both collaborators are held through weak
 * references, so this callback does not keep them alive. A request does nothing once either one
 * has been collected.
 */
package com.meituan.msc.uimanager.wxs;

import android.text.TextUtils;

import com.meituan.android.msc.renderer.WXSLoadScriptCallback;
import com.meituan.dio.easy.DioFile;
import com.meituan.msc.blink.BlinkNodeManager;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.service.ScriptFileLoader;
import com.meituan.msc.modules.update.AppPackageInfo;
import com.meituan.msc.modules.update.PackageVersions;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.lang.ref.WeakReference;

public final class WxsScriptLoadCallback implements WXSLoadScriptCallback {

    public WeakReference<AppPackageInfo> pageManagerRef;
    public WeakReference<BlinkNodeManager> nodeManagerRef;
    /**
     * 脚本路径，可能带有 ? 之后的查询参数
     */
    public String scriptPath;

    public WxsScriptLoadCallback(
            AppPackageInfo pageManager, BlinkNodeManager nodeManager, String scriptName) {
        pageManagerRef = new WeakReference<>(pageManager);
        nodeManagerRef = new WeakReference<>(nodeManager);
        this.scriptPath = scriptName;
    }

    @Override
    public void onLoadScript(String scriptName) {
        try {
            if (null == pageManagerRef || null == pageManagerRef.get() || null == nodeManagerRef || null == nodeManagerRef.get()) {
                return;
            }
            // The query part is stripped before the package lookup; for example, "a/b.js?x=1"
            // becomes "a/b.js". The "?" is escaped because split takes a regex.
            String scriptPathOnly = scriptPath.split("\\?")[0];
            PackageInfoWrapper pageWrapper = this.pageManagerRef.get().getPackageInfoByPath(scriptPathOnly);
            String version = PackageVersions.getVersion(pageWrapper);

            DioFile scriptFile = null;
            // "wxs_runtime" reads wxs-runtime.js from the main package. "wxs_app" reads app-wxs.js
            // from the package that owns scriptPath. Any other name leaves scriptFile null, so
            // nothing is evaluated.
            if (TextUtils.equals(scriptName, "wxs_runtime")) {
                PackageInfoWrapper subPkgWrapper = pageManagerRef.get().getMainPackageInfo();
                scriptFile = new DioFile(subPkgWrapper.getPackageDir(), "wxs-runtime.js");
            } else if (TextUtils.equals(scriptName, "wxs_app")) {
                scriptFile = new DioFile(pageWrapper.getPackageDir(), "app-wxs.js");
            }
            if (null != scriptFile && scriptFile.exists()) {
                String wxsAppJS = new String(ScriptFileLoader.readFile("WXSLoadScriptCallbackImp", scriptFile, null));
                // A version of "unknown" is passed on as null.
                String finalVersion = "unknown".equals(version) ? null : version;
                nodeManagerRef.get().evaluateScript(wxsAppJS, finalVersion);
            }
        } catch (Throwable t) {
            MSCLogger.error("WXSLoadScriptCallbackImp", null, "onLoadScript error", t.getMessage());
        }
    }
}
