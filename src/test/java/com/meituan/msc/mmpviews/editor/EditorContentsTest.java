package com.meituan.msc.mmpviews.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.uimanager.MSCContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditorContentsTest {

    private static MscEditorView newEditor() {
        Application app = RuntimeEnvironment.getApplication();
        IRuntimeDelegate delegate = (IRuntimeDelegate) Proxy.newProxyInstance(IRuntimeDelegate.class.getClassLoader(),
                new Class<?>[]{IRuntimeDelegate.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Class<?> type = method.getReturnType();
                        if (type == boolean.class) {
                            return Boolean.FALSE;
                        }
                        if (type == int.class) {
                            return Integer.valueOf(0);
                        }
                        return type == long.class ? (Object) Long.valueOf(0L) : null;
                    }
                });
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        reactContext.initialize(delegate, null, null);
        return (MscEditorView) new MSCEditorViewManager().createViewInstance(new MSCContext(reactContext, app));
    }

    @Test
    public void setContentsRendersDeltaAndReportsIt() throws Exception {
        MscEditorView editor = newEditor();
        editor.setContents("{\"ops\":[{\"insert\":\"Hi \"},{\"insert\":\"there\",\"attributes\":{\"bold\":\"strong\"}},"
                + "{\"insert\":\"\\r\\nend\\n\",\"attributes\":{\"align\":\"center\"}}]}");

        Editable text = editor.getText();
        assertEquals("Hi there\nend", text.toString());
        StyleSpan[] bold = text.getSpans(3, 8, StyleSpan.class);
        assertTrue(bold.length > 0 && bold[0].getStyle() == Typeface.BOLD);
        assertEquals(3, text.getSpanStart(bold[0]));
        assertEquals(8, text.getSpanEnd(bold[0]));
        assertTrue(text.getSpans(0, text.length(), AlignmentSpan.class).length > 0);

        JSONObject contents = editor.getContents();
        assertEquals("Hi there\nend", contents.getString("text"));
        assertEquals("<p><span>Hi </span><strong style=\"\">there</strong><span style=\"align:center;\">end</span></p>",
                contents.getString("html"));
        assertEquals(3, contents.getJSONObject("delta").getJSONArray("ops").length());
    }
}
