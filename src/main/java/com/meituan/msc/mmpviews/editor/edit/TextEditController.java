/*
 * Connects an editable view to an HtmlEditor model and reports changes as editor events through
 * the React event dispatcher. For typed edits, beforeTextChanged keeps the old text, onTextChanged
 * records the change in pendingChange, and afterTextChanged forwards it to the editor and
 * dispatches event 4. Programmatic edits (setContents, commitText, insertImage, deleteRange) stop
 * watching, queue an EditTask that restores the cursor, and then call the editor.
 * notifyContentsChanged dispatches event 7. Once the editor's loading count drops to zero, it
 * posts the next queued task, which turns watching back on.
 */
package com.meituan.msc.mmpviews.editor.edit;

import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.msc.common.utils.KeyboardUtils;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.editor.EditorEvent;
import com.meituan.msc.mmpviews.editor.MscEditorView;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public final class TextEditController implements TextWatcher, BaseEditText.EditCallback, IKeyBoardHeightChangeObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Tasks that restore selection and focus once the editor has applied a change.
    public LinkedBlockingQueue<EditTask> taskQueue;
    /**
     * Model holding the rich contents; every edit and every contents read goes through it.
     */
    public HtmlEditor editorDelegate;
    /**
     * View whose text is watched and whose cursor the queued tasks move.
     */
    public MscEditorView editText;
    /**
     * Set by onTextChanged only when it recorded an insertion or a non-empty deletion;
     * afterTextChanged acts only while it is true and resets it first.
     */
    public boolean hasPendingChange;
    /**
     * Copy of the text just before the current change, taken in beforeTextChanged; onTextChanged
     * needs it because deleted characters are gone from the new text.
     */
    public String lastText;
    public PendingChange pendingChange;
    /**
     * Tracks whether this object is registered as a watcher, so start and stop can be called
     * repeatedly without adding or removing the listener twice.
     */
    public boolean watching;

    /**
     * Work items for taskQueue; they come out in insertion order, one per runNextTask call.
     */
    public interface EditTask extends Runnable {
    }

    /**
     * Single reusable record of the latest change, overwritten on each onTextChanged call.
     */
    public static final class PendingChange {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * True for an insertion or replacement, false for a deletion.
         */
        public boolean inserted;

        public String text;

        /**
         * Offset where the change begins; -1 when nothing is recorded.
         */
        public int start;

        /**
         * Characters removed at start: the replaced span for an insertion, the deleted length for
         * a deletion.
         */
        public int count;

        public PendingChange() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 218818)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 218818);
                return;
            }
            this.start = -1;
            this.count = -1;
        }

        /**
         * Resets inserted, text and start but leaves count unchanged; afterTextChanged forwards
         * nothing when text is empty.
         */
        public final void clear() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16188414)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16188414);
                return;
            }
            this.inserted = false;
            this.text = null;
            this.start = -1;
        }
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5087794083047308625L);
    }

    /**
     * Watching starts at the end of construction, so edits typed into the view are tracked from
     * then on.
     */
    public TextEditController(MscEditorView mscEditorView) {
        Object[] objArr = {mscEditorView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2853000)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2853000);
            return;
        }
        this.taskQueue = new LinkedBlockingQueue<>();
        this.lastText = "";
        this.hasPendingChange = false;
        this.pendingChange = new PendingChange();
        this.watching = false;
        this.editText = mscEditorView;
        this.editorDelegate = new HtmlEditor(mscEditorView);
        startWatching();
    }

    /**
     * Registers this object as the view's TextWatcher unless it already is.
     */
    public final void startWatching() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16138848)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16138848);
        } else if (!this.watching) {
            this.watching = true;
            this.editText.addTextChangedListener(this);
        }
    }

    /**
     * Unregisters the watcher if it is registered; text changes made afterwards produce no
     * callbacks here.
     */
    public final void stopWatching() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4801772)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4801772);
        } else if (this.watching) {
            this.watching = false;
            this.editText.removeTextChangedListener(this);
        }
    }

    /**
     * Replaces the whole contents; the queued task puts the cursor at 0 and resumes watching,
     * without focusing the view or showing the keyboard.
     */
    public final void setContents(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1519795)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1519795);
            return;
        }
        // Watching stops before the editor is called, so text changes made while the editor
        // applies the new contents are not recorded as user edits.
        stopWatching();
        this.taskQueue.add(new EditTask() {
            public final void run() {
                TextEditController.this.editText.setSelection(0);
                TextEditController.this.startWatching();
            }
        });
        this.editorDelegate.setContents(str);
    }

    /**
     * Inserts or replaces text in the editor; z is passed through unchanged, and it is true when
     * the call comes from afterTextChanged.
     */
    public final void commitText(int i, int i2, String str, boolean z) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), str, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10121272)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10121272);
            return;
        }
        stopWatching();
        // Target cursor offset just past the committed text; for example, i = 3 with "ab" gives 5.
        final int length = i + str.length();
        // The task is queued before the editor call, so it is already waiting if
        // notifyContentsChanged runs during that call.
        this.taskQueue.add(new EditTask() {
            public final void run() {
                final int i;
                // The target is clamped to the text length at the time the task runs; for example,
                // a target of 5 with 4 characters gives 4.
                if (length > TextEditController.this.editText.getText().length()) {
                    i = TextEditController.this.editText.getText().length();
                } else {
                    i = length;
                }
                TextEditController.this.editText.setSelection(i);
                TextEditController.this.editText.requestFocus();
                KeyboardUtils.showSoftInput(TextEditController.this.editText, TextEditController.this.editText.getContext());
                TextEditController.this.startWatching();
            }
        });
        // Equal bounds mean a plain insertion; otherwise i2 - i characters from i are replaced, so
        // 2 to 5 replaces 3 characters.
        if (i == i2) {
            this.editorDelegate.insertTextAt(i, str, z);
        } else {
            this.editorDelegate.replaceText(i, i2 - i, str, z);
        }
    }

    public final void insertText(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 96689)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 96689);
            return;
        }
        // Uses the current selection, so selected text is replaced, or the text goes in at the
        // cursor when nothing is selected.
        commitText(this.editText.getSelectionStart(), this.editText.getSelectionEnd(), str, false);
    }

    public final void insertImage(JSONObject jSONObject) {
        Object[] objArr = {jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10301146)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10301146);
        } else if (jSONObject != null && jSONObject.has("src")) {
            stopWatching();
            final int selectionStart = this.editText.getSelectionStart();
            int selectionEnd = this.editText.getSelectionEnd();
            this.taskQueue.add(new EditTask() {
                public final void run() {
                    // The image takes one character position, so the cursor lands just after it;
                    // for example, 4 becomes 5.
                    TextEditController.this.editText.setSelection(selectionStart + 1);
                    TextEditController.this.editText.requestFocus();
                    KeyboardUtils.showSoftInput(TextEditController.this.editText, TextEditController.this.editText.getContext());
                    TextEditController.this.startWatching();
                }
            });
            // An empty selection inserts the image; otherwise the selected span of selectionEnd -
            // selectionStart characters is replaced.
            if (selectionStart == selectionEnd) {
                this.editorDelegate.insertImageAt(selectionStart, jSONObject);
            } else {
                this.editorDelegate.replaceImage(selectionStart, selectionEnd - selectionStart, jSONObject);
            }
        }
    }

    private void deleteRange(int i, int i2, boolean z) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6394819)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6394819);
        } else if (i2 != 0) {
            stopWatching();
            // Once the deletion is applied, the cursor returns to the start of the deleted range.
            this.taskQueue.add(new SelectionTask(this, i));
            this.editorDelegate.deleteText(i, i2, true);
        }
    }

    /**
     * Takes at most one task per call and posts it to the view's message queue, so it runs later
     * on the UI thread instead of inside the current call.
     */
    public final void runNextTask() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5184175)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5184175);
            return;
        }
        final EditTask editTask = this.taskQueue.poll();
        if (editTask != null) {
            this.editText.post(new EditTask() {
                public final void run() {
                    editTask.run();
                    TextEditController textEditController = TextEditController.this;
                    Objects.requireNonNull(textEditController);
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect = TextEditController.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, textEditController, changeQuickRedirect, 14636316)) {
                        PatchProxy.accessDispatch(objArr, textEditController, changeQuickRedirect, 14636316);
                    } else {
                        // Scroll so that the line holding the cursor is visible.
                        int selectionStart = textEditController.editText.getSelectionStart();
                        Layout layout = textEditController.editText.getLayout();
                        if (layout != null) {
                            // The cursor line's bottom is compared with the visible bottom; for
                            // example, bottom 900, scrollY 200 and height 600 give 700 > 600, so
                            // the view scrolls to 300.
                            int lineBottom = layout.getLineBottom(layout.getLineForOffset(selectionStart));
                            int height = textEditController.editText.getHeight();
                            if (lineBottom - textEditController.editText.getScrollY() > height) {
                                textEditController.editText.scrollTo(0, lineBottom - height);
                            }
                        }
                    }
                    // Watching is turned on again in case the task did not do it; repeated calls
                    // have no effect.
                    TextEditController.this.startWatching();
                }
            });
        }
    }

    /**
     * Sends an editor event of type i for this view; html, delta and text are read from the editor
     * only for types EditorEvent.hasPayload accepts, and are all null otherwise.
     */
    public final void dispatchChangeEvent(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6387475)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6387475);
            return;
        }
        // The view's context must be a ReactContext, because the event dispatcher is reached
        // through its UI manager module.
        ReactContext reactContext = (ReactContext) this.editText.getContext();
        String str;
        String str2;
        JSONObject jSONObject;
        if (EditorEvent.hasPayload(i)) {
            JSONObject contents = this.editorDelegate.getContents();
            str2 = contents.optString("html");
            jSONObject = contents.optJSONObject("delta");
            str = contents.optString("text");
        } else {
            str2 = null;
            jSONObject = null;
            str = null;
        }
        reactContext.getUIManagerModule().getUIImplementation().getEventDispatcher().dispatchEvent(EditorEvent.obtain(this.editText.getId(), i, str2, jSONObject, str, this.editText));
    }

    /**
     * Dispatches event 7 and then decrements the editor's loading count. A queued task runs only
     * when that count reaches zero, so each drop to zero releases exactly one task.
     */
    public final void notifyContentsChanged() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4260914)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4260914);
            return;
        }
        dispatchChangeEvent(7);
        if (this.editorDelegate.decrementLoadingCount() == 0) {
            runNextTask();
        }
    }

    /**
     * Forwards the change recorded by onTextChanged to the editor and then dispatches event 4;
     * nothing happens when no change was recorded.
     */
    public final void afterTextChanged(Editable editable) {
        Object[] objArr = {editable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15466530)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15466530);
        } else if (this.hasPendingChange) {
            this.hasPendingChange = false;
            if (!TextUtils.isEmpty(this.pendingChange.text)) {
                PendingChange pendingChange2 = this.pendingChange;
                if (pendingChange2.inserted) {
                    int i = pendingChange2.start;
                    // An insertion replaces count characters from start; for example, start 3,
                    // count 2 and text "xy" commits the span 3 to 5 with "xy".
                    commitText(i, i + pendingChange2.count, pendingChange2.text, true);
                } else {
                    // A deletion removes count characters from start; afterwards a SelectionTask
                    // puts the cursor back at start.
                    deleteRange(pendingChange2.start, pendingChange2.count, true);
                }
            }
            this.pendingChange.clear();
            dispatchChangeEvent(4);
        }
    }

    /**
     * Runs before every watched change and keeps a full copy of the old text for onTextChanged.
     */
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Object[] objArr = {charSequence, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3689429)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3689429);
        } else {
            this.lastText = charSequence != null ? charSequence.toString() : "";
        }
    }

    /**
     * A height of zero or less is taken to mean the keyboard is closed, and a focused view then
     * gives up focus.
     */
    public final void onKeyboardHeightChanged(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10728618)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10728618);
        } else if (i <= 0 && this.editText.hasFocus()) {
            Object[] objArr2 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 11421552)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 11421552);
            } else {
                this.editText.clearFocus();
            }
        }
    }

    /**
     * Arguments follow TextWatcher: i is the start, i2 the number of replaced characters and i3
     * the number of new ones.
     */
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Object[] objArr = {charSequence, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3427626)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3427626);
            return;
        }
        // Remember the inserted or removed text so afterTextChanged can forward it to the editor.
        String charSequence2 = charSequence != null ? charSequence.toString() : "";
        // Any earlier record is dropped, so only the latest change before afterTextChanged is
        // forwarded.
        this.pendingChange.clear();
        // A positive i3 is recorded as an insertion whose count is the number of replaced
        // characters. For example, typing "x" at offset 3 records start 3, text "x" and count 0.
        if (i3 > 0) {
            String substring = charSequence2.substring(i, i + i3);
            PendingChange pendingChange2 = this.pendingChange;
            Objects.requireNonNull(pendingChange2);
            Object[] objArr2 = {Integer.valueOf(i), substring, Integer.valueOf(i2)};
            ChangeQuickRedirect changeQuickRedirect3 = PendingChange.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, pendingChange2, changeQuickRedirect3, 14357357)) {
                PatchProxy.accessDispatch(objArr2, pendingChange2, changeQuickRedirect3, 14357357);
            } else {
                pendingChange2.start = i;
                pendingChange2.text = substring;
                pendingChange2.count = i2;
                pendingChange2.inserted = true;
            }
            this.hasPendingChange = true;
            return;
        }
        // With no new characters, the change is a deletion read from the old text; for example,
        // "hello" losing "l" at 2 gives i = 2, i2 = 1 and text "l".
        String substring2 = this.lastText.substring(i, i2 + i);
        // A change that neither adds nor removes characters leaves hasPendingChange false, so
        // afterTextChanged does nothing.
        if (!TextUtils.isEmpty(substring2)) {
            PendingChange pendingChange3 = this.pendingChange;
            Objects.requireNonNull(pendingChange3);
            Object[] objArr3 = {Integer.valueOf(i), substring2, Integer.valueOf(i2)};
            ChangeQuickRedirect changeQuickRedirect4 = PendingChange.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, pendingChange3, changeQuickRedirect4, 1136867)) {
                PatchProxy.accessDispatch(objArr3, pendingChange3, changeQuickRedirect4, 1136867);
            } else {
                pendingChange3.start = i;
                pendingChange3.text = substring2;
                pendingChange3.count = i2;
                pendingChange3.inserted = false;
            }
            this.hasPendingChange = true;
        }
    }

    /**
     * Returns the editor's contents as JSON; dispatchChangeEvent reads html, delta and text from
     * the same call.
     */
    public final JSONObject getContents() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6413200)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6413200);
        }
        return this.editorDelegate.getContents();
    }
}
