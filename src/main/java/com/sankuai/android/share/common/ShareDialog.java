package com.sankuai.android.share.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.keymodule.SharePanel.SharePanelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The share panel: a bottom dialog with a grid of the channels (SharePanelAdapter). A click on a
 * channel goes to the item listener; closing the panel goes to the close listener.
 */
public class ShareDialog extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Told when the user confirmed or dismissed a share prompt. */
    public interface ShareResultListener {
        void onShareConfirmed(DialogInterface dialogInterface, boolean confirmed);
    }

    /** Told when the panel closed (userAction: closed by the user rather than by a share). */
    public interface OnDialogCloseListener {
        void onClose(DialogInterface dialogInterface, boolean userAction);
    }

    /** Told when the panel's image opens or closes. */
    public interface DialogListener {
        void onOpen();

        void onClose();
    }

    public List<AppBean> appList = new ArrayList<>();
    public HashMap<String, String> extras;
    public SharePanelAdapter.OnItemClickListener itemListener;
    public SharePanelAdapter.ListCallback listCallback;
    public OnDialogCloseListener closeListener;
    public DialogListener dialogListener;
    /** The panel's image (a share image shown above the channels) and how it is scaled. */
    public android.graphics.Bitmap bitmap;
    public boolean centerCrop;
    public android.widget.ImageView imageView;
    /** False while the panel is closed because a channel was chosen. */
    public boolean userAction = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView grid = new RecyclerView(getActivity());
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        SharePanelAdapter adapter = new SharePanelAdapter(getActivity(), appList, extras, false);
        adapter.setListener(itemListener);
        adapter.setCallback(listCallback);
        grid.setAdapter(adapter);
        dialog.setContentView(grid);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        if (dialogListener != null) {
            dialogListener.onOpen();
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogListener != null) {
            dialogListener.onClose();
        }
        if (closeListener != null) {
            closeListener.onClose(dialog, userAction);
        }
    }

    public void showBitmap(android.graphics.Bitmap image) {
        if (imageView != null) {
            imageView.setScaleType(centerCrop ? android.widget.ImageView.ScaleType.CENTER_CROP : android.widget.ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(image);
        }
    }

    /** Closes the panel after a channel was chosen. */
    public void closeDialog() {
        userAction = false;
        dismissDialog();
    }

    public void hideDialog() {
        closeDialog();
    }

    public void dismissDialog() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    /** Closes the panel of a share activity, if it shows one. */
    public static void dismissDialog(Context context) {
        if (context instanceof ShareActivity && ((ShareActivity) context).dialog != null) {
            ((ShareActivity) context).dialog.closeDialog();
        }
    }
}
