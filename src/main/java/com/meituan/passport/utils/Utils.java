/*
 * Static helpers shared by the passport pages. Several methods are thin aliases for one
 * implementation: runOnMainThread calls runOnUiThread, showKeyboard calls showSoftInput, the hide
 * and dismiss variants call hideSoftInput, and navigateTo calls navigate, so a change in behaviour
 * belongs in that implementation. The overloads without a Context take the application context
 * from ContextHolder and rely on it being set already. The phone helpers parse numbers written as
 * "+code number". The JSON helpers turn server error data into maps or beans and return empty or
 * null results instead of throwing.
 */
package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.navigation.NavigationController;

import java.security.MessageDigest;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the passport pages: strings and sizes, the keyboard, page navigation, web pages,
 * phone numbers and operators, and the data of server errors.
 */
public final class Utils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handler bound to the main looper; runOnUiThread posts work here when it is called from
     * another thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Utils() {
    }

    /**
     * Uses the application context from ContextHolder and yields "" when that context is not set
     * yet.
     */
    public static String getString(int resId) {
        return getString(ContextHolder.getContext(), resId);
    }

    /**
     * A null context yields "" instead of throwing.
     */
    public static String getString(Context context, int resId) {
        return context == null ? "" : context.getString(resId);
    }

    /**
     * Formats the resource with args through Context.getString; the context must be non-null here.
     */
    public static String getFormattedString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static String getStringWithArg(Context context, int resId, Object... args) {
        return getFormattedString(context, resId, args);
    }

    /**
     * No spans are kept: the result is the plain formatted String returned as a CharSequence.
     */
    public static CharSequence getFormattedText(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    /**
     * Converts dp to pixels with the display density and rounds to the nearest pixel by adding 0.5
     * before truncating; for example, 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Uses the ContextHolder context, which must already be set.
     */
    public static int dp2px(float dp) {
        return dp2px(ContextHolder.getContext(), dp);
    }

    /** Colour of toolbar text and icons on the passport pages. */
    public static int getTextColor(Context context) {
        return Color.BLACK;
    }

    /** A hint in the given text size (sp) instead of the input's size. */
    public static void setHintWithSize(EditText editText, String hint, int sizeSp) {
        // A null field or hint leaves the current hint as it is.
        if (editText == null || hint == null) {
            return;
        }
        SpannableString span = new SpannableString(hint);
        // The span covers the whole hint. The true flag makes AbsoluteSizeSpan treat the size as
        // density-independent pixels, so it scales with density but not with the user's font
        // scale.
        span.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(span);
    }

    public static boolean isMainThread() {
        // Compares the calling thread's looper with the main looper; a worker thread without a
        // looper gets null and so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this method returns; on any other thread it
        // is only queued, so the caller cannot rely on it having run yet.
        if (isMainThread()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void showSoftInput(Context context, View view) {
        // Nothing happens with a null context or view.
        if (context == null || view == null) {
            return;
        }
        // Focus comes first because the input method only shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline,
            // for example when a hardware keyboard is attached.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    /** Hides the keyboard of the view, or of the Activity's focused view when view is null. */
    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        // Falls back to the activity's focused view; when nothing has focus, no keyboard is
        // hidden.
        View target = view != null ? view : activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Fragment fragment) {
        if (fragment != null) {
            // Passes the focused view inside the fragment's view, or null when that view is not
            // created or nothing in it has focus; null then falls back to the activity's focus. A
            // detached fragment gives a null activity, so nothing is done.
            hideSoftInput(fragment.getActivity(), fragment.getView() == null ? null : fragment.getView().findFocus());
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity, null);
    }

    public static void hideKeyboard(Fragment fragment) {
        hideSoftInput(fragment);
    }

    public static void dismissKeyboard(Fragment fragment) {
        hideSoftInput(fragment);
    }

    public static boolean isAccessibilityEnabled() {
        // True only when accessibility is on and touch exploration is active; it needs the
        // ContextHolder context.
        AccessibilityManager manager = (AccessibilityManager) ContextHolder.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /** Shows the destination of the Activity's navigation. */
    public static void navigate(Activity activity, int navigationId, Bundle args) {
        if (activity != null) {
            // The activity's navigation controller resolves navigationId; a null activity is
            // ignored.
            NavigationController.forActivity(activity).navigate(navigationId, args);
        }
    }

    public static void navigateTo(Activity activity, int navigationId, Bundle args) {
        navigate(activity, navigationId, args);
    }

    public static void navigateTo(Activity activity, com.meituan.passport.login.LoginNavigateType type) {
        // A null type does nothing; otherwise the type's destination is shown without arguments.
        if (type != null) {
            navigate(activity, type.navigationId(), null);
        }
    }

    /** Opens a URL in the app (its scheme handler, else the browser). */
    /** Shows the login page of the given type (the SMS login when type is null). */
    public static void navigateToLogin(Activity activity, com.meituan.passport.login.LoginNavigateType type) {
        navigateTo(activity, type == null ? com.meituan.passport.login.LoginNavigateType.DynamicAccount : type);
    }

    public static void openUrl(Fragment fragment, String url, boolean newTask) {
        // Opens the URL from the fragment's activity without extra parameters; nothing happens
        // while the fragment has no activity.
        if (fragment != null && fragment.getActivity() != null) {
            openWebPage(fragment.getActivity(), url, null);
        }
    }

    /** Opens the web page with the query parameters added. */
    public static void openWebPage(Context context, String baseUrl, Map<String, String> params) {
        // A null context or an empty URL is ignored.
        if (context == null || TextUtils.isEmpty(baseUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(context, baseUrl, params)));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app can handle the URL, startActivity throws ActivityNotFoundException, which is
        // a RuntimeException; it is logged here and not rethrown.
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtils.log("Utils.openWebPage", "no page for " + baseUrl, e.getMessage());
        }
    }

    /**
     * Parses baseUrl and appends each entry as an encoded query parameter after any query the URL
     * already has; for example, a base with query a=1 and params {b=2} ends in ?a=1&b=2. The
     * parameters follow the map's iteration order.
     */
    public static String buildUrl(Context context, String baseUrl, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** Finishes the bind-phone page. */
    public static void closeBindPhone(Activity activity) {
        // A page that is already finishing is not finished a second time.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Applies the passport window style to an Activity. */
    public static void setupActivity(Activity activity) {
        // Hides the framework action bar when the activity has one; otherwise the activity is left
        // as it is.
        if (activity != null && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
    }

    /** The number without its "+code " prefix. */
    public static String getPhoneNumber(String phone) {
        // A null input gives "".
        if (phone == null) {
            return "";
        }
        // Strips the prefix only when the text starts with "+" and contains a space: "+86 12345"
        // gives "12345", while "12345" or "+86" without a space is returned unchanged.
        int space = phone.indexOf(' ');
        return phone.startsWith("+") && space > 0 ? phone.substring(space + 1) : phone;
    }

    /** The country code of "+86 138..." ("86"), "86" when absent. */
    public static String getCountryCode(String phone) {
        if (phone != null && phone.startsWith("+")) {
            int space = phone.indexOf(' ');
            // space > 1 requires at least one character between "+" and the space, so "+ 123"
            // falls back to "86", while "+852 1234" gives "852".
            if (space > 1) {
                return phone.substring(1, space);
            }
        }
        return "86";
    }

    /** Operator type ("0" telecom, "1" mobile, "2" unicom) of an operator code. */
    public static String getOperatorType(String operatorCode) {
        // Accepts either the letter code in any case or the numeric type itself, so a value that
        // is already mapped maps to itself; null and any other input give "".
        if ("CT".equalsIgnoreCase(operatorCode) || "0".equals(operatorCode)) {
            return "0";
        }
        if ("CM".equalsIgnoreCase(operatorCode) || "1".equals(operatorCode)) {
            return "1";
        }
        if ("CU".equalsIgnoreCase(operatorCode) || "2".equals(operatorCode)) {
            return "2";
        }
        return "";
    }

    public static String getOperatorName(String operatorType) {
        // Normalises through getOperatorType first, so "CM", "cm" and "1" all give "china_mobile",
        // and null or unknown input gives "unknown".
        switch (getOperatorType(operatorType)) {
            case "0":
                return "china_telecom";
            case "1":
                return "china_mobile";
            case "2":
                return "china_unicom";
            default:
                return "unknown";
        }
    }

    public static String getOperator(String operatorType) {
        return getOperatorName(operatorType);
    }

    public static boolean isWechatAvailable() {
        return isInstalled("com.tencent.mm");
    }

    public static boolean isQQAvailable() {
        return isInstalled("com.tencent.mobileqq");
    }

    /**
     * Counts as installed when PackageManager returns package info; NameNotFoundException, or any
     * other exception such as one from a missing ContextHolder context, gives false.
     */
    private static boolean isInstalled(String packageName) {
        try {
            ContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A failure caused by a wrong device clock (certificate not yet valid / expired). */
    public static boolean isSystemClockError(Throwable t) {
        // Walks the whole cause chain, so a certificate validity error wrapped in an SSL or IO
        // exception is still found; null input gives false.
        for (Throwable cause = t; cause != null; cause = cause.getCause()) {
            if (cause instanceof java.security.cert.CertificateExpiredException
                    || cause instanceof java.security.cert.CertificateNotYetValidException) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static String listToString(Collection<?> list) {
        // Joins each element's toString with commas and no spaces: [a, b] gives "a,b"; null gives
        // "".
        return list == null ? "" : TextUtils.join(",", list);
    }

    /** MD5 hex of the text. */
    public static String digest(String text) {
        try {
            // Hashes the UTF-8 bytes into 16 bytes, each written as two lowercase hex digits,
            // which gives 32 characters. A null text throws inside the try and yields "".
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Formatter prints a negative byte as its unsigned value, so -1 becomes "ff" and
                // never a longer sign-extended value.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The values of the keys in a JSON object text (missing keys are absent). */
    public static HashMap<String, String> getJsonValues(String json, String... keys) {
        HashMap<String, String> map = new HashMap<>();
        // Null or empty JSON gives an empty map, never null.
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            // Text that is not a JSON object throws here; the error is logged and the still-empty
            // map is returned.
            JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
            for (String key : keys) {
                JsonElement element = obj.get(key);
                if (element != null && !element.isJsonNull()) {
                    // Primitives are stored as their plain text (a string without quotes, a number
                    // as written), while objects and arrays are kept as JSON text; JSON null is
                    // skipped like a missing key.
                    map.put(key, element.isJsonPrimitive() ? element.getAsString() : element.toString());
                }
            }
        } catch (RuntimeException e) {
            LogUtils.log("Utils.getJsonValues", e.getMessage());
        }
        return map;
    }

    /** The error's data as the given bean, null when absent or unreadable. */
    public static <T> T parseErrorData(ApiException exception, Class<T> type) {
        // Missing error data yields null without any parsing.
        if (exception == null || TextUtils.isEmpty(exception.data)) {
            return null;
        }
        try {
            // Malformed or mismatched JSON makes Gson throw JsonSyntaxException, a
            // RuntimeException, which becomes null here.
            return new Gson().fromJson(exception.data, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
