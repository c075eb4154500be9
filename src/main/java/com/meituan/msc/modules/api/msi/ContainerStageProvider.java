/*
 * Returns the stage string the MSI layer sees for this container. When there is a current page
 * with a renderer, it is the stage from the renderer's page config; otherwise it is "Preload" for
 * runtimes created by base or business preloading, and an empty string for any other runtime.
 */
package com.meituan.msc.modules.api.msi;

import com.meituan.msc.modules.engine.RuntimeSource;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msi.provider.IContainerStageProvider;

public final class ContainerStageProvider implements IContainerStageProvider {
    public final MsiApisManager owner;

    public ContainerStageProvider(MsiApisManager msiApisManager) {
        this.owner = msiApisManager;
    }

    @Override
    public final String getStage() {
        // Without a runtime there is no page or runtime source to inspect, so the stage is empty.
        if (owner.runtime == null) return "";

        Page page = owner.runtime.currentPage();
        BaseRenderer render = (page == null) ? null : page.getRenderer();
        if (page != null && render != null) {
            return render.pageConfig.stage;
        } else {
            return
                    owner.runtime.source == RuntimeSource.BASE_PRELOAD
                            || owner.runtime.source == RuntimeSource.BIZ_PRELOAD
                            ? "Preload" : "";
        }
    }
}
