package com.meituan.msc.modules.launchtasks;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.msc.common.aov_task.context.ExecuteContext;
import com.meituan.msc.common.aov_task.task.SyncTask;
import com.meituan.msc.common.framework.interfaces.AppRuntime;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.render.rn.RNRenderModule;

/**
 * Launch task that readies the RN render environment of a runtime before its first page: the CSS
 * parser and the native renderer are initialized and the runtime's render module is created.
 */
public class CreateRNRenderTask extends SyncTask<RNRenderModule> {
    public final AppRuntime appRuntime;

    public CreateRNRenderTask(AppRuntime appRuntime) {
        super("CreateRNRenderTask");
        this.appRuntime = appRuntime;
    }

    @Override
    public Object resolve(ExecuteContext context) {
        CSSParserNative.init(MSCEnvHelper.getContext(), MSCRenderConfig.enableCssParserLog(), MSCRenderConfig.enableCssParserCache(), MSCRenderConfig.enableCssParserTrace(), MSCRenderConfig.enableCssParserOpt());
        RendererNative.initIfNeed(MSCRenderConfig.isEnabled(), MSCRenderConfig.getRendererOptions());
        RNRenderModule module = appRuntime instanceof MSCRuntime ? ((MSCRuntime) appRuntime).getModule(RNRenderModule.class) : null;
        MSCLogger.info("CreateRNRenderTask", "render module", module);
        return module;
    }
}
