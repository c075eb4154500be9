/*
 * A trampoline activity with no UI of its own. If the command extra asks for minor mode, it shows
 * that flow through a helper. Any other command opens the password-retrieval web page, passing the
 * phone number and country code, and then finishes at once. open builds the intent for the
 * password path.
 */
package com.meituan.passport.retrieve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.Utils;

import java.util.HashMap;

public class RetrievePassportActivity extends AppCompatActivity {

    public String phoneNumber;
    public String countryCode;

    /**
     * onCreate treats every command except minor mode as the password page, so this command value
     * is never compared.
     */
    public static void open(Context context, String phoneNum, String countryCode) {
        Intent intent = new Intent(context, RetrievePassportActivity.class);
        intent.putExtra("extra_command_key", "OPEN_PWD_PAGE");
        intent.putExtra("phoneNumber", phoneNum);
        intent.putExtra("countryCode", countryCode);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null)
            return;
        String command = intent.getStringExtra("extra_command_key");
        if (TextUtils.equals(command, "OPEN_MINOR_MODE")) {
            // Shown only on first creation. When recreated from saved state, the activity finishes
            // instead of showing the flow again.
            if (savedInstanceState == null) {
                // Missing extras fall back to a delay of 0 ms, false for isSelectedPeople and null
                // for businessType.
                long delayMillis = intent.getLongExtra("delayMillis", 0L);
                boolean isSelectedPeople = intent.getBooleanExtra("isSelectedPeople", false);
                String businessType = intent.getStringExtra("businessType");
                Utils.setupActivity(this);
                ActivityResultHelper.showMinorMode(this, delayMillis, isSelectedPeople, businessType);
            } else {
                finish();
            }
            return;
        }
        phoneNumber = intent.getStringExtra("phoneNumber");
        countryCode = intent.getStringExtra("countryCode");
        HashMap<String, String> map = new HashMap<>();
        // Null or empty values are left out, so the page receives only the parameters that were
        // supplied.
        if (!TextUtils.isEmpty(phoneNumber)) {
            map.put("phoneNumber", phoneNumber);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            map.put("countryCode", countryCode);
        }
        Utils.openWebPage(this, "https://account.example/user/retrieve-password", map);
        // Finishing right after launching the page keeps this activity out of the back stack.
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
