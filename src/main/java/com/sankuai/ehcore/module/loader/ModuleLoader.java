package com.sankuai.ehcore.module.loader;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/** Loads the EH module of a page into its view (delegate); the view is disabled while loading. */
public class ModuleLoader {
    public View delegate;

    public ModuleLoader(View delegate) {
        this.delegate = delegate;
    }

    /** Told by the loader's task; holds the loader it belongs to. */
    public static class LoaderCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final ModuleLoader loader;

        public LoaderCallback(ModuleLoader loader) {
            this.loader = loader;
        }
    }
}
