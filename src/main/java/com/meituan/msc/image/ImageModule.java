package com.meituan.msc.image;

import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.manager.ModuleName;

/**
 * Module of the image views of a page's native render, registered for each page's render context.
 */
@ModuleName(name = "Image")
public final class ImageModule extends MSCModule {
}
