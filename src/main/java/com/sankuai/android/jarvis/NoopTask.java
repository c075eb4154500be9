/*
 * A JarvisConfig whose lifecycle callbacks all do nothing and whose only value is a fixed delay of
 * 10. It can stand wherever a JarvisConfig is needed but no behaviour is wanted.
 */
package com.sankuai.android.jarvis;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoopTask extends JarvisConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2481035718193119178L);
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final long getDelay() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 16598558)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 16598558)).longValue();
        }
        return 10L;
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onFinish() {
    }
}
