/*
 * Opens ShareActivity with a share intent that carries a ShareBaseBean and a listener key, then
 * drives its channel list. Listeners go into the static ShareActivity.listenerRegistry under the
 * key the intent's listenercode names, and each test records their callbacks as strings in arrival
 * order. Custom channels take their config from the static ShareEnvUtils.ptCustomConfigs, matched
 * to the bean by config id, channel key and channel value, and the tests set that list back to
 * empty afterwards. One test calls the screenshot and poster shares with only the application as
 * context and expects both to report failure.
 */
package com.sankuai.android.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sankuai.android.share.bean.CustomConfig;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ShareEnvUtils;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareChannelListener;
import com.sankuai.android.share.keymodule.shareChannel.poster.PosterShareChannel;
import com.sankuai.android.share.keymodule.shareChannel.service.ScreenshotShareService;
import com.sankuai.android.share.util.ShareIntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share panel as the MSI share adapter opens it: the bean's channel mask gives the panel's
 * channels; a channel click reaches the registered listener and runs that channel's share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharePanelTest {

    @Test
    public void copyChannelCopiesLinkAndReportsComplete() {
        // Callbacks are kept in order, so the click event must come before the share status.
        final List<String> events = new ArrayList<>();
        // The key k1 is the same one put into the intent's listenercode extra.
        ShareActivity.listenerRegistry.register("k1", new ShareChannelListener() {
            @Override
            public void onChannelClick(int channel) {
                events.add("click " + channel);
            }

            @Override
            public void onShareStatusChanged(IShareBase.ShareType type, OnShareListener.ShareStatus status) {
                events.add(type + " " + status);
            }
        });
        ShareBaseBean bean = new ShareBaseBean("Title", "Content", "https://app.example/p/1");
        // Two bits are set, so the panel must list exactly those two channels, 1024 first and 2048
        // second.
        bean.setChannels(2048 | 1024);
        Intent intent = ShareIntentUtils.createShareIntent(Uri.parse("demoapp://www.app.example/shareActivity"))
                .putExtra("extra_share_data", bean).putExtra("listenercode", "k1");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Idling lets the activity finish building appList from the bean.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.appList.size());
        assertEquals(1024, activity.appList.get(0).id);
        assertEquals(2048, activity.appList.get(1).id);

        // Clicking the second entry, channel 2048, must send the click and then COPY COMPLETE.
        activity.onItemClick(activity.appList.get(1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("click 2048", events.get(0));
        assertEquals("COPY COMPLETE", events.get(1));
        // The clipboard's first item must contain the bean's link.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("https://app.example/p/1"));
        // The panel closes once the copy is done.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenshotAndPosterSaveWithoutAnActivityTellTheListener() {
        final List<String> events = new ArrayList<>();
        OnShareListener listener = new OnShareListener() {
            @Override
            public void onShareStatusChanged(IShareBase.ShareType type, OnShareListener.ShareStatus status) {
                events.add(type + " " + status);
            }
        };
        ShareBaseBean bean = new ShareBaseBean("Title", "Content", "https://app.example/p/1");
        // Both calls get the application rather than an activity, so each reports FAILED, in call
        // order.
        new ScreenshotShareService().share(RuntimeEnvironment.getApplication(), IShareBase.ShareType.SCREENSHOT_DOWNLOAD, bean, listener);
        new PosterShareChannel().share(RuntimeEnvironment.getApplication(), IShareBase.ShareType.POSTER, bean, listener);
        assertEquals("[SCREENSHOT_DOWNLOAD FAILED, POSTER FAILED]", events.toString());
    }

    @Test
    public void customChannelOpensTheMatchedConfigPage() {
        // The config matches the bean in three ways: id vote1 equals the CustomConfig id, cid
        // equals the channel key, and channel is 0x40000 written in decimal (262144).
        PTCustomConfig config = new PTCustomConfig();
        config.id = "vote1";
        config.cid = "page_key";
        config.channel = String.valueOf(0x40000);
        config.bubble = "Vote!";
        config.jumpUrl = "kangarooa://app.example/vote";
        config.cateId = "7";
        // A static list, set back to empty at the end of the test.
        ShareEnvUtils.ptCustomConfigs = Collections.singletonList(config);
        final List<String> events = new ArrayList<>();
        ShareActivity.listenerRegistry.register("k2", new ShareChannelListener() {
            @Override
            public void onChannelClick(int channel) {
            }

            @Override
            public void onShareStatusChanged(IShareBase.ShareType type, OnShareListener.ShareStatus status) {
                events.add(type + " " + status);
            }
        });
        ShareBaseBean bean = new ShareBaseBean("Title", "Content", "https://app.example/p/1");
        bean.setChannels(0x40000);
        bean.setChannelKey("page_key");
        bean.setCustomConfig(new CustomConfig("vote1", new HashMap<String, String>()));
        Intent intent = ShareIntentUtils.createShareIntent(Uri.parse("demoapp://www.app.example/shareActivity"))
                .putExtra("extra_share_data", bean).putExtra("listenercode", "k2");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel's bubble for the custom channel comes from the matched config's text.
        assertEquals("Vote!", activity.getBubbleText(0x40000));

        // The only listed channel is the custom one.
        activity.onItemClick(activity.appList.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[CUSTOM COMPLETE]", events.toString());
        // The started intent's URL is the jumpUrl with cateId 7 appended as the buId query
        // parameter.
        assertEquals("kangarooa://app.example/vote?buId=7", shadowOf(activity).getNextStartedActivity().getDataString());
        // Clears the shared config list for the next test.
        ShareEnvUtils.ptCustomConfigs = new ArrayList<>();
    }

    @Test
    public void customChannelWhosePageIsMissingReportsAFailure() {
        PTCustomConfig config = new PTCustomConfig();
        config.id = "vote2";
        config.cid = "page_key";
        config.channel = String.valueOf(0x40000);
        // No activity handles this URL, which drives the failure path.
        config.jumpUrl = "kangarooa://app.example/no-such-page";
        ShareEnvUtils.ptCustomConfigs = Collections.singletonList(config);
        final List<String> events = new ArrayList<>();
        ShareActivity.listenerRegistry.register("k3", new ShareChannelListener() {
            @Override
            public void onChannelClick(int channel) {
            }

            @Override
            public void onShareStatusChanged(IShareBase.ShareType type, OnShareListener.ShareStatus status) {
                events.add(type + " " + status);
            }
        });
        ShareBaseBean bean = new ShareBaseBean("Title", "Content", "https://app.example/p/1");
        bean.setChannels(0x40000);
        bean.setChannelKey("page_key");
        bean.setCustomConfig(new CustomConfig("vote2", new HashMap<String, String>()));
        Intent intent = ShareIntentUtils.createShareIntent(Uri.parse("demoapp://www.app.example/shareActivity"))
                .putExtra("extra_share_data", bean).putExtra("listenercode", "k3");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With checkActivities(true), Robolectric's startActivity throws for an intent that no
        // activity resolves, so the unresolvable page becomes a CUSTOM FAILED status.
        shadowOf(activity.getApplication()).checkActivities(true);
        try {
            activity.onItemClick(activity.appList.get(0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[CUSTOM FAILED]", events.toString());
        } finally {
            // Restores Robolectric's default and the empty config list even if an assertion fails.
            shadowOf(activity.getApplication()).checkActivities(false);
            ShareEnvUtils.ptCustomConfigs = new ArrayList<>();
        }
    }
}
