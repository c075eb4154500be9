/*
 * Picker-view root that keeps one selected row index per column, in the same order as its child
 * columns. setValues and setImmediateChange are applied to the columns already present, and
 * onViewAdded applies them to columns added later. Each column's listener writes the row it has
 * settled on back into values and then sends an event through the page's UI manager. change events
 * carry the whole list, while pickstart and pickend carry an empty map.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.content.Context;
import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerScrollView;
import com.meituan.msc.mmpviews.shell.ShellView;
import com.meituan.msc.uimanager.events.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * <picker-view> 的视图：子视图为各列。value 设到各列；某列选中行变化时发 change（带各列下标），
 * 开始拖动发 pickstart，停下发 pickend
 */
public class MPPickerView extends ShellView {
    /**
     * Live list, returned as is by getValues; the column listeners grow it as needed.
     */
    private final List<Integer> values = new ArrayList<>();
    /**
     * Stored so that columns added after this call pick up the same setting in onViewAdded.
     */
    private boolean immediateChange;

    public MPPickerView(Context context) {
        super(context);
    }

    public void setImmediateChange(boolean immediateChange) {
        this.immediateChange = immediateChange;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MPPickerColumnView) {
                ((MPPickerColumnView) getChildAt(i)).getColumnLayout().setImmediateChange(immediateChange);
            }
        }
    }

    /** 各列的选中行；个数须与列数相同（列还没加入时先记下，加入时再设） */
    public void setValues(ArrayList<Integer> newValues) {
        values.clear();
        values.addAll(newValues);
        // Child index i is paired with values[i]; children that are not columns still use up an
        // index.
        for (int i = 0; i < getChildCount() && i < values.size(); i++) {
            if (getChildAt(i) instanceof MPPickerColumnView) {
                PickerScrollView column = ((MPPickerColumnView) getChildAt(i)).getInnerContainer();
                // Always recorded, so PickerPreDrawListener can scroll to it once rows are laid
                // out.
                column.selectedIndex = values.get(i);
                // Scrolls now only if the row exists and the column has a height. For example,
                // with value 5 and 3 rows, only selectedIndex is stored.
                if (values.get(i) < column.getChildCount() && column.getHeight() > 0) {
                    column.setValue(values.get(i));
                }
            }
        }
    }

    public List<Integer> getValues() {
        return values;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (!(child instanceof MPPickerColumnView)) {
            return;
        }
        final MPPickerColumnView column = (MPPickerColumnView) child;
        column.getColumnLayout().setImmediateChange(immediateChange);
        // A column added at position 1 takes values[1] if the list is long enough; otherwise it
        // keeps its own default.
        int index = indexOfChild(child);
        if (index < values.size()) {
            column.getInnerContainer().selectedIndex = values.get(index);
        }
        column.getColumnLayout().setColumnEventListener(new PickerScrollView.ColumnEventListener() {
            @Override
            public void onIndexChanged(int i) {
                // Looked up at event time instead of being captured, so the index stays right if
                // earlier columns are removed.
                int col = indexOfChild(column);
                // Pads the list with zeros. For example, empty values and column 2 settling on row
                // 4 give [0, 0, 4].
                while (values.size() <= col) {
                    values.add(0);
                }
                values.set(col, i);
                dispatch("change", true);
            }

            @Override
            public void onPickEnd() {
                dispatch("pickend", false);
            }

            @Override
            public void onPickStart() {
                dispatch("pickstart", false);
            }
        });
    }

    private void dispatch(String name, boolean withValue) {
        // Events are dropped silently outside a page context that has a UI manager.
        if (!(getContext() instanceof ReactContext)) {
            return;
        }
        ReactContext context = (ReactContext) getContext();
        if (context.getUIManagerModule() == null) {
            return;
        }
        WritableMap data = Arguments.createMap();
        if (withValue) {
            WritableArray array = Arguments.createArray();
            for (Integer v : values) {
                array.pushInt(v);
            }
            data.putArray("value", array);
        }
        // Uses the view's id as the event target tag.
        context.getUIManagerModule().getEventDispatcher().dispatchEvent(new PickerEvent(getId(), this, name, data));
    }

    /**
     * Events never coalesce, so every change, pickstart and pickend is delivered.
     */
    static final class PickerEvent extends Event<PickerEvent> {
        private final String name;
        private final WritableMap data;

        PickerEvent(int viewTag, View view, String name, WritableMap data) {
            super(viewTag, view);
            this.name = name;
            this.data = data;
        }

        @Override
        public boolean canCoalesce() {
            return false;
        }

        @Override
        public String getEventName() {
            return name;
        }

        @Override
        public WritableMap getEventData() {
            return data;
        }
    }
}
