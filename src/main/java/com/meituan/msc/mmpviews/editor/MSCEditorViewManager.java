/*
 * Creates editor views, forwards the readOnly and placeholder props, and turns page commands into
 * editor calls. Each new view gets a map from delta attribute name to its @EditorProp setter,
 * built by reflection when the view is created. The getContents command is answered through the
 * event dispatcher with an onSuccess event rather than a return value.
 */
package com.meituan.msc.mmpviews.editor;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.mmpviews.editor.edit.EditorProp;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * View manager of the rich text editor: each view gets the editor's format setters (@EditorProp)
 * by delta attribute name.
 */
public class MSCEditorViewManager extends MPShellDelegateViewManager<MscEditorView> {
    public static final String NAME = "MSCEditor";

    private static Map<String, Method> collectPropMethods() {
        Map<String, Method> propMethods = new HashMap<>();
        // getMethods lists public methods only, inherited ones included, so a non-public setter is
        // never found; when two methods share a name, whichever comes later in that list wins.
        for (Method method : MscEditorView.class.getMethods()) {
            EditorProp annotation = method.getAnnotation(EditorProp.class);
            if (annotation != null) {
                propMethods.put(annotation.name(), method);
            }
        }
        return propMethods;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @NonNull
    @Override
    public View createViewInstance(@NonNull MSCContext context) {
        // The reflection scan runs again for every view, so each view gets its own map.
        return new MscEditorView(View.NO_ID, context, collectPropMethods());
    }

    @ReactProp(name = "readOnly")
    public void setReadOnly(MscEditorView view, boolean readOnly) {
        view.setReadOnly(readOnly);
    }

    @ReactProp(name = "placeholder")
    public void setPlaceholder(MscEditorView view, String placeholder) {
        view.setPlaceholder(placeholder);
    }

    /**
     * The page's editor commands: insertText (text), insertImage ({src, ...}), setContents (a delta
     * as JSON text or object), getContents; getContents answers with onSuccess carrying the delta,
     * html and text.
     */
    @Override
    public void receiveCommand(MscEditorView view, String command, ReadableArray args) {
        // Only the first argument is used; a null or empty array gives null.
        Object arg = args == null || args.size() == 0 ? null : args.toArrayList().get(0);
        switch (command) {
            case "insertText":
                view.insertText(arg == null ? null : String.valueOf(arg));
                break;
            case "insertImage":
                // Anything other than a Map, such as a JSON string, reaches insertImage as null.
                view.insertImage(arg instanceof Map ? new JSONObject((Map) arg) : null);
                break;
            case "setContents":
                // A Map is written out as delta JSON text; any other value goes through
                // String.valueOf, so a missing argument arrives as the text "null".
                view.setContents(arg instanceof Map ? new JSONObject((Map) arg).toString() : String.valueOf(arg));
                break;
            case "getContents":
                // The reply uses type 6, which EditorEvent names onSuccess; optString gives an
                // empty string when html or text is absent.
                JSONObject contents = view.getContents();
                ((ReactContext) view.getContext()).getUIManagerModule().getEventDispatcher().dispatchEvent(EditorEvent.obtain(view.getId(),
                        6, contents.optString("html"), contents.optJSONObject("delta"), contents.optString("text"), view));
                break;
            default:
                super.receiveCommand(view, command, args);
        }
    }
}
