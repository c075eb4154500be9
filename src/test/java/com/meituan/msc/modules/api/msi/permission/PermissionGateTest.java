/*
 * Checks the gate that a runtime's PermissionModule puts in front of permission requests.
 * checkPermission returns true when it refuses and writes the reason; false lets the request go on
 * and leaves the reason empty. A system permission passes three times and is refused on the fourth
 * ask. With app meta info loaded, only the first ask passes within 48 hours. A granted permission
 * passes four asks in a row, and a scope name or an empty list is not refused.
 */
package com.meituan.msc.modules.api.msi.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.sankuai.kga.msc.MSCEnvInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.meituan.msc.modules.api.msi.permission")
public class PermissionGateTest {
    /**
     * A system permission name; the scope test uses a non-system name instead.
     */
    private static final String[] CAMERA = {"android.permission.CAMERA"};

    /**
     * Registers the module on the runtime before taking its checker.
     */
    private static PermissionHandler gateOf(MSCRuntime runtime) {
        PermissionModule module = new PermissionModule(runtime);
        runtime.registerModule(module);
        return module.getChecker();
    }

    @Test
    public void systemPermissionDeniedAfterThreeRequests() {
        PermissionHandler gate = gateOf(new MSCRuntime("gate_app_1"));
        // Asks one to three pass: false, with no reason written.
        for (int i = 0; i < 3; i++) {
            StringBuilder reason = new StringBuilder();
            assertFalse(gate.checkPermission(CAMERA, null, reason));
            assertEquals("", reason.toString());
        }
        StringBuilder reason = new StringBuilder();
        // The fourth ask is refused, with the count named in the reason.
        assertTrue(gate.checkPermission(CAMERA, null, reason));
        assertEquals("auth denied system permission has been denied more than 3 times", reason.toString());
    }

    @Test
    public void loadedAppMayAskOnlyOncePer48Hours() {
        MSCRuntime runtime = new MSCRuntime("gate_app_2");
        // An empty MSCMetaInfo is enough to turn on the 48-hour rule.
        runtime.metaInfoModule.setMetaInfo(new MSCMetaInfo());
        PermissionHandler gate = gateOf(runtime);
        // The first ask passes and the second is refused at once.
        assertFalse(gate.checkPermission(CAMERA, null, new StringBuilder()));
        StringBuilder reason = new StringBuilder();
        assertTrue(gate.checkPermission(CAMERA, null, reason));
        assertEquals("auth denied checkPermissionPer48h", reason.toString());
    }

    @Test
    public void grantedSystemPermissionIsNotRefused() {
        Application app = RuntimeEnvironment.getApplication();
        MSCEnvHelper.init(new MSCEnvInfo(app));
        // Grants camera on the shadow app; finally denies it again, so the grant does not outlast
        // the test.
        shadowOf(app).grantPermissions(CAMERA);
        try {
            MSCRuntime runtime = new MSCRuntime("gate_app_4");
            runtime.metaInfoModule.setMetaInfo(new MSCMetaInfo());
            PermissionHandler gate = gateOf(runtime);
            // Four asks, one more than the limit of three, and none is refused.
            for (int i = 0; i < 4; i++) {
                StringBuilder reason = new StringBuilder();
                assertFalse(gate.checkPermission(CAMERA, null, reason));
                assertEquals("", reason.toString());
            }
        } finally {
            shadowOf(app).denyPermissions(CAMERA);
        }
    }

    @Test
    public void nonSystemPermissionsAreNotCounted() {
        PermissionHandler gate = gateOf(new MSCRuntime("gate_app_3"));
        for (int i = 0; i < 5; i++) {
            // Five asks of a scope permission, more than three, and still none is refused.
            assertFalse(gate.checkPermission(new String[]{"scope.userLocation"}, null, new StringBuilder()));
        }
        // An empty list passes too.
        assertFalse(gate.checkPermission(new String[0], null, new StringBuilder()));
    }
}
