package com.meituan.msc.modules.viewmanager;

import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.manager.ModuleName;

/**
 * Module of a page's native UI components, registered for each page's render context.
 */
@ModuleName(name = "UIComponent")
public final class UIComponentModule extends MSCModule {
}
