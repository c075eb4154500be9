/*
 * Manages the top-level picker view. It creates MPPickerView instances, pairs them with
 * MPPickerViewShadowNode for layout, and turns the immediateChange and value props into calls on
 * the view. The mask and indicator props are declared on the shadow node, not here.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;

import java.util.ArrayList;

public class MPPickerViewManager extends MPShellDelegateViewGroupManager<MPPickerView> {
    protected static final String REACT_CLASS = "MSCPickerView";


    @NonNull
    @Override
    public final String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public final View createViewInstance(@NonNull MSCContext context) {
        return new MPPickerView(context);
    }

    @ReactProp(name = "immediateChange")
    public void setImmediateChange(MPPickerView view, Dynamic immediate) {
        if (view == null) {
            return;
        }
        view.setImmediateChange(DimensionUtils.getBoolean(immediate));
    }

    /**
     * Only an array reaches the view. Each element becomes an int by truncating a Double or
     * parsing its text, so [2.9, "1"] gives [2, 1], and a non-numeric string gives 0.
     */
    @ReactProp(name = "value")
    public void setValue(MPPickerView view, Dynamic value) {
        if (view == null) {
            return;
        }
        if (value.getType() != ReadableType.Array) {
            return;
        }
        try {
            ArrayList<Object> values = value.asArray().toArrayList();
            ArrayList<Integer> intValues = new ArrayList<Integer>();
            for (int i = 0; i < values.size(); i++) {
                double val = 0;
                Object obj = values.get(i);
                // A null element ends the loop early, so the size check below fails and no values
                // are set; for [0, null, 3] the view is left unchanged.
                if (obj == null) {
                    break;
                }
                if (obj instanceof Double) {
                    val = (Double) obj;
                } else {
                    try {
                        val = Double.parseDouble(obj.toString());
                    } catch (Exception e) {
                        // silently ignored, the value stays 0
                    }
                }
                intValues.add((int) val);
            }
            if (intValues.size() == values.size()) {
                view.setValues(intValues);
            }
        } catch (Exception e) {
            // Any failure while converting the array is logged rather than thrown.
            MSCLogger.error("[MPPickerViewManager]", String.format("fail to set values, error[%s]", e));
        }
    }

    @NonNull
    @Override
    public final ShadowNode createShadowNodeInstance(int indexInRefMap, @NonNull ReactApplicationContext reactContext) {
        // The shadow node gets the application context; indexInRefMap is not used.
        return new MPPickerViewShadowNode(reactContext);
    }

    @Override
    public final Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPPickerViewShadowNode.class;
    }
}
