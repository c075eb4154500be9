/*
 * Supplies a page's CSS text to the native CSS parser through the ContentReader callback. read()
 * builds the stylesheet path from the page path and reads it from the package. It writes the
 * character count into the caller's contentLength array, then returns the text. Missing paths or
 * an unreadable file give an empty string and a length of zero, not an exception.
 */
package com.meituan.msc.blink;

import android.text.TextUtils;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.dio.easy.DioFile;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.utils.FileHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CssContentLoader implements CSSParserNative.ContentReader {
    public final String packagePath;
    public final String pagePath;
    /**
     * Out-parameter shared with the caller; read() writes only index 0, so the array must have at
     * least one element.
     */
    public final int[] contentLength;

    @Override
    public final String read() {
        Object[] patchArgs = {this.packagePath, this.pagePath};
        ChangeQuickRedirect changeQuickRedirect = FileHelper.changeQuickRedirect;
        String cssFileContent = "";
        // When PatchProxy reports support for this call, its dispatched result replaces the whole
        // lookup below.
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 10034966)) {
            cssFileContent = (String) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 10034966);
        } else if (TextUtils.isEmpty(this.pagePath)) {
            MSCLogger.log("CssFileUtils", "[getCssFileContent] pagePath null!");
        } else if (TextUtils.isEmpty(this.packagePath)) {
            MSCLogger.log("CssFileUtils", "[getCssFileContent] packagePath null!");
        } else {
            // The css file sits next to the page, without the query part
            String cssFilePath = this.pagePath.split("\\?")[0] + ".css";
            // For example, pagePath "pages/index?id=3" gives "pages/index.css", which is read
            // relative to packagePath.
            cssFileContent = FileHelper.readFile(new DioFile(this.packagePath, cssFilePath));
            if (TextUtils.isEmpty(cssFileContent)) {
                MSCLogger.logParts("CssFileUtils", null,
                        "[getCssFileContent] cssFileContent null! packagePath: ", this.packagePath,
                        ",cssFilePath: ", cssFilePath);
            }
        }

        // Index 0 is overwritten on every call, so an empty result from any branch leaves a length
        // of 0, not a count from an earlier read.
        if (TextUtils.isEmpty(cssFileContent)) {
            contentLength[0] = 0;
        } else {
            contentLength[0] = cssFileContent.length();
        }

        if (TextUtils.isEmpty(cssFileContent)) {
            MSCLogger.logParts("[MPRenderer@read] ", null,
                    "cssFileContent null, pagePath: ",
                    pagePath, ",cssFilePath: ", packagePath);
        }

        return cssFileContent;
    }

    public CssContentLoader(String packagePath, String pagePath, int[] contentLength) {
        this.packagePath = packagePath;
        this.pagePath = pagePath;
        this.contentLength = contentLength;
    }
}
