/*
 * Drives the importScripts bridge call against a package folder on disk and checks, through an
 * engine that only records, that named scripts are evaluated in the order given and that the
 * service's named callback is then called. importFrom builds a runtime, points its main package at
 * a fresh temporary folder holding a.js and sub/b.js, installs the recording engine and sends the
 * request; both tests then read what that engine recorded. A name that has no file makes the
 * callback carry an error message and leaves the list of evaluated scripts empty.
 */
package com.meituan.msc.modules.engine.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.service.IServiceEngine;
import com.meituan.msc.modules.service.RuntimeMessageInterface;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScriptImportTest {
    /**
     * A fresh folder for each test, removed afterwards, so each import sees only the two files
     * importFrom writes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Records what the service is given and is called with, and counts the import callbacks. */
    static final class RecordingEngine implements IServiceEngine {
        /**
         * Entries read "sourceUrl:trimmed script", so a.js holding "var a = 1;" is recorded as
         * "a.js:var a = 1;"; the name is kept as requested, leading slash included.
         */
        final List<String> scripts = new ArrayList<>();
        /**
         * Entries are module.method followed by the raw argument JSON, so a callback whose
         * argsJson is "[null]" reads "EngineModule.onImported[null]".
         */
        final List<String> callbacks = new ArrayList<>();
        /**
         * Released by the first callback; importFrom waits on it before either list is read.
         */
        final CountDownLatch done = new CountDownLatch(1);

        /**
         * Synchronized because the import may evaluate scripts off the test thread; it shares this
         * lock with the add in callFunction.
         */
        public synchronized void evaluateScript(String sourceUrl, String script) {
            scripts.add(sourceUrl + ":" + script.trim());
        }

        public String callFunction(String module, String method, String argsJson) {
            synchronized (this) {
                callbacks.add(module + "." + method + argsJson);
            }
            // Counted down only after the entry is added, so a test woken by the latch already
            // sees it in the list.
            done.countDown();
            return null;
        }

        public boolean isReleased() {
            return false;
        }

        public void release() {
        }
    }

    private RecordingEngine importFrom(String... files) throws Exception {
        File pkg = tmp.newFolder();
        write(new File(pkg, "a.js"), "var a = 1;");
        write(new File(pkg, "sub/b.js"), "var b = a + 1;");
        MSCMetaInfo meta = new MSCMetaInfo();
        meta.appId = "import_app";
        meta.version = "1.0.0";
        MSCRuntime runtime = new MSCRuntime("import_app");
        // The meta info gives the runtime its appId and version before the main package's path is
        // set.
        runtime.getAppPackageInfo().setMetaInfo(new AppMetaInfoWrapper(meta));
        // the launch has loaded the main package
        runtime.getAppPackageInfo().packageInfo.ddResource = new DDResource("msc", "import_app_main", "1.0.0", pkg.getPath());
        RecordingEngine engine = new RecordingEngine();
        runtime.setServiceEngine(engine);
        // the service asks for the scripts through the bridge, naming its callback
        new RuntimeMessageInterface(runtime, null).invoke("EngineModule", "importScripts",
                new JSONArray().put(new JSONArray(files)).put("{}").put("onImported"));
        // Fails the test if no callback arrives within ten seconds; success and error alike are
        // only seen through that callback.
        assertTrue(engine.done.await(10, TimeUnit.SECONDS));
        return engine;
    }

    private static void write(File file, String text) throws Exception {
        // Creates sub/ for b.js, since a FileWriter does not create missing parent folders.
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    @Test
    public void importedScriptsRunInOrderThenTheServiceIsCalledBack() throws Exception {
        RecordingEngine engine = importFrom("a.js", "/sub/b.js");
        assertEquals(2, engine.scripts.size());
        assertEquals("a.js:var a = 1;", engine.scripts.get(0));
        assertEquals("/sub/b.js:var b = a + 1;", engine.scripts.get(1));
        assertEquals("[EngineModule.onImported[null]]", engine.callbacks.toString());
    }

    @Test
    public void aMissingScriptFailsTheImportBeforeAnythingRuns() throws Exception {
        RecordingEngine engine = importFrom("a.js", "missing.js");
        // The existing a.js is not evaluated either: the file check covers every name before
        // evaluation starts.
        assertTrue(engine.scripts.isEmpty());
        assertEquals("[EngineModule.onImported[{\"errMsg\":\"script not found: missing.js\"}]]", engine.callbacks.toString());
    }
}
