package com.meituan.msc.modules.mainthread;

import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.manager.ModuleName;

/**
 * Helper module of the main-thread render environment, registered for each page's render context.
 */
@ModuleName(name = "MainThreadHelper")
public final class MainThreadHelperModule extends MSCModule {
}
