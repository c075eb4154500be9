package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.manager.ModuleName;

/**
 * The runtime's service engine module.
 */
@ModuleName(name = "EngineModule")
public class EngineModule extends BaseJSEngineServiceModule {
}
