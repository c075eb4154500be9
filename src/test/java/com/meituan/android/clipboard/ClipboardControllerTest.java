/*
 * Checks ClipboardController across its init order. While the static context is null, copyText
 * reports ERROR_NOT_INITIALIZED through the listener. After init it reports success and puts the
 * text on both the system clipboard and the controller's private clipboard. The test then feeds
 * ClipboardHornCallback an enabled payload, which fills the static config, and a disabled one,
 * which sets it to null.
 */
package com.meituan.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipboardControllerTest {
    /** Copy before init fails; after init the text lands on the system clipboard. */
    @Test
    public void copiesTextAfterInit() {
        // Outcomes are appended in call order, so index 0 holds the pre-init copy and index 1 the
        // post-init copy.
        final List<String> results = new ArrayList<>();
        ClipboardCopyListener listener = new ClipboardCopyListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFail(int code, Exception exception) {
                results.add("fail:" + code);
            }
        };
        // A null static context is the state before init, so the copy below must fail.
        ClipboardController.appContext = null;
        ClipboardController.copyText("token", "content_copied_to_clipboard", "early", "msi_clipboardModule", listener);
        assertEquals("fail:" + ClipboardController.ERROR_NOT_INITIALIZED, results.get(0));

        Application app = RuntimeEnvironment.getApplication();
        ClipboardController.init(app);
        assertNotNull(ClipboardController.privateClipboard);
        ClipboardController.copyText("token", "content_copied_to_clipboard", "hello", "msi_clipboardModule", listener);
        assertEquals("ok", results.get(1));
        ClipboardManager system = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is read back from the first item of the system clipboard's primary clip.
        assertEquals("hello", system.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ClipboardController.privateClipboard.hasPrimaryClip());

        // Horn config: a disabled switch clears it, a payload is parsed
        new ClipboardHornCallback().onChanged(true, "{\"limit\":5}");
        // The JSON payload is parsed into the static config, and the limit value of 5 can be read
        // back from it.
        assertEquals(5, ClipboardController.config.optInt("limit"));
        assertTrue(ClipboardController.initialized);
        new ClipboardHornCallback().onChanged(false, "{\"limit\":5}");
        // With the switch disabled, the config is dropped even though the payload is the same.
        assertNull(ClipboardController.config);
    }
}
