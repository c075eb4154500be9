package com.meituan.msc.modules.page.router;

import com.meituan.msc.common.aov_task.context.ExecuteContext;
import com.meituan.msc.common.aov_task.task.SyncTask;
import com.meituan.msc.modules.page.render.AppRouteParam;

/**
 * Gives the app route params of a page opened by navigation (not by the launch).
 */
public class RouteParamTask extends SyncTask<AppRouteParam> {
    private final AppRouteParam param;

    public RouteParamTask(AppRouteParam param) {
        super("RouteParamTask");
        this.param = param;
    }

    @Override
    public Object resolve(ExecuteContext context) {
        return param;
    }
}
