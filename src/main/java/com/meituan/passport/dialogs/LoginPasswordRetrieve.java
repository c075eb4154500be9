package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Shown after a wrong password: offers to retrieve the password or to log in by SMS code. The
 * listener's pages name these choices differently; the defaults map one name onto the other.
 */
public class LoginPasswordRetrieve extends ButtonDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface PasswordRetrieveListener {
        default void onPasswordRetrieve() {
            onRetrieveAccepted();
        }

        default void onRetrieveAccepted() {
        }

        default void onDynamicAccountLogin() {
            onRetrieveCancelled();
        }

        default void onRetrieveCancelled() {
        }

        default void onClose() {
        }
    }

    public PasswordRetrieveListener listener;

    public LoginPasswordRetrieve() {
        message = "\u5bc6\u7801\u9519\u8bef\uff0c\u662f\u5426\u627e\u56de\u5bc6\u7801\uff1f";
        positiveText = "\u627e\u56de\u5bc6\u7801";
        negativeText = "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u767b\u5f55";
        positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPasswordRetrieve();
                }
            }
        };
        negativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDynamicAccountLogin();
                }
            }
        };
    }

    public void setRetrieveListener(PasswordRetrieveListener listener) {
        this.listener = listener;
    }
}
