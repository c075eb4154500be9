/*
 * Shows the protocol step before face detection. The Start button begins disabled, and a click on
 * it asks hostFragment to begin detection. Changes to the checkbox go to
 * FaceCheckedChangeListener, and clicks on the protocol link go to the listener built by
 * FaceClickListener.create. Taps on the unchecked tip go to CheckBoxClickListener.
 */
package com.meituan.android.yoda.fragment.face;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.fragment.FaceDetectionFragment;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.robust.ChangeQuickRedirect;

/** Protocol page of the face verification: the start button works once the protocol is agreed. */
public class FaceProtocolSubFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String requestCode;
    public FaceDetectionFragment hostFragment;
    public CheckBox protocolCheckBox;
    public TextView uncheckedTip;
    public TextView bubbleTip;
    public BaseButton startButton;
    public boolean useCustomStyle;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        bubbleTip = new TextView(inflater.getContext());
        bubbleTip.setText("Face verification");
        root.addView(bubbleTip);
        protocolCheckBox = new CheckBox(inflater.getContext());
        protocolCheckBox.setOnCheckedChangeListener(new FaceCheckedChangeListener(this));
        root.addView(protocolCheckBox);
        TextView protocolLink = new TextView(inflater.getContext());
        protocolLink.setText("Protocol");
        protocolLink.setOnClickListener(FaceClickListener.create(this));
        root.addView(protocolLink);
        uncheckedTip = new TextView(inflater.getContext());
        uncheckedTip.setText("Agree to the protocol first");
        // The hint is clickable too, so a tap on it reaches CheckBoxClickListener, not only a tap
        // on the box.
        uncheckedTip.setOnClickListener(new CheckBoxClickListener(this));
        root.addView(uncheckedTip);
        startButton = new BaseButton(inflater.getContext());
        startButton.setText("Start");
        // A disabled button ignores clicks, so startDetection cannot run until something enables
        // the button.
        startButton.setEnabled(false);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hostFragment must be set before the first click, because this calls it without a
                // null check.
                hostFragment.startDetection();
            }
        });
        root.addView(startButton);
        return root;
    }

    /** Business colours of the start button: enabled and disabled look different. */
    public void updateButtonStyle(BaseButton button, boolean enabled) {
        // Only the colours change here. The button's enabled state is left as it was, so the
        // caller must set both.
        button.setBackgroundColor(enabled ? Color.parseColor("#FFC300") : Color.parseColor("#E0E0E0"));
        button.setTextColor(enabled ? Color.BLACK : Color.GRAY);
    }
}
