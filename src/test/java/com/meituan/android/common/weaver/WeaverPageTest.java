/*
 * Robolectric tests of weaver page tracking after WeaverInitializer.init. Activity creation,
 * recorded activity starts, FFP facade calls and MSI API calls each become events on the Weaver
 * bus or fields in a report. Most tests read results back from the shared
 * Weaver.getInstance().getEvents() list, often taking its last element, so the order of calls
 * within a test matters. One test runs in its own sandbox because its launch report is sent only
 * once per process.
 */
package com.meituan.android.common.weaver;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.meituan.android.common.weaver.impl.ActivityPageTracker;
import com.meituan.android.common.weaver.impl.BaseFfpConfig;
import com.meituan.android.common.weaver.impl.FfpInterfaceImpl;
import com.meituan.android.common.weaver.impl.PageStep;
import com.meituan.android.common.weaver.impl.ffp.FfpEvent;
import com.meituan.android.common.weaver.impl.WeaverInitializer;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;
import com.meituan.android.common.weaver.interfaces.ffp.FfpHandler;
import com.meituan.android.common.weaver.interfaces.ffp.ViewUtils;
import com.meituan.android.common.weaver.impl.msi.MSIBridge;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.StringRequestData;
import com.sankuai.meituan.arbiter.hook.StartActivityRecord;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeaverPageTest {
    /**
     * Two empty activities that give the tracker two distinct page class names.
     */
    public static class HomeActivity extends Activity {
    }

    public static class DetailActivity extends Activity {
    }

    /** After init each created activity is a page; the page before the current one is its referrer. */
    @Test
    public void createdActivitiesBecomeReferrers() {
        Application app = RuntimeEnvironment.getApplication();
        // The anonymous subclass keeps every BaseFfpConfig default.
        WeaverInitializer.init(app, new com.meituan.android.common.weaver.shell.msc.MscShell(), new BaseFfpConfig() {
        });
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs whatever the main looper has queued over 20 ms of emulated time before the next
        // activity is built, so the two pages are recorded in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Robolectric.buildActivity(DetailActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        // Referrer info is asked for at the current time. With DetailActivity on top, the page
        // before it, HomeActivity, is expected as ref_page.
        Map<String, Object> referrer = ActivityPageTracker.getInstance().getReferrerInfo(ViewUtils.currentTime());
        assertEquals(HomeActivity.class.getName(), referrer.get("ref_page"));
    }

    /**
     * Shared setup for the tests below: initializes weaver on the Robolectric application with the
     * same shell and default config.
     */
    private static void init() {
        WeaverInitializer.init(RuntimeEnvironment.getApplication(), new com.meituan.android.common.weaver.shell.msc.MscShell(), new BaseFfpConfig() {
        });
    }

    /** A recorded activity start reaches the bus as a ROUTER step with its paired times and the route cost. */
    @Test
    public void activityStartBecomesRouterStep() {
        init();
        Map<String, Object> tags = new HashMap<>();
        // Both this tag and route_b are 1000, so the expected step time of 1000 holds whichever of
        // the two the step takes.
        tags.put("InstrumentationProxy.execStartActivity_e", 1000L);
        Map<String, Long> steps = new HashMap<>();
        steps.put("route_b", 1000L);
        // route_b and route_e form a begin/end pair and are kept. lonely_b has no _e partner and
        // is expected to be dropped from subStepTimes.
        steps.put("route_e", 1030L);
        steps.put("lonely_b", 1010L);
        // 45 is the route cost, expected back as ffp_native_router_cost on a separate FfpEvent.
        StartActivityRecord.notifyRecord(new StartActivityRecord(tags, steps, 45));

        PageStep step = null;
        FfpEvent tagsEvent = null;
        // Scans the whole bus. The router step is found by its type ps:router, and the cost by the
        // FfpEvent whose tags carry the cost key; later matches overwrite earlier ones.
        for (WeaverEvent event : Weaver.getInstance().getEvents()) {
            if ("ps:router".equals(event.getType())) {
                step = (PageStep) event;
            } else if (event instanceof FfpEvent && ((FfpEvent) event).tags.containsKey("ffp_native_router_cost")) {
                tagsEvent = (FfpEvent) event;
            }
        }
        assertNotNull(step);
        assertEquals(1000L, step.getTime());
        // The end time is kept as given (1030), not turned into an offset.
        assertEquals(1030L, step.subStepTimes.get("route_e"));
        assertFalse(step.subStepTimes.containsKey("lonely_b"));
        assertNotNull(tagsEvent);
        assertEquals(45L, tagsEvent.tags.get("ffp_native_router_cost"));
    }

    /** The FFP facade posts custom tags on the bus and tells handlers that a measurement starts. */
    @Test
    public void ffpFacadeTagsAndStart() {
        init();
        // One-element array so the anonymous handler can write the start time back.
        final long[] started = {0};
        FfpInterfaceImpl ffp = new FfpInterfaceImpl();
        ffp.addHandler(new FfpHandler() {
            @Override
            public void onFfpStart(long startTime) {
                started[0] = startTime;
            }
        });
        // Tags abTest=B for page pages/home. The test checks only the last bus event after
        // ffpStart, so this tag event is expected to still be last.
        ffp.addCustomTag("pages/home", null, "abTest", "B");
        ffp.ffpStart(777L);

        WeaverEvent last = Weaver.getInstance().getEvents().get(Weaver.getInstance().getEvents().size() - 1);
        assertEquals("B", ((FfpEvent) last).tags.get("abTest"));
        assertEquals("pages/home", ((FfpEvent) last).pageName);
        // Handlers receive the start time as given: 777 arrives in started[0].
        assertEquals(777L, started[0]);

        // the MSI bridge "fspRecord" hands the page's tags to the same facade
        final boolean[] ok = new boolean[1];
        // Registers MSIBridge on a new ApiPortal and invokes it with a JSON request: name selects
        // fspRecord, and args.tags become the page's custom tags.
        new ApiPortal().registerApi(new MSIBridge()).invoke(new StringRequestData.Builder()
                .setData("{\"name\":\"fspRecord\",\"scope\":\"default\",\"args\":{\"tags\":{\"biz\":\"mall\"}}}").build(),
                new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ok[0] = true;
                    }

                    @Override
                    public void onFail(Object data) {
                    }
                });
        // Rereads the last event: the bridge's tags are expected on the bus as a new FfpEvent
        // carrying biz=mall.
        last = Weaver.getInstance().getEvents().get(Weaver.getInstance().getEvents().size() - 1);
        assertEquals(true, ok[0]);
        assertEquals("mall", ((FfpEvent) last).tags.get("biz"));
    }

    /**
     * Details a mini-program page adds (MSI ffpAddCustomDetails, found in the registry) reach
     * the launch report with the top page, through the providers the metrics init loads; another
     * page's details do not. Its own sandbox: the launch is reported once a process.
     */
    @Test
    @Config(instrumentedPackages = "com.meituan.android.common.weaver.WeaverPageTest")
    public void customDetailsReachTheLaunchReport() {
        init();
        com.meituan.metrics.Metrics.getInstance().init(RuntimeEnvironment.getApplication(), new com.meituan.metrics.config.MetricsConfig());
        // HomeActivity becomes the top page whose details the launch report takes.
        Robolectric.buildActivity(HomeActivity.class).setup();
        final List<Boolean> answers = new ArrayList<>();
        ApiPortal portal = new ApiPortal();
        // Three requests. Details without a pageName apply to the top page. Details for
        // pages/other are accepted but belong to another page. An empty args object has no details
        // and is expected to fail.
        for (String args : new String[]{"{\"details\":{\"abTest\":\"B\"}}",
                "{\"details\":{\"other\":1},\"pageName\":\"pages/other\"}", "{}"}) {
            portal.invoke(new StringRequestData.Builder()
                    .setData("{\"name\":\"ffpAddCustomDetails\",\"scope\":\"default\",\"args\":" + args + "}").build(),
                    new ApiCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            answers.add(true);
                        }

                        @Override
                        public void onFail(Object data) {
                            answers.add(false);
                        }
                    });
        }
        // Answers are added in call order, so the list matches the three requests one for one.
        assertEquals(java.util.Arrays.asList(true, true, false), answers);

        // the home page is shown a while later (the launch's span is measured on the emulated clock):
        // the app reports its launch (MainMscActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Recording home_finish on the launch meter and reporting it emits the app_launch log
        // whose optional fields are checked below.
        com.meituan.metrics.speedmeter.SpeedMeter.getLaunchMeter().recordStep("home_finish").report();
        Map<String, Object> fields = null;
        // Keeps the optional fields of the last app_launch entry. The list is copied before the
        // loop so the iteration does not run over the live list.
        for (com.meituan.android.common.kitefly.Log log : new ArrayList<>(com.meituan.android.common.babel.a.records)) {
            fields = "app_launch".equals(log.tag) ? log.optional : fields;
        }
        // abTest from the top page's details is present, other from pages/other is not, and
        // ffp_page names the top activity.
        assertEquals("B", fields.get("abTest"));
        assertFalse(fields.containsKey("other"));
        assertEquals(HomeActivity.class.getName(), fields.get("ffp_page"));
    }

    /** Steps are written once, as offsets from the start, and only inside the start..end window. */
    @Test
    public void pageStepFillsOffsetsInsideWindow() throws Exception {
        Map<String, Object> sub = new HashMap<>();
        // sub mixes a time (1300) with a non-numeric value that is expected to be skipped.
        sub.put("inflate", 1300L);
        sub.put("note", "text");
        // A ROUTER step at 1250, inside the 1000..2000 window set by the FFP start and end steps.
        PageStep step = PageStep.createWithSubSteps(PageStepLayer.ROUTER, null, null, 1250L, sub);
        PageStep start = PageStep.create(PageStepLayer.FFP, "start", 1000L);
        PageStep end = PageStep.create(PageStepLayer.FFP, "end", 2000L);
        // fillSteps writes into the ffp_router_step object already present in the result.
        JSONObject result = new JSONObject().put("ffp_router_step", new JSONObject());

        step.fillSteps(start, end, result, new HashMap<String, Object>());
        JSONObject router = result.getJSONObject("ffp_router_step");
        // inflate is written as an offset from the start: 1300 - 1000 = 300.
        assertEquals(300L, router.getLong("inflate"));
        assertFalse(router.has("note"));

        // The same sub-steps on a step at 2500, after the end at 2000, are expected to write
        // nothing.
        PageStep late = PageStep.createWithSubSteps(PageStepLayer.ROUTER, null, null, 2500L, sub);
        JSONObject other = new JSONObject().put("ffp_router_step", new JSONObject());
        late.fillSteps(start, end, other, new HashMap<String, Object>());
        assertEquals(0, other.getJSONObject("ffp_router_step").length());
    }
}
