package com.meituan.msc.modules.viewmanager;

import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.manager.ModuleName;

/**
 * Module of the registry of a page's native view types, registered for each page's render context.
 */
@ModuleName(name = "ViewRegistry")
public final class ViewRegistryModule extends MSCModule {
}
