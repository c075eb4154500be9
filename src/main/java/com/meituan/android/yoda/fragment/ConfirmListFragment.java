/*
 * Shows one card per entry of options, each entry's steps joined with " + ", in a vertical
 * LinearLayout built in onCreateView. Each card's clicks go to a ViewClickDispatcher holding the
 * adapter, the card and that entry. Delayed work is posted on a main-thread handler through
 * runDelayed, and onDestroyView clears every pending post so none runs after the view is gone.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of verification ways the user may choose (each a list of steps); a tap on one asks the
 * host, through the event listener, to switch to that way.
 */
public class ConfirmListFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** One card per way; a tap switches to it 200 ms later (after the card's press shows). */
    public static final class OptionAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final ConfirmListFragment fragment;
        public final List<ArrayList<String>> optionSource;

        public OptionAdapter(ConfirmListFragment fragment, List<ArrayList<String>> optionSource) {
            this.fragment = fragment;
            this.optionSource = optionSource;
        }

        /**
         * Cards are added in list order, so card i shows optionSource entry i; an empty list gives
         * an empty layout. An entry ["sms", "face"] shows "sms + face".
         */
        public void bind(LinearLayout list) {
            for (ArrayList<String> option : optionSource) {
                CardView card = new CardView(list.getContext());
                TextView text = new TextView(list.getContext());
                text.setText(android.text.TextUtils.join(" + ", option));
                card.addView(text);
                // The listener gets the option list object itself, not a copy.
                card.setOnClickListener(new ViewClickDispatcher(this, card, option, 0));
                list.addView(card);
            }
        }
    }

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread calls
     * runDelayed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read once, in onCreateView; entries added later show only when the view is rebuilt.
     */
    public final ArrayList<ArrayList<String>> options = new ArrayList<>();
    public LinearLayout listView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new LinearLayout(inflater.getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        new OptionAdapter(this, options).bind(listView);
        return listView;
    }

    public void runDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void onDestroyView() {
        // A null token removes all callbacks and messages of this handler, so a runnable queued
        // through runDelayed never runs after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public String getPageTag() {
        return ConfirmListFragment.class.getName();
    }

    @Override
    public void reset() {
    }

    @Override
    public void handleVerifyListSwitch(String requestCode, int index, @Nullable Bundle bundle) {
    }

    @Override
    public void onCancel(String requestCode) {
    }

    @Override
    public void setInteractionEnabled(boolean enabled) {
        // Only the container's enabled flag changes; LinearLayout does not pass it on, so the
        // child cards keep their own state.
        if (listView != null) {
            listView.setEnabled(enabled);
        }
    }

    @Override
    public void onError(String requestCode, Error error) {
    }

    @Override
    public void onSuccess(String requestCode, String responseCode) {
    }

    @Override
    public void onSwitch(String requestCode, int index) {
    }
}
