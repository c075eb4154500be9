/*
 * Decides whether a TextView counts as showing text for page matching. matches applies a strict
 * rule when the page path helper has match mode 1 and text rule 1, and otherwise needs only a
 * visible view with non-empty text. getTypeCode and getTypeCodeOf label these views as "T". Under
 * the strict rule, labels listed in the shared ignoredTexts set never count.
 */
package com.meituan.android.common.weaver.impl.natives.matchers;

import android.arch.lifecycle.i;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.utils.DebugUtils;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;

public final class TextViewMatcher extends ViewMatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compared by exact String equality with the view's content, so only exact untrimmed labels
     * are ignored: "MRN" is skipped, but " MRN" is not.
     */
    public static final HashSet<CharSequence> ignoredTexts = i.g(2350051104891434150L);

    static {
        ignoredTexts.add("MRN");
        ignoredTexts.add("CSR");
        ignoredTexts.add("SSR");
        ignoredTexts.add("新容器");
        ignoredTexts.add("网络实验室");
    }

    @Override
    public final boolean matches(final View view, @Nullable PagePathHelper pagePathHelper) {
        Object[] objArr = {view, pagePathHelper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12741190)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12741190)).booleanValue();
        }

        // Non-TextViews never match, whatever the helper says.
        if (!(view instanceof TextView)) {
            return false;
        }

        final TextView textView = (TextView) view;
        // Strict rule: the view must be visible, must not carry the "_invalidView" tag, and its
        // content must pass every text check. A null helper takes the loose rule at the end.
        if (pagePathHelper != null && 1 == pagePathHelper.getMatchMode() && 1 == pagePathHelper.getTextRule()) {
            boolean matched = false;
            Object[] objArr2 = {textView, pagePathHelper};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 9889303)) {
                matched = ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 9889303)).booleanValue();
            } else if (ViewUtils.isVisible(textView) && !("_invalidView".equals(textView.getTag()))) {
                Object[] objArr3 = {textView, pagePathHelper};
                ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
                CharSequence content;
                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect5, 934968)) {
                    content = (CharSequence) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect5, 934968);
                } else if (pagePathHelper.getHintRule() != 1) {
                    content = textView.getText();
                } else {
                    CharSequence dirtyContent = textView.getText();
                    CharSequence hint = textView.getHint();
                    content = hint != null && TextUtils.isEmpty(dirtyContent) ? hint : dirtyContent;
                }
                if (DebugUtils.isDebug()) {
                    Logger.getInstance();
                }
                // Content needs a trimmed length above 1, where getTrimmedLength drops leading and
                // trailing characters at or below space. " A " gives 1 and fails, while "AB"
                // passes unless it is listed in ignoredTexts or ignored by remote config.
                matched = !TextUtils.isEmpty(content) && TextUtils.getTrimmedLength(content) > 1 && !ignoredTexts.contains(content.toString()) && !RemoteConfig.INSTANCE.isIgnoredText
                        (content.toString());
            }
            return matched;
        }

        Object[] objArr3 = {textView};
        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
        // Loose rule: any visible TextView with non-empty text matches, even a single character or
        // an ignored label.
        return PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 11850469) ? ((Boolean) PatchProxy
                .accessDispatch(objArr3, this, changeQuickRedirect4, 11850469)).booleanValue() : ViewUtils.isVisible(textView) && !TextUtils.isEmpty(textView.getText());
    }

    @Override
    public final String getTypeCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8005101)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8005101);
        }
        return "T";
    }

    @Nullable
    @Override
    public final String getTypeCodeOf(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10760587)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10760587);
        }
        if (view instanceof TextView) {
            return "T";
        }
        return null;
    }
}
