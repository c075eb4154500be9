/*
 * Checks which view intents the route handler claims. A URI with the msc path and an appId is
 * taken. A different path, or msc with no appId, is not. A path put into the route registry is
 * also handled when the URI carries an appId.
 */
package com.meituan.msc.modules.router;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteInterceptionTest {

    @Test
    public void mscLinksAreHandledOthersAreNot() {
        MeituanRouteHandler handler = new MeituanRouteHandler();
        Application app = RuntimeEnvironment.getApplication();
        // msc path plus appId: handled.
        assertTrue(handler.interceptIntent(app, new Intent(Intent.ACTION_VIEW,
                Uri.parse("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID")), false));
        // A path that is neither msc nor registered: not handled, even with a query.
        assertFalse(handler.interceptIntent(app, new Intent(Intent.ACTION_VIEW,
                Uri.parse("kangarooa://app.example/web?url=x")), false));
        // msc path without appId: not handled.
        assertFalse(handler.interceptIntent(app, new Intent(Intent.ACTION_VIEW,
                Uri.parse("kangarooa://app.example/msc")), false));
        // a registered route needs an app id too
        RouteRegistry.routeInfoMap.put("/shop", new RouteRegistry.RouteCacheHolder());
        assertTrue(IntentRouteHandler.handleUri(Uri.parse("kangarooa://app.example/shop?appId=a1")));
    }
}
