package com.meituan.msc.modules.api.input;

/**
 * KeyboardHeightProvider calls this from its global-layout callback, so it runs on the UI thread.
 */
public interface KeyboardHeightListener {
    /**
     * Called when the keyboard height has changed, 0 means keyboard is closing,
     * > 0 means keyboard is opening.
     *
     * @param height        The height of the keyboard in pixels
     * @param orientation   The orientation either: Configuration.ORIENTATION_PORTRAIT or Configuration.ORIENTATION_LANDSCAPE
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
