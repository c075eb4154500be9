/*
 * Tests how the update manager settles an app's meta info against a minimum build id. Each test
 * goes through check, which sends a launch-source update request and returns whatever the callback
 * stored. On success that is the meta info wrapper and on failure the AppLoadException, so the
 * caller's cast picks the outcome it expects.
 */
package com.meituan.msc.modules.update.metainfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.update.bean.CheckUpdateParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MetaInfoCheckTest {

    private static Object check(String appId, String minBuildId) {
        CheckUpdateParams params = new CheckUpdateParams(appId, "launch", CheckUpdateParams.SOURCE_LAUNCH, "");
        params.minBuildId = minBuildId;
        // The callback writes into this one-slot array, and the helper reads it straight after
        // checkUpdate returns, so a callback that has not run by then yields null.
        final Object[] outcome = new Object[1];
        AppCheckUpdateManager.getInstance().checkUpdate(params, new LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                outcome[0] = result;
            }

            @Override
            public void onFailure(String message, AppLoadException exception) {
                outcome[0] = exception;
            }
        });
        return outcome[0];
    }

    @Test
    public void cachedMetaInfoIsUsedWhenItMeetsTheMinimumBuild() {
        AppMetaInfoWrapper meta = (AppMetaInfoWrapper) check("YOUR_MSC_APP_ID", "1");
        assertTrue(meta.isFromCache);
        assertFalse(meta.isFetchedByMinVersionLimit);
        assertEquals("1.0.0", meta.getVersion());
    }

    @Test
    public void cacheBelowMinimumBuildIsFetchedAgain() {
        // The cached entry does not meet a minimum of 2, so the meta info is fetched again and
        // marked as fetched because of that limit.
        AppMetaInfoWrapper meta = (AppMetaInfoWrapper) check("YOUR_MSC_APP_ID", "2");
        assertFalse(meta.isFromCache);
        assertTrue(meta.isFetchedByMinVersionLimit);
    }

    @Test
    public void unknownAppFailsWithTheServiceErrorCode() {
        AppLoadException error = (AppLoadException) check("no_such_app", null);
        assertEquals(com.meituan.android.mercury.msc.adaptor.core.b.ERROR_NOT_FOUND, error.getErrorCode());
    }
}
