/*
 * Tests how activity starts are rerouted. RouteResolver parses an online JSON list of rules into
 * the static onlineConfigs. A rule matches an intent either by the component's class name (src) or
 * by the intent's URI (srcUri), and RouteInstrumentation.processIntent rewrites the intent in
 * place to the rule's target. In params, each key is a target query name and each value is the
 * source key, read from the URI query or from the extras. A malformed config clears the list and
 * is reported through the ArbiterHook error listener; tearDown resets both static hooks.
 */
package com.sankuai.meituan.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.router.config.RouteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteInstrumentationTest {

    @After
    public void tearDown() {
        RouteResolver.setOnlineConfigs(null);
        ArbiterHook.setOnErrorListener(null);
    }

    @Test
    public void startOfRoutedActivityGetsTargetDataWithMappedParams() {
        Context context = RuntimeEnvironment.getApplication();
        // This rule sends starts of OldActivity to the target URI and copies the source's poiId
        // query value into the target as id.
        RouteResolver.parseOnlineConfig("[{\"activity\":{\"src\":\"com.example.OldActivity\","
                + "\"target\":\"kangarooa://www.kga.com/new?from=router\"},\"params\":{\"id\":\"poiId\"}}]");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kangarooa://old/page?poiId=42"));
        intent.setComponent(new ComponentName(context, "com.example.OldActivity"));

        RouteInstrumentation instrumentation = new RouteInstrumentation();
        // getConfig finds the rule that parseOnlineConfig stored, and isFromOnline marks it as
        // coming from that list.
        RouteConfig config = instrumentation.getConfig(context, intent);
        assertNotNull(config);
        assertTrue(config.isFromOnline);
        // processIntent returns null here, and its changes are read afterwards from the same
        // intent object.
        assertNull(instrumentation.processIntent(context, intent, config));

        // The target's scheme, host, path and its own query all survive, and the mapped value is
        // added, giving from=router and id=42.
        Uri data = intent.getData();
        assertEquals("kangarooa", data.getScheme());
        assertEquals("www.kga.com", data.getHost());
        assertEquals("/new", data.getPath());
        assertEquals("router", data.getQueryParameter("from"));
        assertEquals("42", data.getQueryParameter("id"));
        assertTrue(intent.getBooleanExtra(RouteInstrumentation.INTENT_PROCESSED_KEY, false));
    }

    @Test
    public void httpTargetFromSrcUriStaysInOwnPackage() {
        Context context = RuntimeEnvironment.getApplication();
        // This rule matches by the intent's URI and maps the extra keyword to the target's q
        // parameter.
        RouteResolver.parseOnlineConfig("[{\"activity\":{\"srcUri\":\"kangarooa://old/page\","
                + "\"target\":\"https://h5.example/page\"},\"params\":{\"q\":\"keyword\"}}]");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kangarooa://old/page"));
        Bundle extras = new Bundle();
        extras.putString("keyword", "tea");
        // The source URI has no query, so the mapped value can only come from this extras bundle.
        intent.putExtras(extras);

        // Matching is called directly on the static list; the null third argument is passed as it
        // stands.
        RouteConfig config = RouteResolver.matchRouteConfig(context, RouteResolver.onlineConfigs, null, intent);
        assertNotNull(config);
        new RouteInstrumentation().processIntent(context, intent, config);
        assertEquals("https://h5.example/page?q=tea", intent.getData().toString());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // An http target keeps ACTION_VIEW but has this app's own package set, so the intent can
        // only resolve to components of this app.
        assertEquals(context.getPackageName(), intent.getPackage());

        // Another URI does not match the srcUri rule.
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("kangarooa://other/page"));
        assertNull(RouteResolver.matchRouteConfig(context, RouteResolver.onlineConfigs, null, other));
    }

    @Test
    public void badConfigIsReportedAndClearsTheList() {
        // A rule with no params block still parses into one entry.
        RouteResolver.parseOnlineConfig("[{\"activity\":{\"src\":\"a\",\"target\":\"b://c\"}}]");
        assertEquals(1, RouteResolver.onlineConfigs.size());
        final List<Throwable> errors = new ArrayList<>();
        ArbiterHook.setOnErrorListener(new ArbiterHook.OnErrorListener() {
            @Override
            public void onError(Context context, String name, Throwable error, Bundle props) {
                errors.add(error);
            }
        });
        // Text that is not a JSON array fails to parse. The earlier good list is set to null
        // rather than kept, and the error reaches the listener once.
        RouteResolver.parseOnlineConfig("{not a list");
        assertNull(RouteResolver.onlineConfigs);
        assertEquals(1, errors.size());
    }
}
