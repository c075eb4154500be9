/*
 * Loads and parses the CSS of one page for a renderer, as a Runnable. It opens a perf span,
 * initializes the native CSS parser and renderer, and resolves the CSS source: a file under the
 * page's package path when the renderer uses CSS files, otherwise content the renderer supplies.
 * It then parses at once, or pre-parses and marks the runtime's parse state, or only logs,
 * depending on config and that state. It tags the span with a label for the parser source code,
 * stores the code on the renderer and sends a duration report, with error codes for each early
 * exit.
 */
package com.meituan.msc.render.rn;

import android.text.TextUtils;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.csslib.SupplierFactory;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.utils.FileNameUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.ReportUtils;
import com.meituan.msc.modules.viewmanager.MSCUIManagerModule;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.msc.util.perf.PerfEvent;
import com.meituan.msc.utils.FileHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CssLoadTask implements Runnable {

    public final MPRenderer renderer;
    public final String pagePath;

    public CssLoadTask(MPRenderer renderer, String pagePath) {
        this.renderer = renderer;
        this.pagePath = pagePath;
    }

    @Override
    public final void run() {
        MSCUIManagerModule mscUIManagerModule = renderer.uiManagerModule;
        if (mscUIManagerModule != null) {
            // Sets the cssParse start only when a UI manager module is attached; the local start
            // below drives the reports whatever happens here.
            mscUIManagerModule.renderPerf.cssParse.startTime = System.nanoTime();
        }
        long start = System.nanoTime();
        // This key serves as the parser key and as the path in logs. A null key aborts with error
        // -1001 before native init and before the perf span is opened, so no span is left open.
        String cssFilePath = renderer.getCssParserKey();
        if (cssFilePath == null) {
            ReportUtils.error("[MPRenderer@loadPage] ", null, "cssFilePath: null pagePath: ", this.pagePath);
            renderer.renderReport("msc.render.css.init.duration", System.nanoTime() - start, true,
                    "errorCode", -1001, "ex", "css file path is null");
            return;
        }

        // Both native inits run before any parseCss or preParseCss call below.
        CSSParserNative.init(MSCEnvHelper.getContext(), MSCRenderConfig.enableCssParserLog(), MSCRenderConfig.enableCssParserCache(), MSCRenderConfig.enableCssParserTrace(), MSCRenderConfig.enableCssParserOpt());
        RendererNative.initIfNeed(MSCRenderConfig.isEnabled(), MSCRenderConfig.getRendererOptions());

        PerfMonitor.begin("parse_css_file").addArg("file", cssFilePath);
        final DioFile cssFile;

        // If the package path or the css file is missing, the task reports an error and returns
        // before any parse begins. The perf span opened above is then ended without parse details.
        if (renderer.useCssFile) {
            String packagePath = FileHelper.getPackagePath(renderer.runtime, pagePath);
            if (TextUtils.isEmpty(packagePath)) {
                renderer.renderReport("msc.render.css.init.duration", System.nanoTime() - start, true,
                        "errorCode", -1006, "fileName", FileNameUtils.getFileName(renderer.pageInfo.path));
                PerfMonitor.end("parse_css_file");
                return;
            }
            // Drops any query before adding the extension, e.g. "pages/index?id=3" becomes
            // "pages/index.css".
            String cssFileName = pagePath.split("\\?")[0] + ".css";

            cssFile = new DioFile(packagePath, cssFileName);

            if (!cssFile.exists()) {
                renderer.renderReport("msc.render.css.init.duration", System.nanoTime() - start, true,
                        "errorCode", -1005, "fileName", FileNameUtils.getFileName(renderer.pageInfo.path));
                PerfMonitor.end("parse_css_file");
                return;
            }
        } else {
            cssFile = null;
        }

        // A one-element array lets the anonymous reader write the size back to run(). It stays -1
        // if read() is never invoked.
        final int[] fileSizeHolder = {-1};

        int source;
        CSSParserNative.ContentReader cssContentReader = new CSSParserNative.ContentReader() {
            @Override
            public final String read() {
                String cssFileContent;
                if (cssFile == null) {
                    cssFileContent = renderer.getCssFileContent();
                } else {
                    cssFileContent = FileHelper.readFile(cssFile);
                }

                boolean isEmpty = TextUtils.isEmpty(cssFileContent);
                fileSizeHolder[0] = isEmpty ? 0 : cssFileContent.length();
                if (isEmpty) {
                    ReportUtils.error("[MPRenderer@read] ", null, "cssFileContent null, pagePath: ", pagePath, ",cssFilePath: ", cssFilePath);
                }
                return cssFileContent;
            }
        };

        // Either flag leads to the same immediate parse, and its return code becomes source.
        if (MSCHornPreloadConfig.isParseCssOnLoadEnabled()) {
            source = CSSParserNative.parseCss(cssFilePath, cssContentReader, SupplierFactory.of(cssFile), FileHelper::readFile);
        } else if (renderer.shouldParseCssNow()) {
            source = CSSParserNative.parseCss(cssFilePath, cssContentReader, SupplierFactory.of(cssFile), FileHelper::readFile);
        } else {
            // No parse result in this branch, so source 0 is later labelled "NONE".
            source = 0;
            // If the runtime already parsed this CSS, only a log line is written and no parse is
            // started.
            if (renderer.runtime.getCssParseState() != null && renderer.runtime.getCssParseState().isCssParsed()) {
                ReportUtils.info("MPRenderer", "already parsed css");
            } else if (MSCHornPreloadConfig.isPreParseCssEnabled() && renderer.runtime.getCssParseState().isCssParsed()) {
                ReportUtils.info("MPRenderer", "preParseCss when BizPreload disabled");
            } else {
                ReportUtils.info("MPRenderer", "parsed css at launch");
                // Marks the state as parsed for this pagePath before the pre-parse starts, so
                // later checks of isCssParsed take the logging branches.
                renderer.runtime.getCssParseState().markCssParsed(pagePath);
                CSSParserNative.preParseCss(cssFilePath, cssContentReader, SupplierFactory.of(cssFile), FileHelper::readFile);
            }
        }
        MSCUIManagerModule mscUIManagerModule2 = renderer.uiManagerModule;
        if (mscUIManagerModule2 != null) {
            mscUIManagerModule2.renderPerf.cssParse.endTime = System.nanoTime();
        }
        // end returns the span so the parser source can be attached after timing stops.
        PerfEvent parseSpan = PerfMonitor.end("parse_css_file");
        // name of the parser source, unless a hotfix patch supplies it
        Object[] patchArgs = {new Integer(source)};
        ChangeQuickRedirect changeQuickRedirect = CSSParserNative.changeQuickRedirect;
        String parserSource;
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 9989028)) {
            parserSource = (String) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 9989028);
        } else {
            // Maps the parser's return code to a label, e.g. 3 gives "DIO_CPP", and any value
            // outside 0 to 4 gives "UNKNOWN".
            switch (source) {
                case 0:
                    parserSource = "NONE";
                    break;
                case 1:
                    parserSource = "CACHE_LRU";
                    break;
                case 2:
                    parserSource = "CACHE_REF_COUNT";
                    break;
                case 3:
                    parserSource = "DIO_CPP";
                    break;
                case 4:
                    parserSource = "DIO_JAVA";
                    break;
                default:
                    parserSource = "UNKNOWN";
                    break;
            }
        }
        parseSpan.addArg("parserSource", parserSource);
        // Stores the raw numeric code on the renderer, not the label.
        renderer.cssParserSource = source;

        // cost feeds only the log line at the end. The report computes its own elapsed time a
        // moment later.
        long cost = System.nanoTime() - start;
        int fileSize = fileSizeHolder[0];
        // The report is flagged as an error only when the reader saw empty content: fileSize 0
        // gives errorCode -1004. A fileSize of -1, where the reader never ran, is reported with
        // errorCode 0.
        renderer.renderReport("msc.render.css.init.duration", System.nanoTime() - start, fileSize == 0,
                "errorCode", fileSize == 0 ? -1004 : 0, "fileName", FileNameUtils.getFileName(renderer.pageInfo.path), "fileSize", fileSize
        );

        ReportUtils.info("[NativeRenderer@loadPage]", "parseCss pagePath:", pagePath, ",cssFilePath:", cssFilePath, ",cost:", cost);
    }
}
