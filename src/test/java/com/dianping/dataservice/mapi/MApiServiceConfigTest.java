package com.dianping.dataservice.mapi;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.apache.http.NameValuePair;
import com.dianping.dataservice.mapi.utils.DpidYodaPlugin;
import com.dianping.dataservice.mapi.utils.MapiSdkConfig;
import com.meituan.android.yoda.plugins.YodaPluginManager;
import com.sankuai.kga.init.main.ui.AppDelegateInitTask;
import com.sankuai.kga.init.main.ui.NetworkConfigImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** MAPI SDK configuration: the app's "AppDelegateTask" makes its network config the MAPI provider and sets the SDK up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MApiServiceConfigTest {

    @Test
    public void appDelegateTaskConfiguresTheMapiSdk() {
        new AppDelegateInitTask().execute(RuntimeEnvironment.getApplication());

        MApiServiceProvider provider = MApiServiceConfig.getProvider();
        assertTrue(provider instanceof NetworkConfigImpl);
        boolean utmHeader = false;
        for (NameValuePair header : provider.defaultHeaders()) {
            utmHeader |= "utm-medium".equals(header.getName()) && "android".equals(header.getValue());
        }
        assertTrue(utmHeader);
        assertTrue(MapiSdkConfig.getInstance().initialized);
        assertTrue(YodaPluginManager.getInstance().getYodaPlugin() instanceof DpidYodaPlugin);
        // Yoda asks the configured provider for the dpid; before the task this threw IllegalStateException.
        YodaPluginManager.getInstance().getYodaPlugin().getDpid();
    }
}
