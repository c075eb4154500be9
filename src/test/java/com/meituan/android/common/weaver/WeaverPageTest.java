package com.meituan.android.common.weaver;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.meituan.android.common.weaver.impl.ActivityPageTracker;
import com.meituan.android.common.weaver.impl.BaseFfpConfig;
import com.meituan.android.common.weaver.impl.s;
import com.meituan.android.common.weaver.interfaces.ffp.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeaverPageTest {
    public static class HomeActivity extends Activity {
    }

    public static class DetailActivity extends Activity {
    }

    /** J13: after init each created activity is a page; the page before the current one is its referrer. */
    @Test
    public void createdActivitiesBecomeReferrers() {
        Application app = RuntimeEnvironment.getApplication();
        s.a(app, new com.meituan.android.common.weaver.shell.msc.a(), new BaseFfpConfig() {
        });
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Robolectric.buildActivity(DetailActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        Map<String, Object> referrer = ActivityPageTracker.getInstance().getReferrerInfo(ViewUtils.currentTime());
        assertEquals(HomeActivity.class.getName(), referrer.get("ref_page"));
    }
}
