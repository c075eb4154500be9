package com.sankuai.kga;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SanityTest {
  @Test public void runs() { assertEquals("Kangaroo", RuntimeEnvironment.getApplication().getString(R.string.app_name)); }
}
