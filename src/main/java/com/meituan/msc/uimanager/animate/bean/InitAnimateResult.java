/*
 * Extends AnimateResult for the first Animate call by collecting the property keys that take part
 * in the animation, and derives the relayout decision from those keys instead of from the stored
 * flag. addAnimateKeys merges keys into a set and clearAnimateKeys empties it, so isNeedLayout2
 * reflects whatever keys are held at the moment it is called.
 */
package com.meituan.msc.uimanager.animate.bean;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * 首次进行 Animate 方法调用的结果，记录参与动画的属性 key
 */
public class InitAnimateResult extends AnimateResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-5557339084034820311L);
    }

    public Set<String> animateKeyList;

    public InitAnimateResult(JSONObject animateProps) {
        // The superclass stores animateProps before this body creates the empty key set.
        super(animateProps);
        Object[] objArr = {animateProps};
        ChangeQuickRedirect changeQuickRedirect = InitAnimateResult.changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7604530)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7604530);
            return;
        }

        this.animateKeyList = new HashSet<>();
    }

    /**
     * 任一已知的动画属性需要布局时返回 true
     */
    @Override
    public final boolean isNeedLayout2() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = InitAnimateResult.changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6058856)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6058856);
        }

        // Returns at the first key that PropNode both recognizes and marks as needing layout, and
        // skips unknown keys instead of passing them to valueOf. Keys {"opacity", "width"} give
        // true only if PropNode marks one of them that way, and an empty set gives false. A value
        // set through setIsNeedLayout plays no part here.
        for (String animateKey : animateKeyList) {
            if (PropNode.containsKey(animateKey) && PropNode.valueOf(animateKey).isNeedLayout()) {
                return true;
            }
        }

        return false;
    }

    public final void addAnimateKeys(Set<String> animateKeys){
        Object[] objArr = {animateKeys};
        ChangeQuickRedirect changeQuickRedirect = InitAnimateResult.changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12885514)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12885514);
            return;
        }

        // Keys from earlier calls are kept until clearAnimateKeys, and duplicates collapse because
        // the keys are held in a HashSet.
        this.animateKeyList.addAll(animateKeys);
    }

    /**
     * 清空已记录的动画属性 key
     */
    public final void clearAnimateKeys(){
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = InitAnimateResult.changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15264909)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15264909);
            return;
        }

        this.animateKeyList.clear();
    }
}
