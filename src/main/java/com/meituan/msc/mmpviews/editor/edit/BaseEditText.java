package com.meituan.msc.mmpviews.editor.edit;

import android.content.ClipData;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Html;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.Clipboard;
import com.meituan.msi.api.component.input.InputEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public abstract class BaseEditText extends AppCompatEditText implements InputEditText {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String sceneToken;
    public boolean holdKeyboard;

    public interface EditCallback {
    }

    public BaseEditText(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11142512)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11142512);
            return;
        }
        this.sceneToken = "";
        this.holdKeyboard = true;
    }

    public void release() {
    }

    public void onInput(int i, int i2, String str, Object obj) {
    }

    public IBlockEmbed getBlockEmbed(int i, String str, Object obj, Map<String, Object> map) {
        return null;
    }

    public int getCursor() {
        return 0;
    }

    public int getCursorY() {
        return 0;
    }

    public boolean getConfirm() {
        return false;
    }

    public int getInputHeight() {
        return 0;
    }

    public char getLastKeyCode() {
        return '\u0000';
    }

    public int getLocalCursorY() {
        return 0;
    }

    public String getType() {
        return null;
    }

    public String getValue() {
        return null;
    }

    public void setValue(String str) {
    }

    public void onEvent(int i, String str) {
    }

    public void setSceneToken(String str) {
        this.sceneToken = str;
    }

    public final boolean onTextContextMenuItem(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10021484)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10021484)).booleanValue();
        }
        if (i != android.R.id.paste && i != android.R.id.pasteAsPlainText) {
            return super.onTextContextMenuItem(i);
        }
        // Paste goes through the privacy-checked clipboard and is inserted as text.
        Clipboard createClipboardManager = Privacy.createClipboardManager(getContext(), this.sceneToken);
        if (createClipboardManager == null) {
            return super.onTextContextMenuItem(i);
        }
        if (createClipboardManager.hasPrimaryClip()) {
            ClipData primaryClip = createClipboardManager.getPrimaryClip();
            if (primaryClip != null && primaryClip.getItemCount() > 0) {
                CharSequence coerceToText = primaryClip.getItemAt(0).coerceToText(getContext());
                if (coerceToText != null) {
                    getText().replace(Math.min(getSelectionStart(), getSelectionEnd()), Math.max(getSelectionStart(), getSelectionEnd()), coerceToText);
                }
            }
        }
        return true;
    }

    public final boolean isHoldKeyboard() {
        return this.holdKeyboard;
    }

    public void setHoldKeyboard(boolean z) {
        this.holdKeyboard = z;
    }
}
