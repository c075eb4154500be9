package com.meituan.msc.mmpviews.editor;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.mmpviews.editor.edit.EditorProp;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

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
}
