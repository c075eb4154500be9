/*
 * Declares callbacks for the confirm, cancel, background and dismiss actions of an update prompt.
 */
package com.meituan.android.upgrade.ui;

public interface UpdateActions {
    /**
     * 点击弹窗的确定按钮
     */
    void onConfirm();

    /**
     * 点击弹窗的取消按钮
     */
    void onCancel();


    /**
     * 弹窗消失
     */
    void onDismiss();

    /**
     * 点击弹窗的后台按钮
     */
    void onBackground();
}
