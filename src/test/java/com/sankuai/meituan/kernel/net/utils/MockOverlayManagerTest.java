/*
 * Checks that the debug overlay manager, once initialised with the mock flag on, tags a resumed
 * activity's decor view with a Mock button, and that a click on it removes the button and turns
 * the flag off both in memory and in storage.
 */
package com.sankuai.meituan.kernel.net.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.kga.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The debug "Mock" button shows on resumed activities; a click turns the mock switches off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MockOverlayManagerTest {
    @Test
    public void mockButtonAppearsAndItsClickDisablesMock() {
        Application app = RuntimeEnvironment.getApplication();
        CIPStorageCenter storage = NetRiskChecker.getStorage(app);
        // Sets the flag in the storage NetRiskChecker hands out, so init sees it on.
        storage.setBoolean("enable_dianping_mock", true);
        // Cleared so this test does not start with a manager left by another test.
        MockOverlayManager.instance = null;
        MockOverlayManager.init(app);

        // setup drives the activity through create, start and resume before the decor tag is read.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        View decor = controller.get().getWindow().getDecorView();
        View button = (View) decor.getTag(R.id.dev_kit_tag_id);
        assertEquals("Mock", ((android.widget.TextView) button).getText().toString());

        // After the click the button must be detached, the tag cleared and the stored flag false;
        // reading with a default of true shows the value was written, not just missing.
        button.performClick();
        assertFalse(MockOverlayManager.enabled);
        assertNull(decor.getTag(R.id.dev_kit_tag_id));
        assertNull(button.getParent());
        assertFalse(storage.getBoolean("enable_dianping_mock", true));
    }
}
