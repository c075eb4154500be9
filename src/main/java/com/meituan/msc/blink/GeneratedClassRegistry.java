/*
 * Forces generated renderer table classes to be loaded and statically initialized in one call.
 * registerGeneratedClasses names each class through a class literal and then passes its name to
 * Class.forName. The volatile registered flag can be read across threads, but
 * registerGeneratedClasses neither reads nor writes it.
 */
package com.meituan.msc.blink;

import com.meituan.android.msc.renderer.generated.BorderTable;
import com.meituan.android.msc.renderer.generated.ColorTable;
import com.meituan.android.msc.renderer.generated.ElementTable;
import com.meituan.android.msc.renderer.generated.FlagTable;
import com.meituan.android.msc.renderer.generated.FloatFields;
import com.meituan.android.msc.renderer.generated.GroupTable;
import com.meituan.android.msc.renderer.generated.IndexedTable;
import com.meituan.android.msc.renderer.generated.ItemHolderTable;
import com.meituan.android.msc.renderer.generated.LayoutTable;
import com.meituan.android.msc.renderer.generated.LogBundle;
import com.meituan.android.msc.renderer.generated.MatrixTable;
import com.meituan.android.msc.renderer.generated.MetricsTable;
import com.meituan.android.msc.renderer.generated.PropertyTable;
import com.meituan.android.msc.renderer.generated.NodeVectorTable;
import com.meituan.android.msc.renderer.generated.QuadTable;
import com.meituan.android.msc.renderer.generated.RectTable;
import com.meituan.android.msc.renderer.generated.RenderNodeTable;
import com.meituan.android.msc.renderer.generated.RootTable;
import com.meituan.android.msc.renderer.generated.ScalarTable;
import com.meituan.android.msc.renderer.generated.ShadowTable;
import com.meituan.android.msc.renderer.generated.SizeTable;
import com.meituan.android.msc.renderer.generated.TextTable;
import com.meituan.android.msc.renderer.generated.TransformTable;
import com.meituan.android.msc.renderer.generated.UnitTable;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GeneratedClassRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(5854467750944901616L);
    }

    public static volatile boolean registered = false;

    // Loads each generated class by name so that its static initializer runs.
    public static void registerGeneratedClasses() throws ClassNotFoundException {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The null receiver marks a static method; a supporting patch runs instead and the loading
        // below is skipped.
        if (PatchProxy.isSupport(args, null, redirect, 5310622)) {
            PatchProxy.accessDispatch(args, null, redirect, 5310622);
            return;
        }
        // A class literal loads a class without initializing it, which is why each name is passed
        // to Class.forName below.
        Class<?>[] builtInClasses = new Class<?>[]{
                ScalarTable.class,
                FlagTable.class,
                IndexedTable.class,
                RootTable.class,
                GroupTable.class,
                LayoutTable.class,
                MatrixTable.class,
                QuadTable.class,
                QuadTable.class,
                SizeTable.class,
                TextTable.class,
                RectTable.class,
                BorderTable.class,
                UnitTable.class,
                PropertyTable.class,
                ColorTable.class,
                ShadowTable.class,
                LogBundle.class,
                RenderNodeTable.class,
                FloatFields.class,
                NodeVectorTable.class,
                MetricsTable.class,
                ItemHolderTable.class,
                TransformTable.class,
                ElementTable.class
        };
        for (Class<?> clazz : builtInClasses) {
            // Single-argument Class.forName initializes the class through the caller's loader.
            // Naming an already-initialized class does nothing more, so the second QuadTable entry
            // adds no work. A ClassNotFoundException propagates and stops the remaining loads.
            Class.forName(clazz.getName());
        }
    }
}
