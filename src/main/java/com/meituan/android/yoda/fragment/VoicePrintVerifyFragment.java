/*
 * Builds a voice-print page whose whole view is one close button. A click hands this fragment to a
 * CloseRetryClickDispatcher of type 0, and that dispatcher decides what closing does.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;

/** Voice-print verification page; its close button leaves the page. */
public class VoicePrintVerifyFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Button close = new Button(inflater.getContext());
        close.setText("×");
        // Type 0 picks the dispatcher's branch for this page. The same class serves other pages
        // under other types.
        close.setOnClickListener(new CloseRetryClickDispatcher(this, 0));
        return close;
    }
}
