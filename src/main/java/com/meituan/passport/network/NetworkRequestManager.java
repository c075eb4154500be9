package com.meituan.passport.network;

import android.support.v4.app.FragmentManager;

import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.kga.R;

/**
 * Sends one passport request: shows the progress dialog in the fragment manager (when given),
 * hides it when the result is in and hands the result to the callback.
 */
public class NetworkRequestManager<T> {
    public Call<T> call;
    public FragmentManager fragmentManager;
    public Callback<T> callback;

    /** A new manager for one request. */
    public static NetworkRequestManager create() {
        return new NetworkRequestManager();
    }

    /** A new manager for one request (same as create). */
    public static NetworkRequestManager getInstance() {
        return new NetworkRequestManager();
    }

    public void setCall(Call<T> call) {
        this.call = call;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setCallback(Callback<T> callback) {
        this.callback = callback;
    }

    public void execute() {
        send();
    }

    public void send() {
        if (call == null) {
            return;
        }
        if (fragmentManager != null) {
            ProgressDialogFragment.showDialog(fragmentManager, R.string.passport_login_loading);
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                hideProgress();
                if (callback != null) {
                    callback.onResponse(c, response);
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                hideProgress();
                if (callback != null) {
                    callback.onFailure(c, t);
                }
            }
        });
    }

    private void hideProgress() {
        if (fragmentManager != null) {
            ProgressDialogFragment.hideProgress(fragmentManager);
        }
    }
}
